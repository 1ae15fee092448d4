/*
 * Builds a picture-type ad request on top of BaseCreatePosterFragment, with a hint text and a grid
 * of up to nine images. The data list backs the adapter and holds the images plus, while fewer
 * than nine are chosen, a trailing "add" placeholder. On submit the theme banner is uploaded first
 * and submit runs again. After that the ad images are compressed where local, then uploaded, and
 * uploadData runs last. Deleting and picking images keep the placeholder rule in step with the
 * list.
 */
package com.valvatro.dexin.secondui.frag.ad.union;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.adapter.PublishFileAdapter;
import com.valvatro.dexin.secondui.bean.SelectableFileBean;
import com.valvatro.dexin.secondui.util.preview.QiuNiuManager;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.utils.image.Compressor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CreatePicturePosterFragment extends BaseCreatePosterFragment
        implements PublishFileAdapter.OnFileClickListener {

    private AppCompatEditText etPosterHintView;

    /**
     * Shared with the adapter, so every change here must be followed by an adapter notify call.
     */
    private ArrayList<SelectableFileBean> data = new ArrayList<>();
    private PublishFileAdapter adapter = new PublishFileAdapter(data, this, true);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> imgs = mAddPosterRequest.getAdImg();
        // Restores images already present in the request when the fragment is created again for
        // it.
        if (imgs != null && !imgs.isEmpty()) {
            for (String s : imgs) {
                data.add(SelectableFileBean.image(s));
            }
        }
        // With nine restored images there is no room left, so no placeholder is added.
        if (data.size() < 9){
            data.add(SelectableFileBean.add());
        }
        mAddPosterRequest.setType(1);
    }

    @Override
    protected View getChildView() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.fragment_create_picture_poster, null);
        etPosterHintView = find(inflate, R.id.et_poster_hint);
        etPosterHintView.setText(mAddPosterRequest.getFont());
        RecyclerView rvImages = find(inflate, R.id.rv_poster_images);
        rvImages.setAdapter(adapter);
        return inflate;
    }

    @Override
    protected void submit() {
        // The hint is copied into the request before any upload, so it is kept across the submit
        // re-entry after the banner upload.
        String hint = getEditText(etPosterHintView);
        mAddPosterRequest.setFont(hint);
        LoadDialog.show(getContext());
        // Same rule as the link fragment: a banner that is not an http URL is uploaded first, and
        // submit then runs again with the remote URL.
        if (!mAddPosterRequest.getThemeImg().startsWith("http")) {
            uploadBanner();
            return;
        }
        // More than one entry means at least one real image, because the placeholder alone makes a
        // size of 1.
        if (data.size() > 1) {
            uploadImages();
            return;
        }
        // With no images picked, an empty list is sent rather than keeping older values.
        mAddPosterRequest.setAdImg(new ArrayList<>());
        uploadData();
    }

    private void uploadBanner() {
        List<String> imgs = new ArrayList<>();
        imgs.add(mAddPosterRequest.getThemeImg());
        QiuNiuManager manager = new QiuNiuManager(imgs, new QiuNiuManager.QiuNiuUploadCallback() {
            @Override
            public void onSuccess(List<String> results) {
                mAddPosterRequest.setThemeImg(results.get(0));
                submit();
            }

            @Override
            public void onError(Throwable error) {
                LoadDialog.dismiss(getContext());
                NToast.shortToast(getContext(), error.toString());
            }
        });
        manager.upload();

    }

    private void uploadImages() {
        List<String> imgs = new ArrayList<>();
        for (SelectableFileBean bean : data) {
            // Entries without a thumb path are not uploaded.
            if (TextUtils.isEmpty(bean.getThumbPath())) {
                continue;
            }
            // Images that are already remote keep their URL; only local files go through
            // compression.
            if (bean.getThumbPath().startsWith("http")) {
                imgs.add(bean.getThumbPath());
            } else {
                imgs.add(getCompressorImage(getContext(),bean.getThumbPath()).getAbsolutePath());
            }
        }
        uploadImages(imgs);
    }

    private void uploadImages(List<String> imgs) {
        QiuNiuManager manager = new QiuNiuManager(imgs, new QiuNiuManager.QiuNiuUploadCallback() {
            @Override
            public void onSuccess(List<String> results) {
                // The results replace the request's whole image list, with the kept remote URLs
                // and the new uploads together.
                mAddPosterRequest.setAdImg(results);
                uploadData();
            }

            @Override
            public void onError(Throwable error) {
                LoadDialog.dismiss(getContext());
                NToast.shortToast(getContext(), error.toString());
            }
        });
        manager.upload();

    }

    private File getCompressorImage(Context context,String path){
        Compressor compressor = new Compressor(context);
        File file = new File(path);
        File compressToFile = compressor.compressToFile(file);
        // Falls back to the original file when compression gives no file.
        return compressToFile == null ? file : compressToFile;
    }

    @Override
    public void onDelete(int position) {
        // Negative positions, such as a missing adapter position, are ignored.
        if (position < 0) {
            return;
        }
        data.remove(position);
        adapter.notifyItemRemoved(position);
        // Example: with nine images and no placeholder, deleting one leaves eight entries with no
        // placeholder, so one is appended and the list has nine entries again.
        if (data.size() == 9 || checkData()) {
            return;
        }
        data.add(SelectableFileBean.add());
        adapter.notifyItemInserted(data.size() - 1);
    }

    // true when the "add" placeholder item is present
    private boolean checkData() {
        for (SelectableFileBean bean : data) {
            if (bean.getFileType() == -1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onAdd(int position) {
        // up to 9 images; the list still holds the "add" placeholder
        onPickImageDialog(true, (10 - data.size()), 3, 4);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Intent parameter hides the data field, which is why the list below is reached as
        // this.data.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        List<SelectableFileBean> newFiles = new ArrayList<>();
        switch (requestCode) {
            // Code 3 returns one path under "key_path"; code 4 returns a list under
            // "key_result_data".
            case 3:
                SelectableFileBean bean = SelectableFileBean.image(data.getStringExtra("key_path"));
                newFiles.add(bean);
                break;
            case 4:
                ArrayList<String> resultData = data.getStringArrayListExtra("key_result_data");
                for (String path : resultData) {
                    SelectableFileBean selectableFileBean = SelectableFileBean.image(path);
                    newFiles.add(selectableFileBean);
                }
                break;
        }
        if (newFiles.isEmpty()) {
            return;
        }
        // insert before the "add" placeholder, and drop it once 9 images are reached
        this.data.addAll(this.data.size() - 1, newFiles);
        if (this.data.size() == 10) {
            this.data.remove(9);
        }
        adapter.notifyDataSetChanged();
    }

}
