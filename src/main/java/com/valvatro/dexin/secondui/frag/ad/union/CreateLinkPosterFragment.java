/*
 * Builds a link-type ad request on top of BaseCreatePosterFragment by adding a URL field.
 * Validation adds the URL check after the base checks. On submit, a theme image that is still a
 * local path is uploaded through QiuNiuManager first, and the upload then re-enters submit. Once
 * the image is a remote URL, the data is sent.
 */
package com.valvatro.dexin.secondui.frag.ad.union;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.util.preview.QiuNiuManager;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.server.widget.LoadDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建链接广告的fragment
 */
public class CreateLinkPosterFragment extends BaseCreatePosterFragment
        implements View.OnClickListener {

    private AppCompatEditText etLinkView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Type 2 marks a link ad; the picture fragment sets 1.
        mAddPosterRequest.setType(2);
    }

    @Override
    protected View getChildView() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.fragment_create_link_poster, null);
        etLinkView = find(inflate, R.id.et_poster_link);
        // Prefills the field from the request, so values already held by the request show up
        // again.
        etLinkView.setText(mAddPosterRequest.getUrl());
        return inflate;
    }

    @Override
    public boolean checkParams() {
        boolean checkParams = super.checkParams();

        // The URL is only checked and stored when the base checks pass, so a failed base check
        // never shows the URL toast.
        if (checkParams) {
            String url = getEditText(etLinkView);
            if (TextUtils.isEmpty(url)) {
                NToast.shortToast(getContext(), "请输入推广网址");
                return false;
            }
            mAddPosterRequest.setUrl(url);
        }

        return checkParams;
    }

    @Override
    protected void submit() {
        LoadDialog.show(getContext());
        // Any theme image not starting with "http" counts as local; after a successful upload it
        // holds the returned URL, and the second submit goes straight to uploadData.
        if (!mAddPosterRequest.getThemeImg().startsWith("http")) {
            uploadImage();
            return;
        }
        uploadData();
    }

    private void uploadImage() {
        List<String> imgs = new ArrayList<>();
        imgs.add(mAddPosterRequest.getThemeImg());
        QiuNiuManager manager = new QiuNiuManager(imgs, new QiuNiuManager.QiuNiuUploadCallback() {
            @Override
            public void onSuccess(List<String> results) {
                // Only one path is uploaded, so the first result is the new theme image URL.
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
}
