// Stand-in for the xUtils library's com.lidroid.xutils.exception.HttpException (not served): why a
// download of http.HttpUtils failed.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
