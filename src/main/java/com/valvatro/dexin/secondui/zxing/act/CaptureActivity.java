package com.valvatro.dexin.secondui.zxing.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.valvatro.dexin.R;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.ui.activity.BaseActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫一扫: reads a QR code or bar code and returns its text under "barCode" with RESULT_OK.
 * The camera preview is not rebuilt here: the code is read from a picture instead, either one
 * passed as the intent's data Uri or one picked from the gallery, and decoded with zxing.
 */
public class CaptureActivity extends BaseActivity {

    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        setTitle("扫一扫");
        findViewById(R.id.btn_pick_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        });
        // A picture passed in the intent is decoded at once, without waiting for a pick.
        if (getIntent().getData() != null) {
            decode(getIntent().getData());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty pick leaves the screen open.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            decode(data.getData());
        }
    }

    /**
     * Decodes the picture at uri; found text ends the screen with the result, otherwise a toast
     * says nothing was found and the screen stays.
     */
    private void decode(Uri uri) {
        String text = null;
        // try-with-resources closes the stream. A null stream or a failed decode ends as "nothing
        // found".
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = in == null ? null : BitmapFactory.decodeStream(in);
            if (bitmap != null) {
                text = decode(bitmap);
            }
        } catch (IOException e) {
            // A read failure falls through to the not-found toast.
            e.printStackTrace();
        }
        if (text == null) {
            NToast.shortToast(this, "未发现二维码/条码");
            return;
        }
        Intent result = new Intent();
        result.putExtra("barCode", text);
        setResult(RESULT_OK, result);
        finish();
    }

    /** The text of the first code zxing finds in the bitmap, or null. */
    private static String decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One ARGB int per pixel, so memory is width*height*4 bytes; a 4000x3000 picture takes 48
        // MB.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER spends more time searching the still picture. CHARACTER_SET reads the text
        // bytes as UTF-8 when the code does not state a charset.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            Result result = new MultiFormatReader().decode(binaryBitmap, hints);
            return result.getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
