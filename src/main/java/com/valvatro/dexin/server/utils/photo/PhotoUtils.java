/*
 * Runs a shoot-or-pick, crop and deliver flow for one square picture. takePicture or selectPicture
 * starts another app; the host passes that app's result to onActivityResult, which sends a camera
 * or gallery picture to crop and hands the crop result to the listener. Both working files sit in
 * a "photo" folder of the external cache, or of the internal cache when there is none, and each
 * run overwrites them. Backing out, a missing app and a failed copy all end in onPhotoCancel.
 */
package com.valvatro.dexin.server.utils.photo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.valvatro.dexin.server.utils.NLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a photo or picks one from the gallery, has it cropped to a square, and hands the result
 * to the listener as a file Uri. The caller passes its onActivityResult for request codes
 * 2 (camera), 3 (gallery) and 4 (crop) on to {@link #onActivityResult}.
 */
public class PhotoUtils {

    private static final String TAG = "PhotoUtils";
    /**
     * Request codes that the host must forward unchanged; they must not clash with the host's own
     * request codes, because onActivityResult acts on these numbers alone.
     */
    private static final int INTENT_TAKE = 2;
    private static final int INTENT_SELECT = 3;
    private static final int INTENT_CROP = 4;
    private static final String CROP_ACTION = "com.android.camera.action.CROP";

    private final OnPhotoResultListener onPhotoResultListener;

    public PhotoUtils(OnPhotoResultListener onPhotoResultListener) {
        this.onPhotoResultListener = onPhotoResultListener;
    }

    /**
     * Opens the camera, which writes the photo to a file of the app's cache.
     */
    public void takePicture(Activity activity) {
        File file = takenFile(activity);
        // Removes a picture left by an earlier run before the camera writes the new one to the
        // same path.
        file.delete();
        // getUriForFile throws IllegalArgumentException when the authority, the package name plus
        // ".FileProvider", is not a declared provider or the file lies outside its paths.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".FileProvider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The grant flags let the camera app write through the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startForResult(activity, intent, INTENT_TAKE);
    }

    /**
     * Opens the gallery to pick one image.
     */
    public void selectPicture(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startForResult(activity, intent, INTENT_SELECT);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Any result that is not OK reports a cancel before requestCode is checked, even for codes
        // that are not one of these three, so the host should forward only these three codes.
        if (resultCode != Activity.RESULT_OK) {
            onPhotoResultListener.onPhotoCancel();
            return;
        }
        switch (requestCode) {
            case INTENT_TAKE:
                // The camera returns no data, so the picture is read back from the file that
                // takePicture chose, through a rebuilt Uri.
                crop(activity, FileProvider.getUriForFile(activity, activity.getPackageName() + ".FileProvider", takenFile(activity)));
                break;
            case INTENT_SELECT:
                // The gallery may answer OK without a Uri, which counts as a cancel.
                if (data == null || data.getData() == null) {
                    onPhotoResultListener.onPhotoCancel();
                } else {
                    crop(activity, data.getData());
                }
                break;
            case INTENT_CROP:
                // The cropped picture is read from cropFile, not from data, because crop asked the
                // crop screen to write there.
                onPhotoResultListener.onPhotoResult(Uri.fromFile(cropFile(activity)));
                break;
        }
    }

    /**
     * Asks a crop screen for a 300 x 300 square into the crop file; with no crop screen on the
     * device the picture is used as it is.
     */
    private void crop(Activity activity, Uri source) {
        File out = cropFile(activity);
        // Clears the last crop so that this run's output cannot be mixed up with it.
        out.delete();
        Intent intent = new Intent(CROP_ACTION);
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // With return-data false, the crop screen writes to EXTRA_OUTPUT instead of returning a
        // bitmap in the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Only a device that can resolve the crop action gets the crop screen; otherwise the code
        // below runs.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, INTENT_CROP);
            return;
        }
        // Fallback: copies the source bytes unchanged into the crop file, so the result is neither
        // square nor 300 x 300.
        try (InputStream in = activity.getContentResolver().openInputStream(source);
             OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int n;
            // A null stream skips the loop, and the empty crop file is still delivered.
            while (in != null && (n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
        } catch (IOException e) {
            NLog.e(TAG, "cannot copy picture", e);
            onPhotoResultListener.onPhotoCancel();
            return;
        }
        onPhotoResultListener.onPhotoResult(Uri.fromFile(out));
    }

    private void startForResult(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // No app can handle the intent, so the flow ends as a cancel instead of crashing.
            NLog.e(TAG, "no activity for " + intent.getAction());
            onPhotoResultListener.onPhotoCancel();
        }
    }

    private static File takenFile(Activity activity) {
        // The external cache dir can be null, for example when shared storage is not available, so
        // the internal cache is used then.
        File dir = new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir(), "photo");
        dir.mkdirs();
        return new File(dir, "take.jpg");
    }

    private static File cropFile(Activity activity) {
        File dir = new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir(), "photo");
        dir.mkdirs();
        return new File(dir, "crop.jpg");
    }

    public interface OnPhotoResultListener {
        void onPhotoResult(Uri uri);

        void onPhotoCancel();
    }
}
