/*
 * Screen for filing a report against a user, a group, or a feed message or reply, with a chosen
 * reason, an optional description and up to nine attached images. Static launchers put the report
 * kind and target ids into the intent, and onCreate reads the kind before the reason list is
 * fetched for it. The images grid and the upload step share one list, imageModels, in which a
 * trailing placeholder item stands for the add button. On submit, local images are uploaded first,
 * and the returned URIs go into a request object built for the report kind; user and group reports
 * go through AsyncTaskManager, while message reports go through HttpMethods.
 */
package com.valvatro.dexin.secondui.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.publish.view.MediaSelectorActivity;
import com.valvatro.dexin.secondui.activity.publish.widget.SquareImageView;
import com.valvatro.dexin.secondui.bean.SelectableFileBean;
import com.valvatro.dexin.secondui.bean.request.AddGroupReportRequest;
import com.valvatro.dexin.secondui.bean.request.AddMessageReportRequest;
import com.valvatro.dexin.secondui.bean.request.AddReplyMessageReportRequest;
import com.valvatro.dexin.secondui.bean.request.AddUserReportRequest;
import com.valvatro.dexin.secondui.bean.response.PhotoEntity;
import com.valvatro.dexin.secondui.bean.response.ReportTypeBean;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.http.bean.response.BaseBean;
import com.valvatro.dexin.secondui.http.bean.response.BaseResponse;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.secondui.util.preview.Mp4PlayActivity;
import com.valvatro.dexin.secondui.util.preview.PhotoActivity;
import com.valvatro.dexin.secondui.util.preview.QiuNiuManager;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class ReportActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Report kinds sent as the "type" extra; the value also selects which reason list
     * getReportType asks for and which request doRequest builds.
     */
    private static final int USER = 1;
    private static final int GROUP = 2;
    private static final int MESSAGE = 3;

    private RecyclerView reasons;
    private RecyclerView images;
    private TextInputEditText desc;
    /**
     * Set only by onItemClick; submit refuses to proceed while it is still null.
     */
    private ReportTypeBean.ResultBean selectedType;

    /**
     * Backing list shared with mAdapter and read by submit and checkData; while fewer than nine
     * images are held, its last item is the add placeholder (file type -1).
     */
    private ArrayList<SelectableFileBean> imageModels = new ArrayList<>();
    /**
     * The delete callback receives an adapter position already checked against -1 here, so a click
     * on a holder that is being removed is ignored.
     */
    private PublishFileAdapter mAdapter = new PublishFileAdapter(imageModels, new PublishFileAdapter.OnFileClickListener() {
        @Override
        public void onDelete(int position) {
            if (position >= 0) {
                imageModels.remove(position);
                mAdapter.notifyItemRemoved(position);
                // After a removal the list may lack the placeholder, for example when nine images
                // filled the grid and one is deleted, leaving eight and no add button; a
                // placeholder is then appended so more can be picked.
                if (imageModels.size() != 9 && !checkData()) {
                    imageModels.add(SelectableFileBean.add());
                    mAdapter.notifyItemInserted(imageModels.size() - 1);
                }
            }
        }

        @Override
        public void onAdd(int position) {
            // Asks the picker for 10 minus the list size; with 3 images plus the placeholder (size
            // 4) that allows 6 more, which brings the total to nine. Request code 0 is the one
            // onActivityResult handles.
            MediaSelectorActivity.multi(ReportActivity.this, 10 - imageModels.size(), 0);
        }
    });

    private ReportReasonAdapter reasonAdapter = new ReportReasonAdapter(new ArrayList<>());
    /**
     * Default used until onCreate overwrites it from the intent, which itself falls back to USER
     * when no type extra is present.
     */
    private int type = USER;

    public static void user(Context context, String id) {
        startActivity(context, id, USER);
    }

    public static void group(Context context, String id) {
        startActivity(context, id, GROUP);
    }

    /**
     * Message reports store the target in "id" like the others, plus the reported user's id;
     * doRequest sends "id" as the feed id.
     */
    public static void message(Context context, String groupId, String userId) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("type", MESSAGE);
        intent.putExtra("id", groupId);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    /**
     * Same as message but also passes a comment id, which doRequest adds only when it is
     * non-empty.
     */
    public static void reply(Context context, String dynamicId, String userId,String replyId) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("type", MESSAGE);
        intent.putExtra("id", dynamicId);
        intent.putExtra("userId", userId);
        intent.putExtra("commentId", replyId);
        context.startActivity(intent);
    }

    private static void startActivity(Context context, String id, int type) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);

        // Must be read before getReportType runs, because the reason list request is keyed by this
        // kind.
        type = getIntent().getIntExtra("type", USER);
        setTitle("举报");

        initView();
        initData();
        getReportType();
    }

    private void initView() {
        reasons = (RecyclerView) findViewById(R.id.report_reason);
        images = (RecyclerView) findViewById(R.id.report_images);
        desc = (TextInputEditText) findViewById(R.id.report_desc);
        findViewById(R.id.report_submit).setOnClickListener(v -> {
            submit();
        });
        // Caps the description at 100 characters; MaxTextLengthFilter trims longer input and shows
        // a toast.
        desc.setFilters(new InputFilter[]{new MaxTextLengthFilter(100)});
        reasonAdapter.setOnItemClickListener(this);
    }

    private void initData() {
        reasons.setHasFixedSize(true);
        reasons.setNestedScrollingEnabled(false);
        reasonAdapter.setEnableLoadMore(false);
        reasons.setAdapter(reasonAdapter);
        imageModels.clear();
        // Starts the grid with just the add placeholder, so the user sees one add tile in a
        // three-column grid.
        imageModels.add(SelectableFileBean.add());
        images.setHasFixedSize(true);
        images.setNestedScrollingEnabled(false);
        images.setLayoutManager(new GridLayoutManager(this, 3));
        images.setAdapter(mAdapter);
    }

    private void getReportType() {
        // Request code 2 identifies this job to AsyncTaskManager; the server call runs in
        // doInBackground and the reason list is replaced only when the response code is 200, so
        // any other code leaves the list empty without a message.
        AsyncTaskManager.getInstance(this).request(2, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String parameter) throws HttpException {
                return getAction().getReportType(type);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                if (result != null) {
                    ReportTypeBean bean = (ReportTypeBean) result;
                    if (bean.getCode() == 200) {
                        reasonAdapter.setNewData(bean.getResult());
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                showMsg("请求出错");
            }
        });
    }

    private void submit() {
        if (selectedType == null) {
            showMsg("请选择举报原因");
            return;
        }
        // Collects only real images (file type 0) with a non-empty path, which leaves out the add
        // placeholder.
        final ArrayList<String> paths = new ArrayList<>();
        for (SelectableFileBean bean : imageModels) {
            if (!TextUtils.isEmpty(bean.getFilePath()) && bean.getFileType() == 0) {
                paths.add(bean.getFilePath());
            }
        }
        // When there is something to upload, a loading dialog covers the upload, and the request
        // is sent only from the upload success callback, with the URIs it returns. An upload error
        // dismisses the dialog and shows a failure message without sending the report.
        if (!paths.isEmpty()) {
            LoadDialog.show(ReportActivity.this);
            new QiuNiuManager(paths, new QiuNiuManager.QiuNiuUploadCallback() {
                @Override
                public void onSuccess(List<String> uris) {
                    LoadDialog.dismiss(ReportActivity.this);
                    doRequest(uris);
                }

                @Override
                public void onError(Throwable e) {
                    LoadDialog.dismiss(ReportActivity.this);
                    showMsg("图片上传失败");
                }
            }).upload();
        } else {
            // No images: null tells doRequest to leave the image URL field unset on the request.
            doRequest(null);
        }
    }

    /**
     * Builds the request for the current report kind from the intent's "id" extra, the description
     * text and the selected reason. User and group requests go through report(), while message
     * requests are sent directly here.
     */
    private void doRequest(List<String> uris) {
        String id = getIntent().getStringExtra("id");
        String content = desc.getEditableText().toString();
        switch (type) {
            case USER:
                AddUserReportRequest userReport = new AddUserReportRequest();
                userReport.setTo_user_id(id);
                userReport.setContent(content);
                userReport.setReport_content_type_id(selectedType.getId());
                // Image URLs are set only when an upload happened; otherwise the field keeps
                // whatever the request object's default is.
                if (uris != null) {
                    userReport.setImg_url_data(uris);
                }
                report(userReport);
                break;
            case GROUP:
                AddGroupReportRequest groupReport = new AddGroupReportRequest();
                groupReport.setTo_group_id(id);
                groupReport.setContent(content);
                groupReport.setReport_content_type_id(selectedType.getId());
                if (uris != null) {
                    groupReport.setImg_url_data(uris);
                }
                report(groupReport);
                break;
            case MESSAGE:
                AddReplyMessageReportRequest messageReport = new AddReplyMessageReportRequest();
                messageReport.setContent(content);
                messageReport.setToUserId(getIntent().getStringExtra("userId"));
                messageReport.setFeedId(id);
                messageReport.setReportContentTypeId(selectedType.getId());
                String commentId = getIntent().getStringExtra("commentId");
                if (!TextUtils.isEmpty(commentId)) {
                    messageReport.setCommentId(commentId);
                }
                if (uris != null) {
                    messageReport.setImgUrlData(uris);
                }
                // Message reports use a separate Rx-based call; success means a non-null body
                // whose code string equals "200".
                HttpMethods.getInstance().reportFeed(messageReport, new Subscriber<BaseBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        showMsg("举报失败");
                    }

                    @Override
                    public void onNext(BaseBean user) {
                        if (user != null && user.code.equals("200")) {
                            showMsg("举报成功");
                            finish();
                        } else {
                            // A non-200 or null body is routed to onError so both failure paths
                            // show the same message.
                            onError(new Throwable());
                        }

                    }
                });
                break;
        }
    }

    /**
     * Request code 3 identifies this job. The request type is found with instanceof: user and
     * group requests go to their own endpoints, and any other object goes to the feed endpoint.
     */
    private void report(final Object o) {
        AsyncTaskManager.getInstance(this).request(3, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String parameter) throws HttpException {
                if (o instanceof AddUserReportRequest) {
                    return getAction().addUserReport((AddUserReportRequest) o);
                } else if (o instanceof AddGroupReportRequest) {
                    return getAction().addGroupReport((AddGroupReportRequest) o);
                } else {
                    return getAction().addFeedReport((AddMessageReportRequest) o);
                }
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                // A null result shows nothing; a code of 200 shows success and closes the screen,
                // while other codes keep the screen open so the user can retry.
                if (result != null) {
                    BaseResponse response = (BaseResponse) result;
                    if (response.getCode() == 200) {
                        showMsg("举报成功");
                        finish();
                    } else {
                        showMsg("举报失败");
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                showMsg("举报失败");
            }
        });
    }

    /**
     * Returns true when the add placeholder (file type -1) is still in the list, which onDelete
     * uses to avoid appending a second one.
     */
    private boolean checkData() {
        boolean flag = false;
        for (SelectableFileBean bean : imageModels) {
            if (bean.getFileType() == -1) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            // Code 0 matches the request made by onAdd; the picked paths arrive as a string list
            // under "key_result_data".
            if (requestCode == 0) {
                ArrayList<SelectableFileBean> modelList = new ArrayList<>();
                ArrayList<String> pathList = data.getStringArrayListExtra("key_result_data");
                for (String path : pathList) {
                    modelList.add(SelectableFileBean.image(path));
                }
                if (!modelList.isEmpty()) {
                    // Inserts before the last item, which is the placeholder while fewer than nine
                    // images are held, so the add tile stays at the end of the grid.
                    imageModels.addAll(imageModels.size() - 1, modelList);
                    // nine images reached: drop the trailing add placeholder
                    if (imageModels.size() == 10) {
                        imageModels.remove(9);
                    }

                    // A full refresh is used because items were both inserted and possibly
                    // removed.
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Makes the reason list single-choice: every item is unchecked, the clicked one is checked and
     * remembered as selectedType, and the whole list is redrawn so the previous radio button
     * clears.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        for (ReportTypeBean.ResultBean bean : (List<ReportTypeBean.ResultBean>) adapter.getData()) {
            bean.setCheck(false);
        }
        ReportTypeBean.ResultBean bean = (ReportTypeBean.ResultBean) adapter.getItem(position);
        if (bean != null) {
            bean.setCheck(true);
            selectedType = bean;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Limits the total text length while accounting for any text the edit replaces.
     */
    public class MaxTextLengthFilter implements InputFilter {
        private int maxLength;

        MaxTextLengthFilter(int maxLength) {
            this.maxLength = maxLength;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Room left after the replaced range is removed; for example, with a limit of 100, 98
            // existing characters, no selection and 5 pasted characters, keep is 2.
            int keep = maxLength - (dest.length() - (dend - dstart));
            // Any input that does not fit in full triggers the toast, even when part of it is
            // kept.
            if (keep < end - start) {
                ReportActivity.this.showToast("最多只能输入" + maxLength + "个字");
            }

            // Returning an empty string rejects the input, null accepts it unchanged, and a
            // subsequence keeps only the first keep characters; in the example above, the first 2
            // of the 5 are kept.
            if (keep <= 0) {
                return "";
            } else if (keep >= end - start) {
                return null; // keep original
            } else {
                return source.subSequence(start, start + keep);
            }
        }
    }

    /**
     * Binds each reason's text and its checked flag to a radio button; the checked state comes
     * only from the item, and onItemClick updates it.
     */
    private class ReportReasonAdapter extends BaseQuickAdapter<ReportTypeBean.ResultBean, BaseViewHolder> {

        ReportReasonAdapter(List<ReportTypeBean.ResultBean> data) {
            super(R.layout.item_report_reason, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ReportTypeBean.ResultBean item) {
            helper.setText(R.id.tv_reason_name, item.getContent()).setChecked(R.id.rb_reason_select, item.isCheck());
        }
    }

    /**
     * Grid adapter over the shared file list. It shows an add tile for type -1, a deletable
     * thumbnail for type 0 and a video thumbnail with a play icon for type 1, and it turns clicks
     * into add, delete or preview actions.
     */
    static class PublishFileAdapter extends RecyclerView.Adapter<PublishFileAdapter.FileItemHolder> {

        private List<SelectableFileBean> data;
        private OnFileClickListener listener;
        private boolean isEditable = true;  // 图片可删除

        /**
         * When true, the preview screens also receive the sender's id, name and timestamp and a
         * flag to show the collect action.
         */
        private boolean showCollectAction;
        private String userId;
        private long timestamp;
        private String nickName;

        public PublishFileAdapter(List<SelectableFileBean> data, OnFileClickListener listener) {
            this.data = data;
            this.listener = listener;
        }

        @Override
        public FileItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_video_item, parent, false);
            final FileItemHolder holder = new FileItemHolder(item);
            // Click listeners are attached once per holder and read getAdapterPosition at click
            // time, so they still target the right item after earlier items are removed.
            holder.btnDelete.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onDelete(holder.getAdapterPosition());
                }
            });
            holder.imageView.setOnClickListener(v -> onItemClick(v, holder.getAdapterPosition()));
            return holder;
        }

        private void onItemClick(View itemView, int position) {
            // -1 means the holder is no longer bound to an item, so the click is dropped.
            if (position < 0) {
                return;
            }
            Context context = itemView.getContext();
            SelectableFileBean bean = data.get(position);
            switch (bean.getFileType()) {
                case -1:
                    if (listener != null) {
                        listener.onAdd(position);
                    }
                    break;
                case 0:
                    // One photo entity is built for every item in the list, so the passed position
                    // lines up with the clicked index in the gallery.
                    ArrayList<PhotoEntity> photoEntities = new ArrayList<>();
                    for (SelectableFileBean item : data) {
                        photoEntities.add(new PhotoEntity(item.getFilePath()));
                    }
                    Intent intent = new Intent(context, PhotoActivity.class);
                    if (showCollectAction) {
                        intent.putExtra("sendUserId", userId);
                        intent.putExtra("sendUserName", nickName);
                        intent.putExtra("sendTimeStamp", String.valueOf(timestamp));
                        intent.putExtra("showCollectAction", showCollectAction);
                    }
                    intent.putParcelableArrayListExtra("photo_show", photoEntities);
                    intent.putExtra("position", String.valueOf(position));
                    context.startActivity(intent);
                    break;
                case 1:
                    if (showCollectAction) {
                        // The collect variant of the video player gets the media URL, thumbnail
                        // and receive time in a map, and the duration is passed as "0".
                        Map<String, Object> extra = new HashMap<>();
                        extra.put("media_url", bean.getFilePath());
                        extra.put("thumb_uri", bean.getThumbPath());
                        extra.put("received_time", String.valueOf(timestamp));
                        extra.put("duration", "0");
                        Mp4PlayActivity.startActivity(context, bean.getFilePath(), showCollectAction, userId, nickName, extra);
                    } else {
                        Mp4PlayActivity.startActivity(context, bean.getFilePath());
                    }
                    break;
            }
        }

        @Override
        public void onBindViewHolder(FileItemHolder holder, int position) {
            SelectableFileBean bean = data.get(position);
            switch (bean.getFileType()) {
                case -1:
                    holder.videoPlay.setVisibility(View.GONE);
                    holder.btnDelete.setVisibility(View.GONE);
                    holder.imageView.setImageResource(R.drawable.add_group_head);
                    break;
                case 0:
                    holder.videoPlay.setVisibility(View.GONE);
                    // Only images can be deleted, and only while isEditable is set; the add tile
                    // and videos never show the delete button.
                    holder.btnDelete.setVisibility(isEditable ? View.VISIBLE : View.GONE);
                    ImageLoaderManager.getInstance().displayImage(bean.getThumbPath(), holder.imageView);
                    break;
                case 1:
                    holder.videoPlay.setVisibility(View.VISIBLE);
                    holder.btnDelete.setVisibility(View.GONE);
                    ImageLoaderManager.getInstance().displayImage(bean.getThumbPath(), holder.imageView);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        class FileItemHolder extends RecyclerView.ViewHolder {

            SquareImageView imageView;
            AppCompatImageView btnDelete;
            AppCompatImageView videoPlay;

            FileItemHolder(View itemView) {
                super(itemView);
                imageView = (SquareImageView) itemView.findViewById(R.id.network_img);
                btnDelete = (AppCompatImageView) itemView.findViewById(R.id.ivDelete);
                videoPlay = (AppCompatImageView) itemView.findViewById(R.id.iv_video_play);
            }
        }

        /**
         * Callbacks into the screen: onDelete receives the adapter position to remove, and onAdd
         * is fired from the placeholder tile.
         */
        public interface OnFileClickListener {
            void onDelete(int position);

            void onAdd(int position);
        }
    }
}
