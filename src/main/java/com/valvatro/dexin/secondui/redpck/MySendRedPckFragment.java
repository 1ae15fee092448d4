package com.valvatro.dexin.secondui.redpck;

import com.valvatro.dexin.secondui.bean.response.GetReceiveRedpacketInfoListResponse;
import com.valvatro.dexin.secondui.bean.response.GetRedpacketInfoListResponse;
import com.valvatro.dexin.secondui.http.HttpMethods;

import rx.Subscriber;

/**
 * 发出的红包: the red packets the user sent, with their count and total, shown as the received
 * ones are; a row opens its grab details.
 */
public class MySendRedPckFragment extends MyReceiveRedPckFragment {

    public static MySendRedPckFragment newInstance() {
        return new MySendRedPckFragment();
    }

    @Override
    protected String verb() {
        return "发出";
    }

    /**
     * Passing subscriber to the Subscriber constructor shares its subscription, so unsubscribing
     * the outer one also stops this request.
     */
    @Override
    protected void requestList(final Subscriber<GetReceiveRedpacketInfoListResponse> subscriber) {
        HttpMethods.getInstance().getredpacketinfolist(1, new Subscriber<GetRedpacketInfoListResponse>(subscriber) {
            @Override
            public void onCompleted() {
                subscriber.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                subscriber.onError(e);
            }

            @Override
            public void onNext(GetRedpacketInfoListResponse response) {
                // A GetRedpacketInfoListResponse is handed on where a
                // GetReceiveRedpacketInfoListResponse is expected. This compiles only while it is
                // a subtype.
                subscriber.onNext(response);
            }
        });
    }
}
