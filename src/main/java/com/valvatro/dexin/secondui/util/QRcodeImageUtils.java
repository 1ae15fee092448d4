/*
 * Renders a text string as a square QR code bitmap and, when a picture is given, places a rounded,
 * white-bordered copy of it in the center. createQRcodeImage drives the flow: it encodes with
 * ZXing and paints the module matrix into an ARGB bitmap. It then passes the picture through
 * getRoundRectBitmap, which itself calls whiteEdgeBitmap, and then through addLogo, before handing
 * the result to the listener. All of this runs synchronously on the calling thread, and the
 * Context is used only to convert dp to pixels.
 */
package com.valvatro.dexin.secondui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class QRcodeImageUtils {

    private Context context;

    public QRcodeImageUtils(Context context) {
        this.context = context;
    }

    public void createQRcodeImage(String content, Bitmap headimage, QRcodeBitmapListener qRcodeBitmapListener) {
        // The code is 250 dp on each side, converted to pixels. Null or empty content produces
        // nothing and the listener is not called; the same happens when encoding throws
        // WriterException.
        int marginW = DensityUtil.dip2px(context, 250);
        int marginH = DensityUtil.dip2px(context, 250);

        if (content != null && !"".equals(content) && content.length() >= 1) {
            try {
                Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
                hints.put(EncodeHintType.CHARACTER_SET, "utf-8"); // 设置字符编码
                // Error correction level H lets the code still scan with part of it covered, which
                // leaves room for the center logo.
                hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H); // 设置二维码容错率
                hints.put(EncodeHintType.MARGIN, 1);//边框

                BitMatrix bm = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, marginW, marginH, hints);
                int w = marginW;
                int h = marginH;

                int[] pixels = new int[w * h]; //所有二维码中的点集

                // Each module becomes one opaque black or white pixel, stored row by row at index
                // y * w + x.
                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < w; x++) {
                        if (bm.get(x, y)) {
                            pixels[y * w + x] = 0xff000000;
                        } else {
                            pixels[y * w + x] = 0xffffffff;
                        }

                    }

                }

                Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                bitmap.setPixels(pixels, 0, w, 0, 0, w, h);

                if (headimage != null) {
                    headimage = getRoundRectBitmap(headimage);
                    bitmap = addLogo(bitmap, headimage);
                }

                // The listener is called on the caller's thread before createQRcodeImage returns;
                // with a null listener the bitmap is discarded.
                if (qRcodeBitmapListener != null) {
                    qRcodeBitmapListener.getQRcodeBitmap(bitmap);
                }
            } catch (WriterException e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * 在二维码中间添加Logo图案
     * 将Logo绘制在二维码上
     */
    private static Bitmap addLogo(Bitmap src, Bitmap logo) {
        // Returns null for a missing or zero-size QR bitmap or for a drawing error. For a missing
        // or zero-size logo it returns the QR bitmap unchanged.
        if (src == null) {
            return null;
        }
        if (logo == null) {
            return src;
        }
        //获取图片的宽高
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();
        if (srcWidth == 0 || srcHeight == 0) {
            return null;
        }
        if (logoWidth == 0 || logoHeight == 0) {
            return src;
        }
        // This scale makes the logo one fifth of the QR width. The canvas is scaled about its
        // center and the logo is drawn centered in unscaled coordinates, so it stays centered: a
        // 750 px code with a 300 px logo gives 0.5, and the logo drawn from 225 to 525 scales to
        // 300 to 450, a 150 px square.
        float scaleS = srcWidth * 1.0f / 5 / logoWidth;
        //创建一个bitmap
        Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(src, 0, 0, null);
            canvas.scale(scaleS, scaleS, srcWidth / 2, srcHeight / 2);
            canvas.drawBitmap(logo, (srcWidth - logoWidth) / 2, (srcHeight - logoHeight) / 2, null);
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            e.getStackTrace();
            return null;
        }
        return bitmap;
    }

    /**
     * 加白边
     */
    public Bitmap whiteEdgeBitmap(Bitmap emojiBitmap) {
        //统一长宽
        int width = (emojiBitmap.getWidth() < emojiBitmap.getHeight()) ? emojiBitmap
                .getWidth() : emojiBitmap.getHeight();
        // The photo is cropped to the top-left square of its shorter side; with margin 0, the
        // output is exactly that square's size.
        int margin = 0;//头像的间距
        int innerw = width + margin;
        //裁剪成方
        Bitmap squarePhoto = Bitmap.createBitmap(emojiBitmap, 0, 0, width, width);
        //白色圆角矩形
        Bitmap whitePhoto = Bitmap.createBitmap(innerw, innerw, Bitmap.Config.ARGB_8888);
        Canvas wCanvas = new Canvas(whitePhoto);
        Paint wPaint = new Paint();
        wPaint.setAntiAlias(true);
        wCanvas.drawARGB(0, 0, 0, 0);
        wPaint.setColor(Color.WHITE);
        wCanvas.drawBitmap(squarePhoto, margin, margin, wPaint);
        // DST_ATOP keeps the result only inside the rounded rectangle of radius 25. Inside it, the
        // photo's opaque pixels stay and its transparent pixels turn white; outside it, everything
        // becomes transparent.
        wPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
        RectF r = new RectF(0, 0, innerw, innerw);
        wCanvas.drawRoundRect(r, 25, 25, wPaint);

        return whitePhoto;
    }

    /**
     * 圆角
     */
    public Bitmap getRoundRectBitmap(Bitmap bitmap) {
        //统一长宽
        int width = (bitmap.getWidth() < bitmap.getHeight()) ? bitmap
                .getWidth() : bitmap.getHeight();

        // The output is a square of the shorter side, and the top-left area of the source of that
        // size is used without scaling.
        Bitmap output = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);
        Paint mPaint = new Paint();

        final Rect rec = new Rect(0, 0, width, width);

        mPaint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);

        mPaint.setColor(0xff424242);
        /**
         * 设置圆角
         */
        RectF rectF = new RectF(6, 6, width - 6, width - 6);
        float roundPx = 25;
        canvas.drawRoundRect(rectF, roundPx, roundPx, mPaint);

        // SRC_IN keeps the source picture only where the rectangle was drawn. This leaves a 6 px
        // transparent band, which whiteEdgeBitmap fills with white to form the border.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rec, rec, mPaint);
        return whiteEdgeBitmap(output);
    }

    /**
     * Receives the finished bitmap from createQRcodeImage.
     */
    public interface QRcodeBitmapListener {
        void getQRcodeBitmap(Bitmap bitmap);
    }

}
