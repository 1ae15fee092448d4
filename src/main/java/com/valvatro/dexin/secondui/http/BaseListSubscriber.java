/*
 * Base RxJava subscriber for list screens: it closes the loading dialog when the stream ends or
 * fails and switches the empty view, leaving onNext for subclasses.
 */
package com.valvatro.dexin.secondui.http;

import android.content.Context;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.view.BaseEmptyView;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.server.widget.LoadDialog;

import rx.Subscriber;

public abstract class BaseListSubscriber<T> extends Subscriber<T> {

    private BaseEmptyView emptyView;
    private int size;
    private Context context;

    protected BaseListSubscriber(Context context, BaseEmptyView emptyView, int size){
        this.emptyView = emptyView;
        // size is the number of items already on screen, fixed when the subscriber is built.
        this.size = size;
        this.context = context;
    }

    @Override
    public void onCompleted() {
        LoadDialog.dismiss(context);
        emptyView.setType(3);
    }

    @Override
    public void onError(Throwable e) {
        // On error the failure view (type 1) replaces the content only when nothing was loaded
        // yet; if items already exist, only the toast appears.
        LoadDialog.dismiss(context);
        NToast.shortToast(context, R.string.request_data_error);
        //如果还没有数据，则加载失败
        if (size == 0) {
            //加载失败
            emptyView.setType(1);
        }
    }

    @Override
    public void onNext(T t) {

    }
}
