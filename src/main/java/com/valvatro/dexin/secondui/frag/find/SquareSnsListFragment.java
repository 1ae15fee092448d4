/*
 * Shows the square feed, loading pages of recommended posts and letting the user shield one
 * through the row's right-side action. Refresh and load-more adjust pageIndex before each request,
 * and SnsSubscriber either replaces or appends the list depending on whether page 0 came back.
 * Shielding sends a request and, on success, removes the row from both the data list and the
 * adapter.
 */
package com.valvatro.dexin.secondui.frag.find;

import com.valvatro.dexin.secondui.bean.EventMsg;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.http.bean.response.BaseBean;
import com.valvatro.dexin.secondui.http.bean.response.MyFeedListBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

/**
 * @discribe:广场fragment
 */
public class SquareSnsListFragment extends BaseSnsListFragment {


    protected void remove(String type, final int position){
        // Holds the model object rather than the position, because the position may no longer
        // point at it when the response arrives.
        final MyFeedListBean.ResultBean model = adapter.getItem(position);
        HttpMethods.getInstance().reportShield(model.get_id(), type, new Subscriber<BaseBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showMsg("屏蔽失败");
            }

            @Override
            public void onNext(BaseBean baseBean) {
                // Success needs the string code "200"; any other reply goes through onError, so
                // the user sees the same failure message.
                if (baseBean != null && baseBean.code.equals("200")) {
                    //请求成功
                    showMsg("屏蔽成功");
                    // Looks up the shielded item again, since the list may have changed
                    // while the request was in flight.
                    int index = models.indexOf(model);
                    if (index >= 0) {
                        models.remove(index);
                        adapter.notifyItemRemoved(index);
                    }
                } else {
                    onError(null);
                }
            }
        });


    }


    @Override
    public void onRefresh() {
        pageIndex = 0;
        doRequest();
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        doRequest();
    }

    @Override
    public void onRightActionClick(int position) {
        // Every right-side action here is a shield request with type "1".
        remove("1",position);
    }

    protected void doRequest() {
        HttpMethods.getInstance().obtainRecommend(pageIndex, new SnsSubscriber());
    }

    protected class SnsSubscriber extends Subscriber<MyFeedListBean> {

        @Override
        public void onCompleted() {
            // The same event is posted on completion and on error, so listeners get one signal per
            // request whichever way it ends.
            EventBus.getDefault().post(new EventMsg(22));
        }

        @Override
        public void onError(Throwable e) {
            EventBus.getDefault().post(new EventMsg(22));
            // Steps back the page that failed so the next load-more asks for it again, e.g. a
            // failed page 3 resets to 2 and the retry requests 3; page 0 stays 0.
            if (pageIndex > 0) {
                pageIndex--;
            }
            showMsg("网络开小差了，请稍后再试");
        }

        @Override
        public void onNext(MyFeedListBean myFeedListBean) {
            // Drops the response once the view is gone so no list or adapter is touched
            // afterwards.
            if (isViewDestroyed) {
                return;
            }
            if (myFeedListBean.getCode() == 200) {
                List<MyFeedListBean.ResultBean> resultBeanList = myFeedListBean.getResult();
                // Page 0 replaces the list, as after a refresh; later pages are appended.
                if (pageIndex == 0) {
                    newData(resultBeanList);
                } else {
                    addData(resultBeanList);
                }
                // Load-more stays on only when exactly 10 items arrived; 7 items, for example,
                // turns it off.
                adapter.setEnableLoadMore(resultBeanList.size() == 10);
            } else {
                showMsg("请求出错" + myFeedListBean.getCode());
            }
        }
    }

    public boolean enableShowTopView(){
        // Always true, so this feed allows the top-status label wherever the flag is checked.
        return true;
    }

}
