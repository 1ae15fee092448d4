package com.valvatro.dexin.wxapi;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * Shares a web page to WeChat through the WeChat SDK.
 */
public class WxShareUtils {

    private static final int THUMB_SIZE = 150;

    /**
     * @param type  what is shared (1 an invitation, 2 an ad or goods page); part of the request's
     *              transaction id
     * @param scene 0 to a chat, 1 to Moments
     */
    public static void shareWeb(Context context, String appId, String webUrl, String title,
                                String content, Bitmap bitmap, int type, int scene) {
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, appId, true);
        wxapi.registerApp(appId);

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = content;
        // Without a bitmap no thumbnail is set, and the page goes out with title and description
        // only.
        if (bitmap != null) {
            msg.thumbData = bmpToByteArray(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true));
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // For example, type 2 at time 1700000000000 gives "webpage2_1700000000000".
        req.transaction = "webpage" + type + "_" + System.currentTimeMillis();
        req.message = msg;
        // Every scene other than 1, not only 0, goes to a chat.
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxapi.sendReq(req);
    }

    /**
     * Always JPEG at quality 85, so any transparency in bmp is lost.
     */
    static byte[] bmpToByteArray(Bitmap bmp) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 85, output);
        return output.toByteArray();
    }
}
