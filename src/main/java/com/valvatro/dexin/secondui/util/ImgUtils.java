/*
 * Gathers two static media helpers. One writes a Bitmap as a JPEG into an app folder on external
 * storage and asks the media scanner to index it. The other builds a list of device thumbnails,
 * each paired with the file path of the image it belongs to, using two rounds of MediaStore
 * queries.
 */
package com.valvatro.dexin.secondui.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.valvatro.dexin.SecondApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class ImgUtils {
    private ArrayList<HashMap<String, String>> imgs;

    public ImgUtils() {
        imgs = new ArrayList<HashMap<String, String>>();
    }

    /**
     * 保存本地相册
     *
     * @param mContext
     * @param bmp
     * @return
     */
    public static boolean saveImageToGallery(Context mContext, Bitmap bmp) {
        String ss=Environment.getExternalStorageDirectory().getAbsolutePath();
        // The folder is anxin/shareimg under the external storage root; mkdirs also creates any
        // missing parents.
        String path = ss + File.separator
                + "anxin/shareimg";
        File tempFile = new File(path);
        if (!tempFile.exists()) {
            tempFile.mkdirs();
        }

        boolean suc = false;
        // 首先保存图片
        String fileName = System.currentTimeMillis() + ".jpg";
        // The file name is the current time in milliseconds followed by .jpg.
        File file = new File(tempFile, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Writes JPEG at quality 60 of 100. compress returns false if encoding fails, and that
            // flag, not whether the file exists, becomes the method's result.
            suc = bmp.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            fos.flush();
            fos.close();
            // The scan broadcast is sent whatever compress returned, as long as no IOException
            // occurred.
            Uri uri = Uri.fromFile(file);
            // 最后通知图库更新
            mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException from opening, flushing or closing the stream ends the method with
            // false.
            return false;
        }
        if (suc) {
            return true;
        } else {
            return false;
        }
    }

    public static ArrayList<HashMap<String, String>> getAllPictures() {
        ArrayList<HashMap<String, String>> imgs = new ArrayList<HashMap<String, String>>();
        // Uses the application's context, so this works without any Activity.
        ContentResolver cr = SecondApplication.getInstance().getApplicationContext().getContentResolver();
        //相册路径、名称
        Cursor c = cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA},
                null, null, null);
        // First pass: one map per thumbnail row, with the source image's id under image_id_path
        // and the thumbnail file path under thumbnail_path.
        if (c.moveToFirst()) {
            do {
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("image_id_path", "" + c.getInt(0));
                hashMap.put("thumbnail_path", c.getString(1));
                imgs.add(hashMap);
            } while (c.moveToNext());
        }
        c.close();
        //根据第一步查出来的结果_id来查询出图片的真实路径
        for (int i = 0; i < imgs.size(); i++) {
            HashMap<String, String> hash = imgs.get(i);
            String image_id = hash.get("image_id_path");
            // Second pass: looks up the full-size image row whose _ID equals the stored id and
            // puts its DATA column, the file path, under image_id. If no row matches, the map
            // keeps only the two first-pass keys.
            Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{
                            MediaStore.Images.Media.DATA},
                    MediaStore.Images.Media._ID + "=" + image_id, null, null);
            if (cursor.moveToFirst()) {
                do {
                    hash.put("image_id", cursor.getString(0));
                    // hash is already this list element, so set stores the same map back; if
                    // several rows came back, the last row's path would remain.
                    imgs.set(i, hash);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return imgs;
    }

}
