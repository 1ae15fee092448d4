/*
 * Renders short-video messages as a thumbnail with duration and a send or progress state,
 * summarizes them as a fixed video label, and opens a player on tap. newView builds and tags a
 * ViewHolder that bindView reuses. bindView picks the thumbnail source by whether the message
 * self-destructs, and chooses one of three indicators from the UI message's progress and sent
 * status. getSightDuration and unitFormat turn the duration in seconds into MM:SS or HH:MM:SS.
 * onItemClick checks the media and storage permissions before passing the message to the player,
 * along with whether its local file exists.
 */
package com.valvatro.dexin.message.provider;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.message.SecondSightMessage;
import com.valvatro.dexin.secondui.util.preview.Mp4PlayActivity;

import io.rong.imageloader.core.ImageLoader;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utilities.PermissionCheckUtil;
import io.rong.imkit.utils.RongOperationPermissionUtils;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.CircleProgressView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.message.utils.BitmapUtil;

import java.io.File;

@ProviderTag(messageContent = SecondSightMessage.class)
public class SecondSightMessageProvider extends IContainerItemProvider.MessageProvider<SecondSightMessage> {

    /**
     * Holds the thumbnail, the play tag, the duration text and the two progress widgets that
     * bindView switches between.
     */
    private static class ViewHolder {
        RelativeLayout operationButton;
        CircleProgressView loadingProgress;
        ImageView operationIcon;
        FrameLayout message;

        ProgressBar compressProgress;
        private AsyncImageView thumbImg;
        private ImageView tagImg;
        private TextView duration;
    }

    @Override
    public void bindView(View v, int position, SecondSightMessage content, UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();
        String thumbString = content.getThumbnail();
        // Self-destructing messages get a blurred copy of the thumbnail, loaded synchronously
        // during the bind; if loading returns null the recycled view keeps whatever bitmap it had.
        if (content.isDestruct()) {
            Bitmap bitmap = ImageLoader.getInstance().loadImageSync(thumbString);
            if (bitmap != null) {
                // 毛玻璃效果
                bitmap = BitmapUtil.getBlurryBitmap(v.getContext(), bitmap, 5, 0.25f);
                holder.thumbImg.setBitmap(bitmap);
            }
        } else {
            // Other messages give the thumbnail string to AsyncImageView as a Uri.
            Uri thumbUri = Uri.parse(thumbString);
            holder.thumbImg.setResource(thumbUri);
        }

        int progress = message.getProgress();
        Message.SentStatus sentStatus = message.getSentStatus();
        holder.duration.setText(getSightDuration(content.getDuration()));

        // Progress strictly between 0 and 100 shows the circular progress; otherwise a SENDING
        // status shows the compress bar, and every other case shows the play tag. Example:
        // progress 40 shows the circle even while the status is SENDING.
        if (progress > 0 && progress < 100) {
            holder.loadingProgress.setProgress(progress, true);
            holder.tagImg.setVisibility(View.GONE);
            holder.loadingProgress.setVisibility(View.VISIBLE);
            holder.compressProgress.setVisibility(View.GONE);
        } else if (sentStatus.equals(Message.SentStatus.SENDING)) {
            holder.tagImg.setVisibility(View.GONE);
            holder.loadingProgress.setVisibility(View.GONE);
            holder.compressProgress.setVisibility(View.VISIBLE);
        } else {
            holder.tagImg.setVisibility(View.VISIBLE);
            holder.loadingProgress.setVisibility(View.GONE);
            holder.compressProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public Spannable getContentSummary(SecondSightMessage data) {
        return new SpannableString("[小视频]");
    }


    @Override
    public void onItemClick(View v, int position, SecondSightMessage content, UIMessage message) {
        if (content != null) {
            // Nothing happens when media operations are not permitted, or when content is null.
            if (RongOperationPermissionUtils.isMediaOperationPermit(v.getContext())) {
                String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                // Without write-storage permission this tap only requests it, with request code
                // 100, and does not open the player.
                if (!PermissionCheckUtil.checkPermissions(v.getContext(), permissions)) {
                    PermissionCheckUtil.requestPermissions((Activity) v.getContext(), permissions, 100);
                } else {
                    // isExist stays false when the message has no local path.
                    boolean isExist = false;
                    if (content.getLocalPath() != null) {
                        String localPath = content.getLocalPath().toString();
                        // Only paths starting with the file scheme are trimmed before building the
                        // File; other strings are used as they are.
                        if (localPath.startsWith("file://")) {
                            localPath = localPath.substring(6);
                        }

                        File file = new File(localPath);
                        isExist = file.exists();
                    }
                    // The player gets the content, the UI message and the existence flag.
                    Mp4PlayActivity.startActivity(v.getContext(), content, message, isExist);
                }
            }
        }
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_sight_message, null);

        ViewHolder holder = new ViewHolder();
        holder.operationButton = view.findViewById(R.id.rc_sight_operation);
        holder.operationIcon = view.findViewById(R.id.rc_sight_operation_icon);
        holder.message = view.findViewById(R.id.rc_message);

        holder.compressProgress = view.findViewById(R.id.compressVideoBar);
        holder.loadingProgress = view.findViewById(R.id.rc_sight_progress);
        holder.thumbImg = view.findViewById(R.id.rc_sight_thumb);
        holder.tagImg = view.findViewById(R.id.rc_sight_tag);
        holder.duration = view.findViewById(R.id.rc_sight_duration);
        view.setTag(holder);

        return view;
    }

    /**
     * 将以秒为单位的视频时长格式化为时间字符串
     */
    private String getSightDuration(int timeLength) {
        // Zero or negative durations show 00:00.
        if (timeLength <= 0) {
            return "00:00";
        }
        String time = "";
        String hour;
        String minute;
        String second;
        // Fewer than 60 whole minutes gives MM:SS; for example 125 s is 2 min and 5 s, "02:05".
        if (timeLength / 60 < 60) {
            minute = unitFormat(timeLength / 60);
            second = unitFormat(timeLength % 60);
            time = minute + ":" + second;
        } else {
            // Example: 3725 s is 62 min, so 1 hour and 2 minutes, with 3725 − 3600 − 120 = 5
            // seconds, giving "01:02:05".
            int hourTimeLength = (timeLength / 60) / 60;
            // At 100 hours (360000 s) and above the text is capped at 99:59:59; 99 hours still
            // formats normally.
            if (hourTimeLength > 99) {
                return "99:59:59";
            }
            minute = unitFormat(timeLength / 60 - hourTimeLength * 60);
            second = unitFormat(timeLength - hourTimeLength * 3600 - (timeLength / 60 - hourTimeLength * 60) * 60);
            hour = unitFormat(hourTimeLength);
            time = hour + ":" + minute + ":" + second;
        }

        return time;

    }

    /**
     * 不足两位补零，
     *
     * @param i 需要格式化的数字
     * @return String
     */
    private String unitFormat(int i) {
        String retStr = null;
        // Only 0 to 9 get a leading zero; 10 and above, and negatives, are printed as they are.
        if (i >= 0 && i < 10) {
            retStr = "0" + Integer.toString(i);
        } else {
            retStr = "" + i;
        }
        return retStr;
    }

}
