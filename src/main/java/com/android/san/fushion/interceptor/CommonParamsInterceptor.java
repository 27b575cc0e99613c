/*
 * Adds a fixed set of device and app parameters to GET query strings and to the fields of POST
 * form bodies before the request moves down the chain. Most values are read once from DeviceInfo
 * in the constructor. The OS, manufacturer, network, carrier, MAC, openid and token values are
 * fetched again each time the parameter list is built. Other methods and non-form POST bodies pass
 * through unchanged.
 */
package com.android.san.fushion.interceptor;

import android.content.Context;

import com.android.san.fushion.model.StringPair;
import com.android.san.fushion.util.DeviceInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 描述: CommonParamsInterceptor 请求参数公共拦截
 */

public class CommonParamsInterceptor implements Interceptor {
    private Context context;

    /**
     * versionCode和versionName
     */
    private String versionCode;
    private String versionName;
    /**
     * 渠道id和来源id
     */
    private String channelId;
    private String fromId;
    /**
     * 包名和签名
     */
    private String packageName;
    private String signature;

    private String imei;

    private String imsi;

    private String brand;

    private String model;

    private String device;

    private String resolution;

    private String sdkVersion;

    private String uuid;


    /**
     * Captures these identifiers once, so this interceptor does not see later changes DeviceInfo
     * reports for them.
     */
    public CommonParamsInterceptor(Context context) {
        this.context = context;
        DeviceInfo deviceInfo = DeviceInfo.getInstance(this.context);
        versionCode = deviceInfo.getVersionCode();
        versionName = deviceInfo.getVersionName();
        channelId = deviceInfo.getChannelFromRaw();
        fromId = deviceInfo.getChannelFromApk(true);
        packageName = deviceInfo.getPackageName();
        imei = deviceInfo.getImei();
        imsi = deviceInfo.getImsi();
        brand = deviceInfo.getBrand();
        model = deviceInfo.getModel();
        device = deviceInfo.getDevice();
        resolution = deviceInfo.getResolution();
        sdkVersion = deviceInfo.getSdkVersion();
        uuid = deviceInfo.getDeviceId(this.context);
        signature = deviceInfo.getSignatureMd5();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originRequest = chain.request();
        Request request = originRequest;
        String method = originRequest.method();
        if (method.equals("GET")) {
            HttpUrl.Builder httpUrl = originRequest.url()
                    .newBuilder();
            // Query parameters are appended without checking existing names, so a URL that already
            // has uuid=x ends up with two uuid entries.
            addQueryParams(httpUrl);
            HttpUrl url = httpUrl.build();
            request = originRequest.newBuilder()
                    .url(url)
                    .build();
        } else if (method.equals("POST")) {
            // Only a FormBody is rewritten; JSON or multipart POST bodies are sent as they are.
            if (originRequest.body() instanceof FormBody) {
                FormBody.Builder newFormBody = new FormBody.Builder();
                FormBody originForm = (FormBody) originRequest.body();
                Set<String> existNames = new HashSet<>();
                for (int i = 0; i < originForm.size(); i++) {
                    // Fields are copied with their already-encoded names and values, which keeps
                    // the original encoding. Those encoded names are what the common keys are
                    // compared against next.
                    existNames.add(originForm.encodedName(i));
                    newFormBody.addEncoded(originForm.encodedName(i), originForm.encodedValue(i));
                }
                // Fields the caller supplied take precedence: a common key already in the form is
                // skipped rather than added twice. For example, a form with imei=1 keeps imei=1
                // and gains the other 21 keys.
                addFormParams(newFormBody, existNames);
                FormBody newBody = newFormBody.build();
                request = originRequest.newBuilder()
                        .post(newBody)
                        .build();
            }
        }


        return chain.proceed(request);
    }


    //添加参数到GET的请求中
    public void addQueryParams(HttpUrl.Builder builder) {
        for (StringPair commonPair : getCommonParams()) {
            // A null value is sent as an empty string, so a missing imsi becomes imsi= in the
            // query.
            builder.addQueryParameter(commonPair.key, commonPair.value == null ? "" : commonPair.value);
        }
    }

    //获取全局公共参数
    public List<StringPair> getCommonParams() {
        // Returns a fresh list on each call, so callers may modify it without affecting later
        // requests.
        return buildCommonParams();
    }

    //添加参数到post请求
    private void addFormParams(FormBody.Builder builder, Set<String> existNames) {
        //配置公共参数及构造公共参数
        for (StringPair commonPair : buildCommonParams()) {
            if (existNames.contains(commonPair.key)) {
                continue;
            }
            // add() encodes the key and value, unlike the addEncoded calls used for the copied
            // fields.
            builder.add(commonPair.key, commonPair.value == null ? "" : commonPair.value);
        }
    }

    //构造公共参数
    private List<StringPair> buildCommonParams() {
        // Builds 22 pairs in a fixed order, which is also the order in which they are appended to
        // the query or form.
        List<StringPair> result = new ArrayList<>();
        result.add(new StringPair("imei", imei));
        result.add(new StringPair("imsi", imsi));
        result.add(new StringPair("brand", brand));
        result.add(new StringPair("model", model));
        result.add(new StringPair("device", device));
        // These lookups go through DeviceInfo on every call rather than through the constructor
        // snapshot, so their current values are read for each request.
        result.add(new StringPair("os", DeviceInfo.getInstance(context).getOsType()));
        result.add(new StringPair("osv", DeviceInfo.getInstance(context).getOsVersion()));
        result.add(new StringPair("manu", DeviceInfo.getInstance(context).getManufacturer()));
        result.add(new StringPair("reso", resolution));
        result.add(new StringPair("asdk", sdkVersion));
        result.add(new StringPair("uuid", uuid));
        result.add(new StringPair("channelId", channelId));
        result.add(new StringPair("fromId", fromId));
        result.add(new StringPair("packageName", packageName));
        result.add(new StringPair("versionCode", versionCode));
        result.add(new StringPair("versionName", versionName));
        result.add(new StringPair("s", signature));
        result.add(new StringPair("network", DeviceInfo.getInstance(context).getNetworkType()));
        result.add(new StringPair("carrierId", DeviceInfo.getInstance(context).getOperatorName()));
        result.add(new StringPair("macAddress", DeviceInfo.getInstance(context).getMacAddress()));
        result.add(new StringPair("openid", DeviceInfo.getInstance(context).getCustomChannel()));
        result.add(new StringPair("token", DeviceInfo.getInstance(context).getCustomDeviceId()));
        return result;
    }

}
