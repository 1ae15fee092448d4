/*
 * Loads the shop group types from the server through AsyncTaskManager and SealAction, shows them
 * in a three-column staggered grid, and stores the chosen type's id and name in a
 * CreateShopRequest. The next button passes that request to the listener with step index 1, but
 * only once a type id is set. The selection is kept in two places: the request's typeId and each
 * ResultBean's selected flag. The click handler updates both. The adapter also sets the flag again
 * from typeId, so a request arriving with a type already chosen shows that type as selected.
 */
package com.valvatro.dexin.secondui.shop;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.base.ChenjieFragment;
import com.valvatro.dexin.secondui.bean.CreateShopRequest;
import com.valvatro.dexin.secondui.bean.response.FindGroupTypeResponse;
import com.valvatro.dexin.server.SealAction;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.widget.LoadDialog;

import java.util.List;

public class ShopTypeFragment extends ChenjieFragment implements View.OnClickListener,
        BaseQuickAdapter.OnItemClickListener {

    private OnStepCompleteListener listener;
    private RecyclerView mRecyclerView;

    /**
     * Taken from the "data" argument or created empty, and shared by reference with the adapter.
     */
    private CreateShopRequest request;

    public void setOnStepCompleteListener(OnStepCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_shop_type;
    }

    @Override
    protected void initView(View view) {

        Bundle bundle = getArguments();
        if (bundle != null) {
            request = bundle.getParcelable("data");
        }
        // Unlike the person-info step, missing arguments still yield a usable request here, so
        // next() never reads a null request.
        if (request == null) {
            request = new CreateShopRequest();
        }

        mRecyclerView = find(view, R.id.rv_shop_type_list);
        find(view, R.id.btn_next).setOnClickListener(this);
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        fetchData();
    }

    private void fetchData() {

        LoadDialog.show(getContext());

        // The server call runs in doInBackground; both callbacks dismiss the dialog opened just
        // above.
        AsyncTaskManager.getInstance(getContext()).request(1, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return new SealAction(getContext()).findShopGroupType();
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                LoadDialog.dismiss(getContext());
                FindGroupTypeResponse mResult = (FindGroupTypeResponse) result;
                // A fresh adapter is created and bound to the RecyclerView on each successful
                // fetch; the view null check skips binding when no list is present.
                if (mResult != null && mRecyclerView != null) {
                    SelectShopTypeAdapter adapter = new SelectShopTypeAdapter(mResult.getResult(), request);
                    adapter.setOnItemClickListener(ShopTypeFragment.this);
                    adapter.bindToRecyclerView(mRecyclerView);
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                LoadDialog.dismiss(getContext());
            }
        });

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_next) {
            next();
        }
    }

    private void next() {

        // The type id comes either from onItemClick or from a request that was prefilled through
        // the arguments.
        if (TextUtils.isEmpty(request.getTypeId())) {
            showMsg("请选择类型");
            return;
        }

        if (listener != null) {
            listener.onComplete(request, 1);
        }
    }


    private class SelectShopTypeAdapter extends BaseQuickAdapter<FindGroupTypeResponse.ResultBean, BaseViewHolder> {

        /**
         * The same request instance the fragment holds, so convert always sees the latest typeId
         * written by onItemClick.
         */
        private CreateShopRequest request;

        SelectShopTypeAdapter(List<FindGroupTypeResponse.ResultBean> list, CreateShopRequest request) {
            super(R.layout.rv_shop_type, list);
            this.request = request;
        }

        @Override
        protected void convert(BaseViewHolder helper, FindGroupTypeResponse.ResultBean item) {

            TextView textView = helper.getView(R.id.tv_shop_type);
            textView.setText(item.getName());

            // An item whose id matches the stored typeId is marked selected, and its name is
            // copied into the request. For example, typeId "5" matches an item with id 5 through
            // String.valueOf. Items that do not match are not cleared here; onItemClick does that.
            if (!TextUtils.isEmpty(request.getTypeId())){
                if (String.valueOf(item.getId()).equals(request.getTypeId())) {
                    item.setSelected(true);
                    request.setTypeName(item.getName());
                }
            }

            // The selected flag alone drives the text colour, the background and the checkbox
            // visibility.
            textView.setTextColor(Color.parseColor(item.isSelected() ? "#ff4e80" : "#333333"));
            textView.setBackgroundResource(item.isSelected() ? R.drawable.shop_type_selected : R.drawable.shop_type_normal);
            helper.setVisible(R.id.checkbox, item.isSelected());
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Every item is visited. For example, tapping position 2 of four items sets typeId to that
        // item's id as a string and sets its flag to true, while items 0, 1 and 3 become false.
        // notifyDataSetChanged then rebinds all rows through convert.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            FindGroupTypeResponse.ResultBean item = (FindGroupTypeResponse.ResultBean) adapter.getItem(i);
            if (item != null) {
                if (i == position) {
                    request.setTypeId("" + item.getId());
                    request.setTypeName(item.getName());
                }
                item.setSelected(i == position);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
