/*
 * Sends a web page card to WeChat through the Tencent open SDK. shareWeb puts the URL into a
 * WXWebpageObject, wraps it in a WXMediaMessage with title, description and thumbnail, then sends
 * a SendMessageToWX request to the chosen scene. If WeChat is not installed, it shows a toast and
 * stops.
 */
package com.abc.project.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.abc.project.CircleSdkConfig;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享
 */
public class WxShareUtils {
    /**
     * 分享网页
     *
     * @param context     上下文
     * @param webPageUrl  分享的 URL
     * @param title       分享卡片标题
     * @param description 描述内容
     * @param scene       SendMessageToWX.Req.WXSceneSession 聊天界面
     *                    SendMessageToWX.Req.WXSceneTimeline 朋友圈
     *                    SendMessageToWX.Req.WXSceneFavorite 收藏
     */
    public static void shareWeb(Context context, String webPageUrl, String title, String description, Bitmap thumb, int scene) {
        // The app id is read from the CircleSdkConfig singleton, and a new IWXAPI is requested on
        // every call.
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, CircleSdkConfig.getInstance().getWxApiId());
        // This check comes first, so nothing is built or sent when WeChat is missing.
        if (!iwxapi.isWXAppInstalled()) {
            Toast.makeText(context, "您还没有安装微信", Toast.LENGTH_SHORT).show();
            return;
        }

        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = webPageUrl;

        WXMediaMessage message = new WXMediaMessage(webpageObject);
        message.title = title;
        message.description = description;
        message.setThumbImage(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag is fixed, so every web share sent here carries the same value.
        req.transaction = "webpage";
        req.message = message;
        req.scene = scene;
        // The boolean that sendReq returns is ignored, so the caller is not told whether the
        // request was handed off.
        iwxapi.sendReq(req);
    }
}
