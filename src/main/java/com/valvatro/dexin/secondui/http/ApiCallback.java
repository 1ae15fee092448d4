/*
 * Callback contract for an API call: success model, failure code and message, completion.
 */
package com.valvatro.dexin.secondui.http;

public interface ApiCallback<T> {
    void onSuccess(T model);
    void onFailure(int code, String msg);
    void onCompleted();
}
