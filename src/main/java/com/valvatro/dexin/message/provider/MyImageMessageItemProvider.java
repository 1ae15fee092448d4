/*
 * Replaces the chat kit's image message row. It shows the thumbnail, which is blurred when the
 * image is set to self-destruct, and an upload percentage while the message is sending. newView
 * stores a ViewHolder in the view's tag, and bindView reads it back. A tap starts the picture
 * pager by intent action, limited to this app's own package, and passes the full message.
 */
package com.valvatro.dexin.message.provider;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvatro.dexin.R;

import io.rong.imageloader.core.ImageLoader;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.utils.BitmapUtil;

/**
 * showProgress is off, so the only progress shown is bindView's own percentage text.
 */
@ProviderTag(messageContent = ImageMessage.class, showReadState = true, showProgress = false)
public class MyImageMessageItemProvider extends IContainerItemProvider.MessageProvider<ImageMessage> {
    private static final String TAG = "MyImageMessageItemProvider";

    @Override
    public View newView(Context context, ViewGroup group) {
        // A null parent means the root's layout_ attributes are ignored, and the chat container
        // sets the size.
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_image_message, (ViewGroup) null);
        ViewHolder holder = new ViewHolder();
        holder.message = view.findViewById(R.id.rc_msg);
        holder.img = view.findViewById(R.id.rc_img);
        view.setTag(holder);
        return view;
    }

    @Override
    public void onItemClick(View view, int position, ImageMessage content, UIMessage message) {
        if (content != null) {
            // setPackage limits the implicit action to this app. The whole Message is passed, not
            // just its content.
            Intent intent = new Intent("io.rong.imkit.intent.action.picturepagerview");
            intent.setPackage(view.getContext().getPackageName());
            intent.putExtra("message", message.getMessage());
            view.getContext().startActivity(intent);
        }
    }

    @Override
    public void bindView(View v, int position, ImageMessage content, UIMessage message) {
        MyImageMessageItemProvider.ViewHolder holder = (MyImageMessageItemProvider.ViewHolder) v.getTag();
        if (content.isDestruct()) {
            // Self-destructing images only show a blurred thumbnail
            Bitmap bitmap = ImageLoader.getInstance().loadImageSync(content.getThumUri().toString());
            if (bitmap != null) {
                Bitmap of;
                of = BitmapUtil.getBlurryBitmap(v.getContext(), bitmap, 5.0f, 0.25f);
                holder.img.setBitmap(of);
            }
        } else {
            holder.img.setResource(content.getThumUri());
        }

        int progress = message.getProgress();
        // The percentage shows only while the message is sending and below 100. For example, 42
        // shows "42%". Reaching 100 or any other status hides the text.
        if (message.getSentStatus().equals(Message.SentStatus.SENDING) && progress < 100) {
            holder.message.setText(progress + "%");
            holder.message.setVisibility(View.VISIBLE);
        } else {
            holder.message.setVisibility(View.GONE);
        }
    }

    @Override
    public Spannable getContentSummary(Context context, ImageMessage data) {
        // The list preview is the localized image label from resources, whatever the image is.
        return new SpannableString(context.getString(R.string.rc_message_content_image));
    }

    @Override
    public Spannable getContentSummary(ImageMessage data) {
        return null;
    }

    /**
     * Holds the async image view and the progress text that bindView updates on each bind.
     */
    private static class ViewHolder {
        AsyncImageView img;
        TextView message;
    }
}
