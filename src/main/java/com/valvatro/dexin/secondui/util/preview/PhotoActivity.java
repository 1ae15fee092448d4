/*
 * Full-screen image viewer. onCreate builds a ViewPager whose adapter reads the shared
 * photoEntities list, then getData fills that list from the launching Intent and picks the
 * starting page. Each page is a PhotoView loaded by Glide. A tap on a page closes the activity. A
 * long press, or the share button, opens an options dialog that acts on the photo at the current
 * page: save it to storage, forward it through CommonManager, or, when the intent enables it,
 * collect it through a background request that sends the sender fields read in getData.
 * onNewIntent runs getData again, so an existing instance shows the new list.
 */
package com.valvatro.dexin.secondui.util.preview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.bean.response.PhotoEntity;
import com.valvatro.dexin.secondui.http.bean.response.CollectImageResponse;
import com.valvatro.dexin.secondui.util.MyUtils;
import com.valvatro.dexin.secondui.util.ToastHelper;
import com.valvatro.dexin.secondui.view.photoview.PhotoView;
import com.valvatro.dexin.server.SealAction;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;

import io.rong.imkit.utilities.OptionsPopupDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PhotoActivity extends BaseActivity implements View.OnLongClickListener, View.OnClickListener {
    /**
     * Intent extra key for the ArrayList of PhotoEntity parcelables; getData finishes the activity
     * when this extra is absent or empty.
     */
    public static final String PHOTO_SHOW = "photo_show";
    /**
     * Passed to Glide in place of an empty photo URL, so the load always gets a non-empty model.
     */
    public static final String ERROR_IMG = "xxx";
    private View view;
    private ViewPager viewPager;
    private SamplePagerAdapter samplePagerAdapter;
    /**
     * Shared by the pager adapter and the long-press handler. getData replaces the whole list, so
     * both read whatever list the latest intent carried.
     */
    private ArrayList<PhotoEntity> photoEntities = new ArrayList<>();
    private String sendUserId;
    private String sendUserName;
    private String sendTimeStamp;
    /**
     * Set from the showCollectAction extra; when true the long-press dialog gains a third option
     * that collects the image.
     */
    private boolean isShowCollectAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleHide();
        setContentView(R.layout.activity_photo_layout);
        // initView must run before getData, because getData calls notifyDataSetChanged and
        // setCurrentItem on the adapter and pager that initView creates.
        initView();
        getData();
    }

    private void getData() {
        photoEntities = getIntent().getParcelableArrayListExtra(PHOTO_SHOW);
        if (photoEntities == null || photoEntities.size() == 0) {
            showToast("图片路径错误");
            // finish() does not return from this method, so the remaining extras are still read
            // after an empty list.
            finish();
        } else {
            // The adapter was attached while the list was empty, so it has to be told the count
            // changed before any pages appear.
            samplePagerAdapter.notifyDataSetChanged();
        }
        // The start page arrives as a string and is parsed with Integer.valueOf, so "2" opens the
        // third photo and a non-numeric value throws NumberFormatException.
        String position = getIntent().getStringExtra("position");
        if (position != null) {
            viewPager.setCurrentItem(Integer.valueOf(position));
        }
        isShowCollectAction = getIntent().getBooleanExtra("showCollectAction", false);
        sendUserId = getIntent().getStringExtra("sendUserId");
        sendUserName = getIntent().getStringExtra("sendUserName");
        sendTimeStamp = getIntent().getStringExtra("sendTimeStamp");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent inside getData return this new intent rather than the one that
        // first started the activity.
        setIntent(intent);
        getData();
    }

    private void initView() {
        viewPager = findViewById(R.id.view_pager);
        samplePagerAdapter = new SamplePagerAdapter();
        viewPager.setAdapter(samplePagerAdapter);
        // The share button reuses the long-press handler, so it opens the same options dialog; the
        // click lambda drops the boolean result.
        findViewById(R.id.iv_share).setOnClickListener(this::onLongClick);
        findViewById(R.id.iv_finish).setOnClickListener(v -> PhotoActivity.this.finish());
    }

    @Override
    public boolean onLongClick(View v) {
        // Option order matters, because the index passed back as which maps 0 to save, 1 to send
        // and 2 to collect.
        String[] strings = new String[]{getString(R.string.save_photo), getString(R.string.send_to_friend)};
        if (isShowCollectAction) {
            strings = new String[]{getString(R.string.save_photo), getString(R.string.send_to_friend), getString(R.string.collect_image)};
        }
        OptionsPopupDialog.newInstance(this, strings).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            @Override
            public void onOptionsItemClicked(int which) {
                // The photo is taken from the pager's current page when an option is chosen, not
                // from the view that was pressed. The bounds check skips the action if the list no
                // longer holds that index.
                int currentItem = viewPager.getCurrentItem();
                if (currentItem >= 0 && currentItem < photoEntities.size()) {
                    String url = photoEntities.get(currentItem).getUrl();
                    if (TextUtils.isEmpty(url)) return;
                    switch (which) {
                        case 0:
                            // Downloads the URL to a file first, and onSuccess hands that file to
                            // saveFile2SdCard; a download error only shows the save-failure toast.
                            CommonManager.downloadImage(PhotoActivity.this, url, new FileCallback() {
                                @Override
                                public void onSuccess(Response<File> response) {
                                    File file = response.body();
                                    CommonManager.saveFile2SdCard(PhotoActivity.this, file);
                                }

                                @Override
                                public void onError(Response<File> response) {
                                    NToast.shortToast(PhotoActivity.this, getString(R.string.save_failure));
                                }

                                @Override
                                public void onFinish() {
                                }
                            });
                            break;
                        case 1:
                            CommonManager.selectFriends(PhotoActivity.this, url, url);
                            break;
                        case 2:
                            collectPhoto(url);
                            break;
                    }

                }

            }
        }).show();
        return true;
    }

    private void collectPhoto(String url) {
        // Request fields are the image URL and the send timestamp from the intent, which is null
        // if that extra was absent.
        Map map = new HashMap();
        map.put("img_url", url);
        map.put("send_time", sendTimeStamp);
        AsyncTaskManager.getInstance(this).request(9, new OnDataListener() {
            @Override
            public Object doInBackground(int requsetId, String id) throws HttpException {
                return new SealAction(PhotoActivity.this).myCollectImage(sendUserId, sendUserName, map);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                if (result != null) {
                    CollectImageResponse response = (CollectImageResponse) result;
                    // Only code 200 counts as success. Any other code shows the server message
                    // when it is non-empty, and a null result or onFailure shows nothing.
                    if (response.getCode() == 200) {
                        ToastHelper.showToast("图片收藏成功", PhotoActivity.this);
                    } else {
                        if (!TextUtils.isEmpty(response.getMessage()))
                            ToastHelper.showToast(response.getMessage(), PhotoActivity.this);
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        finish();
    }


    /**
     * Builds pages on demand from photoEntities, one PhotoView per position; getCount returns 0
     * while the list is null.
     */
    class SamplePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return photoEntities == null ? 0 : photoEntities.size();
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);

        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            PhotoEntity photoEntity = photoEntities.get(position);
            final PhotoView photoView = new PhotoView(container.getContext());
            // Both listeners point at the activity, so tapping a photo finishes the activity and
            // long-pressing opens the options dialog.
            photoView.setOnLongClickListener(PhotoActivity.this);
            photoView.setOnClickListener(PhotoActivity.this);
            // Glide decodes into a CustomTarget that puts the bitmap on this page's view and
            // dismisses the activity's LoadDialog once the bitmap is ready.
            Glide.with(PhotoActivity.this)
                    .asBitmap()
                    .load(TextUtils.isEmpty(photoEntity.getUrl()) ? ERROR_IMG : photoEntity.getUrl())
                    .apply(MyUtils.getGlideOption())
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            super.onLoadStarted(placeholder);
                        }

                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            photoView.setImageBitmap(resource);
                            LoadDialog.dismiss(PhotoActivity.this);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }

                    });
            // Now just add PhotoView to ViewPager and return it
            container.addView(photoView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // The view itself is the page key, which is why isViewFromObject compares by identity
            // and destroyItem removes the object directly.
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }


}
