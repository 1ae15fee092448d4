/*
 * Base fragment that inflates the layout from getLayoutId, hands the view to initView, and tracks
 * in isViewDestroyed whether that view is alive. It bundles helpers for finishing the host
 * activity, reading trimmed text, checking permissions and picking images. onPickImageDialog
 * checks permissions, shows a two-option dialog and routes the choice to openCamera or
 * openGallery; their results come back to this fragment under the caller's request codes.
 * ChenjieActivity calls onBackPressed to decide whether to go back.
 */
package com.valvatro.dexin.secondui.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.valvatro.dexin.secondui.activity.find.CameraActivity;
import com.valvatro.dexin.secondui.activity.publish.view.MediaSelectorActivity;
import com.valvatro.dexin.secondui.frag.BaseFragment;

import io.rong.imkit.utilities.OptionsPopupDialog;

import java.util.Objects;

public abstract class ChenjieFragment extends BaseFragment {

    /**
     * Cleared in onViewCreated and set in onDestroyView, so asynchronous callbacks can check it
     * before touching views that may be gone.
     */
    protected boolean isViewDestroyed = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        isViewDestroyed = false;
        initView(v);
    }

    protected abstract void initView(View v);

    protected abstract int getLayoutId();

    /**
     * The caller's declared type decides the unchecked cast, so a mismatch throws
     * ClassCastException at the call site; a missing id gives null.
     */
    protected <T extends View> T find(View v, @IdRes int id) {
        return v.findViewById(id);
    }

    protected void finish() {
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Sends RESULT_OK with an empty intent and does nothing when the fragment has no activity.
     */
    protected void finishForResult() {
        final Intent intent = new Intent();
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    protected String getEditText(EditText editText) {
        // A null Editable yields an empty string; otherwise leading and trailing whitespace is
        // dropped.
        return editText.getText() != null ? editText.getText().toString().trim() : "";
    }

    protected void onPickImageDialog(final boolean multi, final int maxCount, final int cameraRequestCode, final int galleryRequestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and above, if any of the three permissions is missing, all three are
            // requested with request code 0 and the method returns without a dialog, so the caller
            // must call it again once they are granted. It throws if the fragment has no activity.
            if (!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    || !checkPermission(Manifest.permission.CAMERA)
                    || !checkPermission(Manifest.permission.RECORD_AUDIO)) {
                final String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO
                };
                ActivityCompat.requestPermissions(Objects.requireNonNull(getActivity()), permission, 0);
                return;
            }
        }
        String[] titles = {"拍照", "从手机相册选择"};
        new OptionsPopupDialog(getContext(), titles)
                .setOptionsPopupDialogListener(which -> {
                    // Index 0, the first title, opens the camera; any other index opens the
                    // gallery.
                    if (which == 0) {
                        openCamera(cameraRequestCode);
                    } else {
                        openGallery(multi, maxCount, galleryRequestCode);
                    }
                }).show();
    }

    protected boolean checkPermission(String permission) {
        Context context = getContext();
        // Starts as denied, so a detached fragment with no context always reports false.
        int permissionCheck = PackageManager.PERMISSION_DENIED;
        if (context != null) {
            permissionCheck = ActivityCompat.checkSelfPermission(context, permission);
        }
        return permissionCheck == PackageManager.PERMISSION_GRANTED;
    }

    protected void openCamera(int requestCode) {
        Intent intent = new Intent(getContext(), CameraActivity.class);
        intent.putExtra("key_camera_feature", 257);
        startActivityForResult(intent, requestCode);
    }

    protected void openGallery(boolean multi, int maxCount, int requestCode) {
        if (multi) {
            // multi passes maxCount on; the single variant ignores it.
            MediaSelectorActivity.multi(this, maxCount, requestCode);
        } else {
            MediaSelectorActivity.single(this, requestCode);
        }
    }

    /**
     * Return true to consume the back press; false lets ChenjieActivity go back.
     */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewDestroyed = true;
    }

    public boolean checkParams() {
        return false;
    }
}
