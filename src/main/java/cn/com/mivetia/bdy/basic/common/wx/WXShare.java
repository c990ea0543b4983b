/*
 * Shares a web page link to WeChat, either to a chat or to Moments. shareUrl first checks that
 * WeChat is installed. With no photo it sends at once; otherwise it loads the photo with Glide at
 * THUMB_SIZE and sends when the load ends. If the load fails, it sends without a thumbnail. send
 * builds the webpage message and the request.
 */
package cn.com.mivetia.bdy.basic.common.wx;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.common.ToastUtil;

/**
 * 微信分享网页；scene 0 为会话，1 为朋友圈
 */
public class WXShare {
    /**
     * Edge length in pixels of the square thumbnail, used both for the Glide request size and for
     * the final scaling.
     */
    private static final int THUMB_SIZE = 120;
    private final IWXAPI api;

    public WXShare(Context context) {
        String appId = context.getString(R.string.basic_wx_app_id);
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true);
        api.registerApp(appId);
        ToastUtil.init(context);
    }

    public void shareUrl(Context context, final int scene, final String title, final String url, final String describe, String photo) {
        if (!api.isWXAppInstalled()) {
            ToastUtil.show("您还没有安装微信");
            return;
        }
        if (TextUtils.isEmpty(photo)) {
            send(scene, title, url, describe, null);
            return;
        }
        // Glide loads in the background using the application context, and one of the callbacks
        // below then calls send.
        Glide.with(context.getApplicationContext()).asBitmap().load(photo).into(new CustomTarget<Bitmap>(THUMB_SIZE, THUMB_SIZE) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                send(scene, title, url, describe, resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                send(scene, title, url, describe, null);
            }

            // No view shows this bitmap, so there is nothing to clear here.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    private void send(int scene, String title, String url, String describe, Bitmap thumb) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = describe;
        if (thumb != null) {
            // Scaling here makes the thumbnail exactly THUMB_SIZE square, whatever size Glide
            // delivered.
            msg.setThumbImage(Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A transaction string based on the current time tags this request.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // Only scene 1 picks Moments (the timeline). Any other value, not just 0, goes to a chat
        // session.
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}
