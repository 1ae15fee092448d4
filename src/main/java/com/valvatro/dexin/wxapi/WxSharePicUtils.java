/*
 * Sends a bitmap as an image message to a single WeChat chat, with a 150 by 150 JPEG thumbnail
 * made by WxShareUtils.bmpToByteArray. Each call creates and registers its own API object with the
 * app id it is given.
 */
package com.valvatro.dexin.wxapi;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares a picture (e.g. a QR code) to a WeChat chat through the WeChat SDK.
 */
public class WxSharePicUtils {

    private static final int THUMB_SIZE = 150;

    private final Context context;

    public WxSharePicUtils(Context context) {
        this.context = context;
    }

    public void WXsharePic(String appId, Bitmap bitmap) {
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, appId, true);
        wxapi.registerApp(appId);

        WXImageObject imageObject = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        // The thumbnail is forced to 150 by 150 whatever the source's aspect ratio, so a
        // non-square picture is stretched in it.
        msg.thumbData = WxShareUtils.bmpToByteArray(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true));

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The time-based transaction id marks this request apart from others; two calls in the
        // same millisecond get the same id.
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        wxapi.sendReq(req);
    }
}
