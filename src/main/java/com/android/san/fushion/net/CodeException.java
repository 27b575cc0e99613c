/*
 * Runtime exception carrying a numeric code, which ExceptionHandler copies into an ApiException
 * together with the message.
 */
package com.android.san.fushion.net;

public class CodeException extends RuntimeException {
    public int code;

   public CodeException(int code, String msg) {
        super(msg);
        this.code = code;
    }


}
