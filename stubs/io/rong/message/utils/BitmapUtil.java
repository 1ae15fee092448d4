// Stand-in for the IM SDK (io.rong.*): bitmap helpers.
package io.rong.message.utils;

import android.content.Context;
import android.graphics.Bitmap;

public class BitmapUtil {

    /**
     * A blurred copy: the bitmap is scaled down by scale, box-blurred with the radius, and scaled
     * back up.
     */
    public static Bitmap getBlurryBitmap(Context context, Bitmap original, float radius, float scale) {
        int width = Math.max(1, Math.round(original.getWidth() * scale));
        int height = Math.max(1, Math.round(original.getHeight() * scale));
        Bitmap small = Bitmap.createScaledBitmap(original, width, height, true);
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] blurred = new int[pixels.length];
        int r = Math.max(1, Math.round(radius));
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int a = 0;
                int red = 0;
                int green = 0;
                int blue = 0;
                int count = 0;
                for (int dy = -r; dy <= r; dy++) {
                    int yy = Math.min(height - 1, Math.max(0, y + dy));
                    for (int dx = -r; dx <= r; dx++) {
                        int xx = Math.min(width - 1, Math.max(0, x + dx));
                        int c = pixels[yy * width + xx];
                        a += c >>> 24;
                        red += (c >> 16) & 0xff;
                        green += (c >> 8) & 0xff;
                        blue += c & 0xff;
                        count++;
                    }
                }
                blurred[y * width + x] = (a / count) << 24 | (red / count) << 16 | (green / count) << 8 | (blue / count);
            }
        }
        Bitmap result = Bitmap.createBitmap(blurred, width, height, Bitmap.Config.ARGB_8888);
        return Bitmap.createScaledBitmap(result, original.getWidth(), original.getHeight(), true);
    }
}
