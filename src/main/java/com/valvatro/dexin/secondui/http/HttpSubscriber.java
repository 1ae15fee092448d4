/*
 * RxJava subscriber base that sends an error whose message contains TOKEN_ERROR to tokenError, and
 * any other error to onFailure.
 */
package com.valvatro.dexin.secondui.http;

import rx.Subscriber;

public abstract class HttpSubscriber<T> extends Subscriber<T> {

    public static String TOKEN_ERROR="545";

    @Override
    public void onError(Throwable e) {
        // An error with a null message goes to onFailure.
        if (e.getMessage() != null && e.getMessage().contains(TOKEN_ERROR)){
            tokenError();
        } else {
            onFailure(e);
        }
    }



    public abstract void tokenError();

    public abstract void onFailure(Throwable e);
}
