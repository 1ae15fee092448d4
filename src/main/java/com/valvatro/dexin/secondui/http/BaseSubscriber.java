/*
 * Unwraps HttpResult: code 200 passes the data to onSuccess, and any other code sends its message
 * to onError as a Throwable.
 */
package com.valvatro.dexin.secondui.http;

import rx.Subscriber;

public abstract class BaseSubscriber<T> extends Subscriber<HttpResult<T>> {

    @Override
    public void onNext(HttpResult<T> httpResult) {
        if (httpResult.getCode() == 200) {
            onSuccess(httpResult.getData());
        } else {
            onError(new Throwable(httpResult.getMsg()));
        }
    }

    public abstract void onSuccess(T t);

}
