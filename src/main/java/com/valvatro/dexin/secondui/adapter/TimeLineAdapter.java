/*
 * Supplies a sectioned grid of image and video records for a header-grid interface. Each record
 * becomes a cell with a thumbnail, and records are grouped under headers keyed by month.
 * getHeaderId turns a record's received time into a year-month string with DateUtil.ToYM. It then
 * parses that string back with the timeline_title_format pattern into epoch milliseconds, so
 * records of the same month share one header id. getView and getHeaderView recycle views through
 * holders kept as view tags. setData and setSelectState both redraw the grid.
 */
package com.valvatro.dexin.secondui.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.bean.ImgRecordBean;
import com.valvatro.dexin.secondui.util.DateUtil;
import com.trustyapp.gridheaders.TrustyGridSimpleAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TimeLineAdapter extends BaseAdapter implements TrustyGridSimpleAdapter {

    //私有数据区************************************************************************************
    private Activity attachActivity;//创建adapter的activity,获得其视图快速创建器
    /**
     * Starts as an empty list so getCount works before data arrives. The constructor keeps it when
     * given null.
     */
    private List<ImgRecordBean> datas = new ArrayList<ImgRecordBean>();//数据区
    private String pattern;//匹配new SimpleDataFormat();
    /**
     * Size in pixels passed to Glide's override for thumbnails. It stays 0 until setDecodeSize is
     * called, so set it before cells are bound.
     */
    private int thubNailSize = 0;//拍摄大图的预解码大小
    private Resources mRes;//资源句柄
    private int currentHeadCount = 0;//当前的头数量

    /**
     * Selection-mode flag. Changing it through setSelectState redraws every cell.
     */
    private boolean selected = false;


    //Gets and Sets*********************************************************************************


    public void setData(List<ImgRecordBean> data) {
        // Stores the caller's list reference without copying and redraws. The list must not be
        // null, since getCount reads its size.
        this.datas = data;
        notifyDataSetChanged();
    }

    public void setDecodeSize(int size) {
        thubNailSize = size;
    }

    public void setSelectState(boolean state) {
        selected = state;
        notifyDataSetChanged();
    }

    public boolean getSelectState() {
        return selected;
    }


    //Interface*************************************************************************************

    public TimeLineAdapter(Activity attachActivity, List<ImgRecordBean> data) {
        this.attachActivity = attachActivity;
        pattern = attachActivity.getString(R.string.timeline_title_format);
        this.datas = data == null ? this.datas : data;
        mRes = attachActivity.getResources();
    }

    /**
     * Parses a date string in the timeline_title_format pattern into epoch milliseconds in the
     * default time zone. The string must match that pattern. A new formatter is built on each
     * call.
     */
    public long getTimeId(String str) {
        //获得日期的id
        SimpleDateFormat format = new SimpleDateFormat(mRes.getString(R.string.timeline_title_format));
        Date date = null;
        try {
            date = format.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();//获得日期的时间
    }


    @Override
    public long getHeaderId(int position) {
        //以当前项所在年月的时间作为项头的id，同一月份的项共用一个头视图
        String timestr = DateUtil.ToYM(getItem(position).getReceivedTime());
        return getTimeId(timestr);
    }

    //Adapter委托************************************************************************************

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        //这是采用的是时间作为标准的列表头
        HeaderViewHolder viewHolder;
        // A new header is inflated and its holder stored as the tag. Otherwise the tag from the
        // recycled view is reused. Only the year-month title text is refreshed per position.
        if (convertView == null) {
            viewHolder = new HeaderViewHolder();
            convertView = attachActivity.getLayoutInflater().inflate(R.layout.picshow_item_time_header, null);
            viewHolder.tvTimeHeader = (TextView) convertView.findViewById(R.id.tv_time_header);
            viewHolder.tvCount = (TextView) convertView.findViewById(R.id.count);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HeaderViewHolder) convertView.getTag();
        }

        //更新头部数据
        //使用的是时间标题
        viewHolder.tvTimeHeader.setText(DateUtil.ToYM(getItem(position).getReceivedTime()));
        return convertView;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public ImgRecordBean getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids follow positions, not records.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.i("TimeLine", "getView : " + position);
        ViewHolder viewHolder = null;
        // Read up front to choose between video and image decoration below.
        int type = getItem(position).getType();
        // A recycled cell normally already carries its holder as a tag. A holder is built from the
        // view only if the tag is missing.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
            if (viewHolder == null) {
                viewHolder = new ViewHolder();
                //将控件与成员变量绑定
                viewHolder.imgView = (ImageView) convertView.findViewById(R.id.img);
                viewHolder.videoIcon = (ImageView) convertView.findViewById(R.id.videoIcon);
                viewHolder.selectIcon = (CheckBox) convertView.findViewById(R.id.select);


            }
        } else {

            // A fresh cell is inflated from picshow_img_item, and its four views are looked up
            // once.
            convertView = attachActivity.getLayoutInflater().inflate(R.layout.picshow_img_item, null);
            viewHolder = new ViewHolder();
            //将控件与成员变量绑定
            viewHolder.imgView = (ImageView) convertView.findViewById(R.id.img);
            viewHolder.videoIcon = (ImageView) convertView.findViewById(R.id.videoIcon);
            viewHolder.selectIcon = (CheckBox) convertView.findViewById(R.id.select);
            viewHolder.duration = (TextView) convertView.findViewById(R.id.tv_duration);


        }

        // Keeping the holder as the tag lets the next reuse of this view skip findViewById.
        convertView.setTag(viewHolder);

        if (viewHolder != null && viewHolder.imgView != null) {
            // Loads the thumbnail URI at thubNailSize, center-cropped, without animation and in
            // RGB_565, which takes two bytes per pixel instead of four. The error drawable shows
            // while loading.
            Glide.with(attachActivity)
              .load(getItem(position).getmThumUri())
              .override(thubNailSize)//按缩略图大小预解码，避免OOM
              .placeholder(R.drawable.error)
              .centerCrop()//图片center适应
              .dontAnimate()//禁用图片动画
              .format(DecodeFormat.PREFER_RGB_565)//将图片按照RGB565的格式解码，这样子对于低端机型比较节省内存
              .into(viewHolder.imgView);

            // 类型2为视频
            if (type == ImgRecordBean.TYPE_VIDEO) {

                // Video cells show the video icon and duration, and other cells hide both. This
                // reset matters because recycled cells move between types.
                viewHolder.videoIcon.setVisibility(View.VISIBLE);
                viewHolder.duration.setVisibility(View.VISIBLE);
                // Builds "00:" plus the duration, padding values below 10 with a zero: 7 gives
                // "00:07", and 42 gives "00:42".
                if (getItem(position).getmDuration() > 9) {
                    viewHolder.duration.setText("00:" + getItem(position).getmDuration());
                } else
                    viewHolder.duration.setText("00:0" + getItem(position).getmDuration());
            } else {
                viewHolder.videoIcon.setVisibility(View.GONE);
                viewHolder.duration.setVisibility(View.GONE);
            }


        }

        return convertView;
    }

    public void updateItem(int position, boolean state) {
    }

    //成员变量**************************************************************************************
    //here,which used ViewHolder to reOptimize the function of adapter;
    public class ViewHolder {
        public ImageView imgView, videoIcon;
        public CheckBox selectIcon;
        public TextView duration;
    }

    /**
     * Holds a header's title and count views for reuse.
     */
    public class HeaderViewHolder {
        public TextView tvTimeHeader;
        public TextView tvCount;
    }


}
