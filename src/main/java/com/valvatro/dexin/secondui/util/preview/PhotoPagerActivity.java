/*
 * The pager first shows only the opened image. loadImages then asks RongIMClient for up to
 * PAGE_COUNT image messages before it and, only once that answer arrives, for up to PAGE_COUNT
 * after it. showImages rebuilds mImages in the order older, opened, newer and selects the opened
 * one. PhotoAdapter reads mImages for every page, so the list and the adapter share state. If the
 * first query fails, the pager stays on the single opened image.
 */
package com.valvatro.dexin.secondui.util.preview;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.view.photoview.HackyViewPager;
import com.valvatro.dexin.secondui.view.photoview.PhotoView;

import io.rong.imlib.RongCommonDefine;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Full-screen pager over the image messages of one conversation, opened on the image message
 * passed as the "message" extra. The older and newer images around it are fetched once.
 */
public class PhotoPagerActivity extends AppCompatActivity {

    /**
     * Object name handed to each history query so that it returns image messages.
     */
    private static final String IMAGE_OBJECT_NAME = "RC:ImgMsg";
    /** How many images are fetched on each side of the opened one. */
    private static final int PAGE_COUNT = 50;

    private Message mMessage;
    private HackyViewPager mViewPager;
    private final ArrayList<ImageMessage> mImages = new ArrayList<>();
    private final PhotoAdapter mAdapter = new PhotoAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rc_fr_photo);
        // Precondition: the extra must hold a message whose content is an ImageMessage, because it
        // is cast below without a check.
        mMessage = getIntent().getParcelableExtra("message");
        ImageView ivShare = findViewById(R.id.iv_share);
        ivShare.setVisibility(View.GONE);
        mViewPager = findViewById(R.id.viewpager);

        // The opened image is shown alone until the history arrives; showImages later reads it
        // back from index 0.
        mImages.add((ImageMessage) mMessage.getContent());
        mViewPager.setAdapter(mAdapter);
        loadImages();
    }

    /**
     * Fetches the older images, then the newer ones, and rebuilds the pager on the opened image.
     */
    private void loadImages() {
        final RongIMClient client = RongIMClient.getInstance();
        // The second query starts only inside the first one's success callback, so showImages runs
        // once, after both lists are known.
        client.getHistoryMessages(mMessage.getConversationType(), mMessage.getTargetId(), IMAGE_OBJECT_NAME,
                mMessage.getMessageId(), PAGE_COUNT, RongCommonDefine.GetMessageDirection.FRONT,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> older) {
                        // FRONT results come newest first; reversed so the pager runs oldest to newest.
                        final List<ImageMessage> before = toImages(older);
                        Collections.reverse(before);
                        client.getHistoryMessages(mMessage.getConversationType(), mMessage.getTargetId(), IMAGE_OBJECT_NAME,
                                mMessage.getMessageId(), PAGE_COUNT, RongCommonDefine.GetMessageDirection.BEHIND,
                                new RongIMClient.ResultCallback<List<Message>>() {
                                    @Override
                                    public void onSuccess(List<Message> newer) {
                                        showImages(before, toImages(newer));
                                    }

                                    @Override
                                    public void onError(RongIMClient.ErrorCode e) {
                                        // When the newer query fails, the older images are still
                                        // shown, with nothing after the opened one.
                                        showImages(before, new ArrayList<ImageMessage>());
                                    }
                                });
                    }

                    // After a failed older query the newer one is never made, and the pager keeps
                    // only the opened image.
                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                    }
                });
    }

    private List<ImageMessage> toImages(List<Message> messages) {
        List<ImageMessage> images = new ArrayList<>();
        if (messages != null) {
            for (Message message : messages) {
                // Messages whose content is not an ImageMessage are dropped, so a list may hold
                // fewer than PAGE_COUNT items.
                if (message.getContent() instanceof ImageMessage) {
                    images.add((ImageMessage) message.getContent());
                }
            }
        }
        return images;
    }

    private void showImages(List<ImageMessage> before, List<ImageMessage> after) {
        // Read before the clear, while index 0 still holds the opened image; this depends on
        // showImages running only once per screen.
        ImageMessage current = mImages.get(0);
        mImages.clear();
        mImages.addAll(before);
        mImages.add(current);
        mImages.addAll(after);
        // Setting the adapter again makes the pager rebuild its pages from the new list.
        mViewPager.setAdapter(mAdapter);
        // The opened image follows the older ones, so its index is before.size(); e.g. 12 older
        // images put it on page 12.
        mViewPager.setCurrentItem(before.size());
    }

    /**
     * The downloaded file when there is one, otherwise the remote image, otherwise the thumbnail.
     */
    private static Uri imageUri(ImageMessage image) {
        if (image.getLocalUri() != null) {
            return image.getLocalUri();
        }
        if (image.getRemoteUri() != null) {
            return image.getRemoteUri();
        }
        return image.getThumUri();
    }

    private class PhotoAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            // Glide is bound to this activity, so its loads end with the activity; the chosen URI
            // follows the order in imageUri.
            Glide.with(PhotoPagerActivity.this).load(imageUri(mImages.get(position))).into(photoView);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem returned, which isViewFromObject matches by
            // identity.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt when the list is replaced.
            return POSITION_NONE;
        }
    }
}
