/*
 * A RecyclerView adapter for an endless strip of red packet images. Every item shows the same
 * drawable, chosen by type, whatever its position. getItemCount reports Integer.MAX_VALUE, so
 * scrolling never reaches an end. An optional listener is told the position of a tapped item.
 */
package com.valvatro.dexin.secondui.redpck;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvatro.dexin.R;

import java.util.List;

public class AutoPollAdapter extends RecyclerView.Adapter<AutoPollAdapter.BaseViewHolder> {

    private final List<String> mData;
    private Context mContext;
    /**
     * 1 selects red_packet_item and 2 selects second_red_pck_item. Any other value sets no image,
     * so a holder keeps whatever it showed before.
     */
    private int type;

    /**
     * Clicks are attached only while a listener is set at bind time, so items bound before this
     * call stay without one until they are rebound.
     */
    public void setOnItemClickListerer(AutoPollAdapter.onItemClickListerer onItemClickListerer) {
        this.onItemClickListerer = onItemClickListerer;
    }

    private AutoPollAdapter.onItemClickListerer onItemClickListerer;

    public interface onItemClickListerer {
        void onItemClick(int position);

    }

    public AutoPollAdapter(Context mContext, List<String> data, int type) {
        this.mData = data;
        this.mContext = mContext;
        this.type = type;
    }

    @Override
    public AutoPollAdapter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_red_packet_2, parent, false);
        return new AutoPollAdapter.BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AutoPollAdapter.BaseViewHolder holder, final int position) {


        //数据绑定
        if (type == 1) {
            holder.iv.setImageResource(R.drawable.red_packet_item);
        } else if (type == 2) {
            holder.iv.setImageResource(R.drawable.second_red_pck_item);
        }

        if (onItemClickListerer != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one captured at bind time. It can be any value up to
                    // Integer.MAX_VALUE and does not index mData.
                    onItemClickListerer.onItemClick(position);

                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Integer.MAX_VALUE makes the strip look endless to the RecyclerView.
        return Integer.MAX_VALUE;
    }

    class BaseViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;

        public BaseViewHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.img);
        }
    }
}
