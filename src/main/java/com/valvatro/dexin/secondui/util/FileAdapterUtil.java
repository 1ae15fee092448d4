/*
 * Turns a feed entry's media into a grid of file items on a RecyclerView. Each setupAdapter
 * overload builds a list of SelectableFileBean from the entry's type. Type 2 gives one image item
 * per image URL, type 3 gives one video item when both video and thumbnail URLs are present, and
 * any other type gives an empty list. getSpanCount then picks the column count from the list size,
 * and the list is handed to a new PublishFileAdapter. The longer overload also passes a name,
 * portrait URL and receive time to the adapter, and hides the view when no item was built.
 */
package com.valvatro.dexin.secondui.util;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvatro.dexin.secondui.adapter.PublishFileAdapter;
import com.valvatro.dexin.secondui.bean.SelectableFileBean;
import com.valvatro.dexin.secondui.http.bean.response.MyFeedListBean;

import java.util.ArrayList;

/**
 * 设置列表
 */
public class FileAdapterUtil {
    //筛选的范围
    private static final int SPAN_COUNT_123 = 3;
    /**
     * Both span constants are 3, so getSpanCount returns 3 on either path that uses them.
     */
    private static final int SPAN_COUNT_456 = 3;
    /**
     * Query suffixes appended to a media URL to form an item's thumbnail path, while the file path
     * keeps the bare URL.
     */
    private static final String IMAGE_MODE = "?imageView2/0/w/800/h/800";
    private static final String IMAGE_MODE2 = "?imageView2/0/w/720/h/1080";

    /**
     * Configures the grid even when the list is empty and never changes visibility; with no items
     * getSpanCount(0) still yields 3 columns.
     */
    public static void setupAdapter(final MyFeedListBean.ResultBean resultBean, RecyclerView recyclerView) {
        ArrayList<SelectableFileBean> fileList = new ArrayList<>();

        if (resultBean.getType() == 2) {
            //表示当前的多媒体样式是图片
            if (null != resultBean.getContent().getImages() && resultBean.getContent().getImages().size() > 0) {
                for (int i = 0; i < resultBean.getContent().getImages().size(); i++) {
                    SelectableFileBean lFile = new SelectableFileBean();
                    lFile.setFileType(SelectableFileBean.IMAGE);
                    String imagePath = resultBean.getContent().getImages().get(i);
                    lFile.setThumbPath(imagePath + IMAGE_MODE);
                    lFile.setFilePath(imagePath);
                    fileList.add(lFile);
                }
            }
        } else if (resultBean.getType() == 3) {
            String video = resultBean.getContent().getVideo();
            String thumbnail = resultBean.getContent().getThumbnail();
            // A video item needs both URLs; if either is null no item is added and the grid is
            // built empty.
            if (video != null && thumbnail != null) {
                SelectableFileBean lFile = new SelectableFileBean();
                lFile.setFileType(SelectableFileBean.VIDEO);
                lFile.setThumbPath(thumbnail + IMAGE_MODE);
                lFile.setFilePath(video);
                fileList.add(lFile);
            }
        } else {
            fileList.clear();
        }
        // Disabling nested scrolling keeps this grid out of a parent's nested scrolling.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), getSpanCount(fileList.size()));
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(new PublishFileAdapter(fileList,null, false) );
    }

    /**
     * Differs from the shorter overload in three ways: a single image uses its bare URL as
     * thumbnail, video thumbnails take IMAGE_MODE2, and an empty list hides the view instead of
     * configuring it.
     */
    public static void setupAdapter(final MyFeedListBean.ResultBean resultBean, RecyclerView recyclerView, String name, String portaitUrl, long receiveTime) {
        ArrayList<SelectableFileBean> fileList = new ArrayList<>();

        if (resultBean.getType() == 2) {
            //表示当前的多媒体样式是图片
            if (null != resultBean.getContent().getImages() && resultBean.getContent().getImages().size() > 0) {
                // For example one image gives a thumbPath equal to the URL itself, while two
                // images give each URL plus IMAGE_MODE.
                if (resultBean.getContent().getImages().size() == 1) {
                    //单张图片
                    SelectableFileBean lFile = new SelectableFileBean();
                    lFile.setFileType(SelectableFileBean.IMAGE);
                    String imagePath = resultBean.getContent().getImages().get(0);
                    lFile.setThumbPath(imagePath);
                    lFile.setFilePath(imagePath);
                    fileList.add(lFile);
                } else {
                    for (int i = 0; i < resultBean.getContent().getImages().size(); i++) {
                        SelectableFileBean lFile = new SelectableFileBean();
                        lFile.setFileType(SelectableFileBean.IMAGE);
                        String imagePath = resultBean.getContent().getImages().get(i);
                        lFile.setThumbPath(imagePath + IMAGE_MODE);
                        lFile.setFilePath(imagePath);
                        fileList.add(lFile);
                    }
                }
            }
        } else if (resultBean.getType() == 3) {
            String video = resultBean.getContent().getVideo();
            String thumbnail = resultBean.getContent().getThumbnail();
            if (video != null && thumbnail != null) {
                SelectableFileBean lFile = new SelectableFileBean();
                lFile.setFileType(SelectableFileBean.VIDEO);
                lFile.setThumbPath(thumbnail + IMAGE_MODE2);
                lFile.setFilePath(video);
                fileList.add(lFile);
            }
        } else {
            fileList.clear();
        }
        // Hiding an empty view also skips the layout manager and adapter setup, so the view keeps
        // any adapter set by an earlier call.
        if (fileList.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
        } else {
            // Visibility is set back explicitly because an earlier call may have set GONE on the
            // same view.
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), getSpanCount(fileList.size()));
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(new PublishFileAdapter(fileList, null, false, name, portaitUrl, receiveTime));
        }
    }

    /**
     * 设置一行显示1个、2个还是3个
     *
     * @param size 列表的个数
     */
    private static int getSpanCount(int size) {
        // Multiples of 3 get 3 columns; otherwise even sizes get 2, a single item gets 1, and
        // other odd sizes fall through to 3. Traced: 0 gives 3, 1 gives 1, 2 gives 2, 3 gives 3, 4
        // gives 2, 5 gives 3, 7 gives 3, 8 gives 2.
        if (size % SPAN_COUNT_456 != 0) {
            if (size % 2 == 0) {
                return 2;
            }
            if (size == 1) {
                return 1;
            }
        } else {
            return SPAN_COUNT_456;
        }
        return SPAN_COUNT_123;
    }
}
