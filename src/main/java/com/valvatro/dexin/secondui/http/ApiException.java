/*
 * Runtime exception whose message joins the result code and text with a pipe, so "404" and "Not
 * found" give "404|Not found".
 */
package com.valvatro.dexin.secondui.http;

public class ApiException extends RuntimeException{
    public ApiException(String resultCode, String msg){
        this(getApiExceptionMessage(resultCode,msg));
    }

    private ApiException(String detailMessage) {
        super(detailMessage);
    }

    private static String getApiExceptionMessage(String resultCode, String msg){
        return resultCode+"|"+msg;
    }
}
