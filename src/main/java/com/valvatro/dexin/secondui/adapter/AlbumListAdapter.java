/*
 * Shows album photos grouped under time section headers. convertHead records the adapter position
 * of each header it binds, and convert loads each photo as an 800-by-800 bounded image. A photo
 * click turns its adapter position into an index in albumListBaseBeans by subtracting the recorded
 * headers above it and one more row. It then opens AlbumDetailsActivity with the whole list and
 * that index. Only headers that have been bound are recorded, and clearHeadList empties the
 * record.
 */
package com.valvatro.dexin.secondui.adapter;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.my.album.AlbumDetailsActivity;
import com.valvatro.dexin.secondui.activity.publish.widget.SquareImageView;
import com.valvatro.dexin.secondui.bean.album.AlbumListBaseBean;
import com.valvatro.dexin.secondui.bean.album.AlbumSection;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AlbumListAdapter extends BaseSectionQuickAdapter<AlbumSection, BaseViewHolder> {

    private List<AlbumListBaseBean> albumListBaseBeans = new ArrayList<>();
    /**
     * Adapter positions of bound section headers, each stored once.
     */
    private List<Integer> headerList = new ArrayList<>();

    public AlbumListAdapter(int layoutResId, int sectionHeadResId, List<AlbumSection> data) {
        super( layoutResId,  sectionHeadResId,  data);
    }

    public void clearHeadList(){
        headerList.clear();
    }

    @Override
    protected void convertHead(BaseViewHolder helper, AlbumSection item) {
        helper.setText(R.id.tv_time_header, item.header);
        // Headers are rebound as they scroll back into view; the contains check keeps duplicates
        // out of the offset count.
        if(!headerList.contains(helper.getAdapterPosition())){
            headerList.add(helper.getAdapterPosition());
        }
    }

    public void setAlbumList(List<AlbumListBaseBean> albumListBaseBeans){
        // The flat photo list sent to the details screen; the index computed on click points into
        // it.
        this.albumListBaseBeans = albumListBaseBeans;
    }

    @Override
    protected void convert(BaseViewHolder helper, AlbumSection item) {
        AlbumListBaseBean albumListBaseBean = item.t;
        SquareImageView squareImageView = (SquareImageView) helper.getView(R.id.img);
        // The query suffix asks the image host for a copy bounded to 800 by 800.
        ImageLoaderManager.getInstance().displayImage(albumListBaseBean.getPic()+"?imageView2/0/w/800/h/800", squareImageView);
        squareImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Number of section headers above this item, so the position maps into the photo list
                int offset = 0;
                for(Integer i : headerList){
                    if(helper.getAdapterPosition() > i){
                        offset++;
                    }
                }

                Intent intent = new Intent(mContext, AlbumDetailsActivity.class);
                intent.putExtra("photo_show", (Serializable) albumListBaseBeans);
                // One more row is subtracted beyond the headers. With headers recorded at 1 and 5,
                // a click at position 7 gives offset 2 and index 7 - 2 - 1 = 4.
                intent.putExtra("position", helper.getAdapterPosition()-offset - 1);
                mContext.startActivity(intent);
            }
        });
    }
}
