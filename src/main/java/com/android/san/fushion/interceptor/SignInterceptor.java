/*
 * Adds a parameter named m holding the request's parameters as rewritten by the UrlTransformer
 * from AppConfig. For GET it is appended to the URL, and for a POST form body it becomes an extra
 * field. The original parameters stay alongside m. With no transformer registered, and for other
 * methods or body types, the request passes through untouched.
 */
package com.android.san.fushion.interceptor;

import android.text.TextUtils;

import com.android.san.fushion.AppConfig;
import com.android.san.fushion.net.UrlTransformer;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 描述: SignInterceptor 签名
 */
public class SignInterceptor implements Interceptor {

    private static final String TAG = "c";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        UrlTransformer listener = AppConfig.getInstance().getListener();
        if (listener == null) return chain.proceed(request);

        String method = request.method();
        if (method.equals("GET")) {
            HttpUrl url = request.url();//获取原来的url
            String urlBase = url.toString();
            if (urlBase.indexOf("?") > 0) {
                urlBase += "&";
            } else {
                urlBase += "?";
            }
            //截取url
            String query = url.query();
            urlBase = urlBase + "m=";
            String transUrl = listener.transformUrl(query);//转换后的url
            String result = "";
            try {
                // If encoding fails, result stays empty and the request still goes out with an
                // empty m.
                result = URLEncoder.encode(transUrl, "UTF-8");
            } catch (Exception e) {
            }
            urlBase += result;
            request = request.newBuilder().url(urlBase).build();
        } else if (method.equals("POST")) {
            if (request.body() instanceof FormBody) {
                FormBody.Builder newFormBody = new FormBody.Builder();
                FormBody originForm = (FormBody) request.body();
                Map params = new HashMap();
                for (int i = 0; i < originForm.size(); i++) {
                    params.put(originForm.encodedName(i), originForm.encodedValue(i));
                    newFormBody.addEncoded(originForm.encodedName(i), originForm.encodedValue(i));
                }

                // The TreeMap sorts fields by key in String order, so fields b=2 and a=1 give
                // "a=1&b=2". When a field name repeats, only its last value is kept.
                SortedMap<String, String> sortMap = new TreeMap<>(params);
                StringBuilder sb = new StringBuilder();
                int i = 0;
                for (Map.Entry<String, String> entry : sortMap.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    key = URLDecoder.decode(key, "UTF-8");
                    value = URLDecoder.decode(value, "UTF-8");
                    // The separator is added before the empty-key check, so an empty name still
                    // adds an "&".
                    if (i > 0) sb.append("&");
                    if (!TextUtils.isEmpty(key)) {
                        sb.append(key).append("=").append(value);
                    }
                    i++;
                }
                String transUrl = listener.transformUrl(sb.toString());//转换后的参数
                String result = "";
                try {
                    result = URLEncoder.encode(transUrl, "UTF-8");
                } catch (Exception e) {
                }
                // The value was URL-encoded above and is added as already encoded, so it is not
                // encoded twice.
                newFormBody.addEncoded("m", result);
                FormBody uploadFormBody = newFormBody.build();
                request = request.newBuilder().post(uploadFormBody).build();
            }
        }
        return chain.proceed(request);
    }
}
