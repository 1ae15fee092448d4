/*
 * Lists the user's own posts in pages of 10 through myFeedList and lets a row's right action
 * delete that post. The action opens a bottom menu with delete and cancel. Delete shows a loading
 * dialog and calls delSns, and on code 200 removes the row from models and from the adapter. Only
 * one menu is kept in the dialog field, and any open one is closed before a new one is built.
 */
package com.valvatro.dexin.secondui.frag.find;

import android.view.View;

import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.http.bean.response.BaseResponse;
import com.valvatro.dexin.secondui.http.bean.response.MyFeedListBean;
import com.valvatro.dexin.server.widget.BottomMenuDialog;
import com.valvatro.dexin.server.widget.LoadDialog;

import rx.Subscriber;

public class MyPublishSnsListFragment extends SquareSnsListFragment {

    /**
     * The one menu in use; it is replaced on every right-action click.
     */
    private BottomMenuDialog dialog;

    @Override
    public void onRightActionClick(int position) {
        // 删除自己的动态
        showPhotoDialog(adapter.getItem(position).get_id(), position);
    }

    private void showPhotoDialog(String id, int position) {
        // Closes a menu that is still showing, so two menus never stack.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new BottomMenuDialog(getContext(), "删除", "取消");
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                // The id and position come from the click that opened this menu.
                delete(id,position);


            }
        });
        dialog.setMiddleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void doRequest() {
        // Each page holds at most 10 posts, and the base class's pageIndex picks the page.
        HttpMethods.getInstance().myFeedList(pageIndex, 10, new SnsSubscriber());
    }

    private void delete(String id,int position){
        // The row's object is captured before the request so the reply can find it by identity,
        // not by its old position.
        final MyFeedListBean.ResultBean model = adapter.getItem(position);
        // The loading dialog is closed in onCompleted or in onError, whichever ends the call.
        LoadDialog.show(getContext());
        HttpMethods.getInstance().delSns(id,new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                LoadDialog.dismiss(getContext());
            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(getContext());
                showMsg("请求失败");
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                if (baseResponse.getCode()==200){
                    showMsg("删除成功");
                    // The row is removed only on code 200; the item is looked up again, since
                    // the list may have changed while the request was in flight.
                    int index = models.indexOf(model);
                    if (index >= 0) {
                        models.remove(index);
                        adapter.notifyItemRemoved(index);
                    }
                }else {
                    showMsg("删除失败");
                }
            }
        });
    }


    @Override
    public boolean enableShowMoreView() {
        // Returning true turns the more view on for this list, unlike
        // FriendPublishSnsListFragment.
        return true;
    }

    @Override
    public boolean enableShowTopView() {
        return false;
    }


}
