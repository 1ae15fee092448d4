/*
 * Shows a single-choice list of RadioBean rows, each a name with a check icon. Tapping a row marks
 * that bean checked and every other bean unchecked in the adapter's data, redraws the list, and
 * reports the chosen name and id through an optional listener set with setOnRadioClickListener.
 */
package com.valvatro.dexin.secondui.adapter.my;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.bean.RadioBean;

import java.util.List;

public class RadioAdapter extends BaseQuickAdapter<RadioBean, BaseViewHolder> {
    /**
     * Used only to load the two check-state drawables in convert.
     */
    private Context mContext;
    private OnRadioClickListener mListener;

    public RadioAdapter(Context context, @Nullable List<RadioBean> data) {
        super(R.layout.item_refund_cause, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RadioBean item) {
        ConstraintLayout clLayout = helper.itemView.findViewById(R.id.cl_layout);
        AppCompatImageView ivChecked = helper.itemView.findViewById(R.id.iv_checked);
        AppCompatTextView tvCause = helper.itemView.findViewById(R.id.tv_cause);
        tvCause.setText(item.getName());
        // The icon follows the bean's isChecked flag, so the rebinding after a tap is what moves
        // the mark from one row to another.
        if (item.isChecked()){
            ivChecked.setImageDrawable(mContext.getResources().getDrawable(R.drawable.iv_checked_blue));
        }else {
            ivChecked.setImageDrawable(mContext.getResources().getDrawable(R.drawable.checkbox_false));
        }
        clLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Matching is by id, which must be non-null here; if two beans share the id, both
                // end up checked and the listener fires once for each of them.
                String id = item.getId();
                for (RadioBean bean : getData()) {
                    if (id.equals(bean.getId())){
                        bean.isChecked = true;
                        if (mListener != null){
                            mListener.choice(bean.getName(), bean.getId());
                        }
                    }else {
                        bean.isChecked = false;
                    }
                    notifyDataSetChanged();
                }
            }
        });
    }

    public interface OnRadioClickListener{
        void choice(String name, String id);
    }

    /**
     * Null is allowed and only silences click reports; the selection still changes on tap.
     */
    public void setOnRadioClickListener(OnRadioClickListener listener){
        mListener = listener;
    }
}
