/*
 * Shows the user's saved delivery addresses and lets them delete one, add one, or return one to a
 * caller. myGoodsAddress fetches the list and myGetGoodsAddress builds a new adapter over it. The
 * adapter's delete listener calls deleteGoodsAddress, which removes the row once the server
 * confirms. Adding goes through MySetAddressActivity under request code 1, and a successful result
 * triggers a full reload. When the "type" extra is "ConfirmOrderActivity", callBack returns the
 * chosen address as the result and closes the screen.
 */
package com.valvatro.dexin.secondui.activity.my.mo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.adapter.my.MyAddressItemAdapter;
import com.valvatro.dexin.secondui.bean.EventMsg;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.http.bean.response.BaseBean;
import com.valvatro.dexin.secondui.http.bean.response.MyAddressBean;
import com.valvatro.dexin.secondui.util.MyUtils;
import com.valvatro.dexin.secondui.util.ToastHelper;
import com.valvatro.dexin.secondui.view.DefinedListView;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

public class MyAddressActivity extends BaseActivity implements View.OnClickListener {
    private static final int MY_ADDRESS = 0x02;
    private static final int MY_ADDRESS_DELETE = 0x03;
    private DefinedListView dvl_address;
    private LinearLayout ll_add_address;
    private int mDelPosition;
    private String mAddressId;
    private MyAddressItemAdapter mAdapter;

    /**
     * Caller tag from the "type" extra. callBack returns a result only when it equals
     * "ConfirmOrderActivity".
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_address);
        showTitle();
        initView();
       // Runs after initView because both the success and failure paths use dvl_address.
       myGoodsAddress();
    }

    private void showTitle() {
        setTitle("我的地址");
        showBaseLine(View.VISIBLE);
    }

    private void initView() {

        if (getIntent()!=null){
            type=getIntent().getStringExtra("type");
        }

        dvl_address = findViewById(R.id.dvl_address);
        ll_add_address = findViewById(R.id.ll_add_address);
        ll_add_address.setOnClickListener(this);
    }



    //获取地址列表
    private void myGoodsAddress() {
        // Dismissed in onNext or in myGoodsAddressFailed, depending on how the request ends.
        LoadDialog.show(this);
        HttpMethods.getInstance().myGetGoodsAddress(new Subscriber<MyAddressBean>() {
            @Override
            public void onCompleted() {

            }


            @Override
            public void onError(Throwable e) {
                myGoodsAddressFailed();
            }

            @Override
            public void onNext(MyAddressBean myAddressBean) {
                LoadDialog.dismiss(mContext);
                // A null response is handled like a network error: the list is hidden and a toast
                // is shown. A non-null response with a code other than 200 only closes the dialog
                // and leaves the list as it was.
                if (myAddressBean != null) {
                    if (myAddressBean.getCode() == 200) {
                        myGetGoodsAddress(myAddressBean);
                    }
                } else {
                    myGoodsAddressFailed();
                }

            }
        });
    }
    private void myGoodsAddressFailed() {
        LoadDialog.dismiss(mContext);
        dvl_address.setVisibility(View.GONE);
        ToastHelper.showToast("收货地址，获取失败！",mContext);

    }
    /**
     * Builds a fresh adapter over the returned addresses on every call, so a reload after adding
     * an address replaces the whole list. A null or empty list hides the view instead.
     */
    private void myGetGoodsAddress(MyAddressBean myAddressBean) {
        if (myAddressBean.getData() != null && myAddressBean.getData().size() > 0) {

            dvl_address.setAdapter(mAdapter = new MyAddressItemAdapter(MyAddressActivity.this, myAddressBean.getData(),
                    new MyAddressItemAdapter.onDeleteAddressListener() {
                        @Override
                        public void deleteAddress(int position, String address_id) {
                            // This dialog is closed by deleteGoodsAddress's callbacks.
                            LoadDialog.show(MyAddressActivity.this);
                            deleteGoodsAddress(position, address_id);
                        }
                    }));
            dvl_address.setListViewHeightBasedOnChildren(dvl_address);
            dvl_address.setVisibility(View.VISIBLE);
        } else {
            LoadDialog.dismiss(mContext);
            dvl_address.setVisibility(View.GONE);
        }
    }

    /**
     * position is final so the callback can remove that row from mAdapter once the server confirms
     * the delete.
     */
    private void deleteGoodsAddress(final int position, String address_id) {
        HttpMethods.getInstance().delGoodsAddress(address_id,
                new Subscriber<BaseBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadDialog.dismiss(mContext);
                        NToast.shortToast(mContext, "收货地址，删除失败！");
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        LoadDialog.dismiss(mContext);
                        if (baseBean != null) {
                            // Only code 200 removes the row locally and posts EventMsg(11) on the
                            // default EventBus for other subscribers. The list itself is not
                            // fetched again.
                            if (Integer.valueOf(baseBean.code) == 200) {//删除成功
                                ToastHelper.showToast("收货地址，删除成功！",mContext);
                                if (mAdapter != null) {
                                    mAdapter.deleteAddress(position);
                                }
                                EventMsg eventMsg = new EventMsg(11);
                                EventBus.getDefault().post(eventMsg);

                            } else {
                                LoadDialog.dismiss(mContext);
                                NToast.shortToast(mContext, "收货地址，删除失败！");
                            }
                        }


                    }


                });

    }

    /**
     * Does nothing unless the screen was opened with type "ConfirmOrderActivity". In that case it
     * puts the chosen DataBean under "dataBean", sets RESULT_OK and finishes.
     */
    public void callBack(MyAddressBean.DataBean mAddressDataBean){
        if (!TextUtils.isEmpty(type)&&type.equals("ConfirmOrderActivity")){
            Intent intent=new Intent();
            intent.putExtra("dataBean",mAddressDataBean);
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result that has no intent is ignored, even when it reports RESULT_OK.
        if (data == null) return;
        // Request code 1 matches the add-address launch in onClick, and success refetches the
        // whole list.
        if (resultCode == RESULT_OK && requestCode == 1) {
            myGoodsAddress();
        }

    }

    @Override
    public void onClick(View v) {
        // Ignores rapid repeat taps so the add screen is not opened twice.
        if (MyUtils.getInstance().isFastClick())
            return;
        switch (v.getId()) {
            case R.id.ll_add_address:
                Intent intent_add = new Intent(this, MySetAddressActivity.class);
                intent_add.putExtra("type", "addAddress");
                startActivityForResult(intent_add, 1);
                break;
        }
    }
}
