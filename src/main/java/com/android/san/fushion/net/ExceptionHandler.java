/*
 * Turns any Throwable from a request into an ApiException with a numeric code and a short
 * user-facing message, chosen by the exception's type. HTTP status failures, parse errors,
 * connection failures and TLS handshake failures each get their own ErrorCode. A CodeException
 * keeps its own code and message, and anything else becomes UNKNOWN_ERROR.
 */
package com.android.san.fushion.net;

import android.net.ParseException;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

import retrofit2.HttpException;

public class ExceptionHandler {
    public static ApiException handleException(Throwable e) {
        ApiException ex;
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            ex = new ApiException(e, ErrorCode.NETWORK_ERROR);
            // Every listed status falls into the default branch, as does any other status. A 404
            // and a 503 therefore both give code 1003 and the same message.
            switch (httpException.code()) {
                case UNAUTHORIZED:
                case FORBIDDEN:
                case NOT_FOUND:
                case REQUEST_TIMEOUT:
                case GATEWAY_TIMEOUT:
                case INTERNAL_SERVER_ERROR:
                case BAD_GATEWAY:
                case SERVICE_UNAVAILABLE:
                default:
                    ex.message = "网络错误";
                    break;
            }
            return ex;
        } else if (e instanceof CodeException) {
            CodeException b = (CodeException) e;
            // Keeps the CodeException as the cause along with its own code, which need not be one
            // of the ErrorCode values.
            ex = new ApiException(b, b.code);
            ex.message = b.getMessage();
            return ex;
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            // The ParseException checked here is android.net's, so a java.text.ParseException
            // falls through to UNKNOWN_ERROR.
            ex = new ApiException(e, ErrorCode.PARSE_ERROR);
            ex.message = "解析错误";
            return ex;
        } else if (e instanceof ConnectException
                || e instanceof SocketTimeoutException
                || e instanceof UnknownHostException) {
            ex = new ApiException(e, ErrorCode.CONNECT_ERROR);
            ex.message = "连接失败";
            return ex;
        } else if (e instanceof SSLHandshakeException) {
            ex = new ApiException(e, ErrorCode.SSL_ERROR);
            ex.message = "证书验证失败";
            return ex;
        } else {
            ex = new ApiException(e, ErrorCode.UNKNOWN_ERROR);
            ex.message = "未知错误";
            return ex;
        }
    }

    /**
     * 约定异常
     */
    public class ErrorCode {
        /**
         * No branch assigns 1004.
         */
        public static final int UNKNOWN_ERROR = 1000;
        public static final int PARSE_ERROR = 1001;
        public static final int CONNECT_ERROR = 1002;
        public static final int NETWORK_ERROR = 1003;
        public static final int SSL_ERROR = 1005;
    }

    /**
     * http code
     */
    private static final int UNAUTHORIZED = 401;
    private static final int FORBIDDEN = 403;
    private static final int NOT_FOUND = 404;
    private static final int REQUEST_TIMEOUT = 408;
    private static final int INTERNAL_SERVER_ERROR = 500;
    private static final int BAD_GATEWAY = 502;
    private static final int SERVICE_UNAVAILABLE = 503;
    private static final int GATEWAY_TIMEOUT = 504;


    /**
     * 异常信息
     */
    public static class ApiException extends Exception {
        /**
         * handleException sets message separately and never passes it to the Exception superclass.
         * getMessage() therefore returns the cause's text, not this field.
         */
        public int code;
        public String message;

        public ApiException(Throwable throwable, int code) {
            super(throwable);
            this.code = code;
        }
    }
}
