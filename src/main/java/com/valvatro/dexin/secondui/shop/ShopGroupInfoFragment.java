/*
 * Collects a shop group's name, avatar, join rule and tags into a CreateShopRequest read from the
 * fragment's arguments, then passes that request to an OnStepCompleteListener. Every edit of the
 * name field starts a server name check. Its answer either stores the name on the request or
 * clears it and shows a tip. Pressing next runs next(), which validates the request and uploads
 * any local image path. It re-enters itself from the upload callback until both image fields hold
 * http URLs, then joins the tags and reports step 2. The tag list always ends with an add entry
 * whose value is never submitted.
 */
package com.valvatro.dexin.secondui.shop;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.base.ChenjieFragment;
import com.valvatro.dexin.secondui.bean.CreateShopRequest;
import com.valvatro.dexin.secondui.http.bean.response.BaseResponse;
import com.valvatro.dexin.secondui.util.EditTextWatcher;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.secondui.util.preview.QiuNiuManager;
import com.valvatro.dexin.secondui.view.CircleImageView;
import com.valvatro.dexin.secondui.view.multi_image_selector.ImageSelector;
import com.valvatro.dexin.server.SealAction;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.utils.NLog;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.widget.InputDialog;
import com.valvatro.dexin.utils.image.Compressor;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShopGroupInfoFragment extends ChenjieFragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    private AppCompatTextView mGroupTypeView;
    private CircleImageView mAvatarView;
    private AppCompatEditText mTitleView;
    private AppCompatTextView mGroupTipsView;
    private RecyclerView mRvTagView;

    /**
     * Shared state of the whole screen: filled from arguments in initData, changed by the name
     * check, radio group, image picker and uploads, and passed to the listener once next()
     * finishes.
     */
    private CreateShopRequest request;

    private TagAdapter mAdapter;

    /**
     * Receives onComplete(null, 0) when the group type field is tapped and onComplete(request, 2)
     * when next() succeeds; when it is null both calls are skipped.
     */
    private OnStepCompleteListener listener;

    /**
     * Runs on every text change, and its result decides request's name, so next() sees a non-empty
     * name only after the server accepted it or the check failed.
     */
    private void checkGroupName(String personalName) {
        AsyncTaskManager.getInstance(getContext()).request(1, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {

                return new SealAction(getContext()).checkGroupName(personalName);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                LoadDialog.dismiss(getContext());
                if (result != null) {

                    int code = ((BaseResponse) result).getCode();
                    switch (code) {
                        // name too long
                        case 2000:
                            mGroupTipsView.setVisibility(View.VISIBLE);
                            mGroupTipsView.setText("群名称的长度超出限制(1到30位)");
                            request.setName("");
                            break;
                        // name contains disallowed characters
                        case 2001:
                            mGroupTipsView.setVisibility(View.VISIBLE);
                            mGroupTipsView.setText("群名称只支持中英文、数字、下划线");
                            request.setName("");
                            break;
                        // name already taken
                        case 2002:
                        case 2010:
                            mGroupTipsView.setVisibility(View.VISIBLE);
                            mGroupTipsView.setText("群名称已存在");
                            request.setName("");
                            break;
                        // name accepted
                        case 2021:
                            mGroupTipsView.setVisibility(View.GONE);
                            request.setName(personalName);
                            break;
                        // Any other code goes through onFailure, which stores the typed name, and
                        // the name is then cleared again, so unknown codes leave it empty.
                        default:
                            onFailure(requestCode, 0, result);
                            request.setName("");
                    }
                } else {
                    // A null result is treated as a failed check, which keeps the typed name.
                    onFailure(requestCode, 0, null);
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                // On a request error the name is kept as typed and the tip hidden, so a network
                // failure does not block next().
                request.setName(personalName);
                mGroupTipsView.setVisibility(View.GONE);
            }
        });
    }

    private AppCompatRadioButton anyone;
    private AppCompatRadioButton question;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_input_group_info;
    }


    public void setOnStepCompleteListener(OnStepCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initView(View view) {
        mTitleView = find(view, R.id.et_group_title);
        mAvatarView = find(view, R.id.iv_group_avatar);
        mGroupTypeView = find(view, R.id.tv_group_type);
        mGroupTypeView.setOnClickListener(this);
        mRvTagView = find(view, R.id.rv_group_tag);
        mGroupTipsView = find(view, R.id.tv_group_tips);
        // Two vertical columns, so tags fill a staggered grid two per row.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRvTagView.setLayoutManager(staggeredGridLayoutManager);
        mRvTagView.setHasFixedSize(true);
        RadioGroup group = find(view, R.id.rg_group_join_layout);
        group.setOnCheckedChangeListener(this);
        mAvatarView.setOnClickListener(this);
        find(view, R.id.btn_next).setOnClickListener(this);
        // watcher is a field set at construction, so it already exists here; it gets its target
        // field before it is attached.
        watcher.setEditText(mTitleView);
        mTitleView.addTextChangedListener(watcher);

        anyone = find(view, R.id.rb_allow_everyone);
        question = find(view, R.id.rb_need_question);

        // initData fills the views found above, so it must run after them.
        initData();

    }

    private void initData() {
        Bundle bundle = getArguments();
        // Without arguments nothing is loaded and request is not created.
        if (bundle == null) {
            return;
        }
        // A parcelled request under "data" restores earlier input; if it is absent an empty one is
        // used.
        request = bundle.getParcelable("data");
        if (request == null) {
            request = new CreateShopRequest();
        }

        mTitleView.setText(request.getName());
        mGroupTypeView.setText(request.getTypeName());
        String url = request.getPortraitUri();
        if (!TextUtils.isEmpty(url)) {
            ImageLoaderManager.getInstance().displayImage(url, mAvatarView, R.drawable.add_more);
        }

        // The adapter starts empty and is filled after it is attached.
        mAdapter = new TagAdapter(null);
        String tags = request.getTag();
        List<TagModel> list = new ArrayList<>();
        if (!TextUtils.isEmpty(tags)) {
            // Stored tags are one comma-joined string: "a,b" becomes two entries a and b, and "a"
            // alone becomes one.
            if (tags.contains(",")) {
                for (String tag : tags.split(",")) {
                    list.add(new TagModel(tag, tag));
                }
            } else {
                list.add(new TagModel(tags, tags));
            }
        }
        // The add entry goes last with an empty value; next() skips it when joining, and
        // onItemClick never removes the last position.
        list.add(new TagModel("添加+", ""));
        mAdapter.setOnItemClickListener(this);
        mRvTagView.setAdapter(mAdapter);
        mAdapter.addData(list);

        // "1" means anyone may join
        if (request.getIsverification().equals("1")) {
            anyone.setChecked(true);
            question.setChecked(false);
        } else {
            anyone.setChecked(false);
            question.setChecked(true);
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Mirrors initData: "1" for the everyone button, "2" for any other checked id.
        if (checkedId == R.id.rb_allow_everyone) {
            request.setIsverification("1");
        } else {
            request.setIsverification("2");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_group_avatar) {
            selectPhoto();
        } else if (v.getId() == R.id.btn_next) {
            // The dialog stays up across any uploads next() starts; each exit path of the chain
            // dismisses it.
            LoadDialog.show(getContext());
            next();
        } else if (v.getId() == R.id.tv_group_type) {
            if (listener != null) {
                // Tapping the type field reports step 0 without a request; the listener decides
                // what follows.
                listener.onComplete(null, 0);
            }
        }
    }

    /**
     * Validates and finishes the step, but may stop early to upload an image and be re-entered
     * from the upload callback. Example: both image fields hold local path p; the first pass
     * uploads p as the portrait, the callback stores its URL and calls next(), the second pass
     * uploads p as the shop logo, and the third pass reaches the tag join.
     */
    private void next() {
        if (TextUtils.isEmpty(request.getName())) {
            NToast.shortToast(getContext(), "请输入群名称");
            LoadDialog.dismiss(getContext());
            return;
        }

        if (TextUtils.isEmpty(request.getPortraitUri())) {
            NToast.shortToast(getContext(), "请选择群头像");
            LoadDialog.dismiss(getContext());
            return;
        }

        // Portrait first: a value not starting with http is treated as a local file path.
        if (!request.getPortraitUri().startsWith("http")) {
            uploadImUri();
            return;
        }

        // Checked only once the portrait is a URL, so the two uploads never overlap; getShopLogo
        // is expected non-null here, as onActivityResult sets it together with the portrait.
        if (!request.getShopLogo().startsWith("http")) {
            uploadShopUri();
            return;
        }

        // Joins tag values with commas: entries x, y and the add entry (empty value) give "x,y,"
        // and the trailing comma is cut to "x,y". With no tags the request keeps the tag string it
        // already held.
        StringBuilder builder = new StringBuilder();
        List<TagModel> list = mAdapter.getData();
        for (TagModel t : list) {
            String tag = t.getValue();
            if (!TextUtils.isEmpty(tag)) {
                builder.append(tag);
                builder.append(",");
            }
        }
        if (builder.length() > 0) {
            request.setTag(builder.substring(0, builder.length() - 1));
        }
        request.setMaxMemberCount("2000");
        if (listener != null) {
            LoadDialog.dismiss(getContext());
            NLog.d("request", new Gson().toJson(request));
            listener.onComplete(request, 2);
        }
    }

    /**
     * Compresses the portrait file and uploads it with QiuNiuManager type 0; on success the first
     * returned URL replaces the local path and next() runs again, on error the chain stops with a
     * toast and the dialog closed.
     */
    private void uploadImUri() {
        String filePath = request.getPortraitUri();
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        List<String> paths = new ArrayList<>();
        Compressor compressor = new Compressor(getContext());
        File file = compressor.compressToFile(new File(filePath));
        paths.add(file.getAbsolutePath());
        QiuNiuManager manager = new QiuNiuManager(0, paths, new QiuNiuManager.QiuNiuUploadCallback() {
            @Override
            public void onSuccess(List<String> list) {
                request.setPortraitUri(list.get(0));
                next();
            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(getContext());
                NToast.shortToast(getContext(), "图片上传失败");
            }
        });
        manager.upload();
    }

    /**
     * Same flow as uploadImUri for the shop logo, using upload type 1 and writing the URL back to
     * shopLogo.
     */
    private void uploadShopUri() {
        String filePath = request.getShopLogo();
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        List<String> paths = new ArrayList<>();
        Compressor compressor = new Compressor(getContext());
        File file = compressor.compressToFile(new File(filePath));
        paths.add(file.getAbsolutePath());
        QiuNiuManager manager = new QiuNiuManager(1, paths, new QiuNiuManager.QiuNiuUploadCallback() {
            @Override
            public void onSuccess(List<String> list) {
                request.setShopLogo(list.get(0));
                next();
            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(getContext());
                NToast.shortToast(getContext(), "图片上传失败");
            }
        });
        manager.upload();
    }

    private void selectPhoto() {
        // Request code 0 is matched in onActivityResult.
        ImageSelector.single(this, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 0) {
                // The selector returns paths under "select_result"; only the first is used, as it
                // was opened with single.
                ArrayList<String> pathList = data.getStringArrayListExtra("select_result");
                String path = pathList.get(0);
                if (path != null) {
                    request.setPortraitUri(path);
                    // The same local path becomes both portrait and shop logo, so next() uploads
                    // the file twice, once per upload type.
                    request.setShopLogo(path);
                    ImageLoaderManager.getInstance().displayImage(path, mAvatarView, R.drawable.add_more);
                }
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        TagModel m = (TagModel) adapter.getItem(position);
        if (m != null) {
            if (m.getKey().equals("添加+")) {
                // The count includes the add entry: with 7 tags the count is 8 and adding is
                // allowed, with 8 tags it is 9 and refused, so at most 8 tags exist.
                if (adapter.getItemCount() > 8) {
                    NToast.shortToast(getContext(), "标签个数最多为8个");
                    return;
                }
                addTag();
            } else {
                // Tapping any other entry removes it; the upper bound keeps the last position, the
                // add entry, from being removed.
                if (position >= 0 && position < adapter.getItemCount() - 1) {
                    adapter.getData().remove(position);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void addTag() {
        // The entered text is both label and submitted value; inserting at index 0 keeps the add
        // entry last.
        InputDialog dialog = new InputDialog(getContext(), new InputDialog.CallBack() {
            @Override
            public void callback(String content) {
                TagModel m = new TagModel(content, content);
                mAdapter.getData().add(0, m);
                mAdapter.notifyDataSetChanged();
            }
        });
        dialog.show();
    }

    /**
     * After the base watcher's handling, each change sends the full text to checkGroupName, so one
     * server check runs per edit.
     */
    private EditTextWatcher watcher = new EditTextWatcher(32) {
        @Override
        public void afterTextChanged(Editable editable) {
            super.afterTextChanged(editable);
            checkGroupName(editable.toString());
        }
    };

    @Override
    public void onDestroyView() {
        // Detaching the watcher stops the old field from starting name checks once the view is
        // gone; mTitleView is null if initView never ran.
        if (mTitleView != null) {
            mTitleView.removeTextChangedListener(watcher);
        }
        super.onDestroyView();
    }

    /**
     * key is the shown label and value the text submitted in next(); the add entry is recognised
     * by its key and has an empty value.
     */
    private class TagModel {
        private String key;
        private String value;

        TagModel(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    private class TagAdapter extends BaseQuickAdapter<TagModel, BaseViewHolder> {

        TagAdapter(List<TagModel> list) {
            super(R.layout.rv_group_tag, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, TagModel item) {
            TextView mTVTag = helper.getView(R.id.tv_group_tag);
            Resources resources = mTVTag.getResources();
            Drawable drawable;
            if (item.getKey().equals("添加+")) {
                mTVTag.setTextColor(Color.parseColor("#333333"));
                mTVTag.setBackgroundResource(R.drawable.shop_type_normal);
                drawable = resources.getDrawable(R.drawable.icon_add_type);
                mTVTag.setText("添加");
            } else {
                mTVTag.setTextColor(Color.parseColor("#2395FF"));
                mTVTag.setBackgroundResource(R.drawable.shop_type_selected);
                drawable = resources.getDrawable(R.drawable.icon_delete_type);
                mTVTag.setText(item.getKey());
            }
            mTVTag.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
        }
    }
}
