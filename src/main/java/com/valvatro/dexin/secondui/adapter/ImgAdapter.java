/*
 * Binds each image address in the list to the iv_img view of an item_img row through the shared
 * ImageLoaderManager instance; the adapter keeps no state beyond the list given to its
 * constructor.
 */
package com.valvatro.dexin.secondui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;

import java.util.List;

/**
 * Row of small square pictures, one per image address.
 */
public class ImgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ImgAdapter(List<String> data) {
        super(R.layout.item_img, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The loader is handed the address as it is, with no null or empty check here.
        ImageLoaderManager.getInstance().displayImage(item, (ImageView) helper.getView(R.id.iv_img));
    }
}
