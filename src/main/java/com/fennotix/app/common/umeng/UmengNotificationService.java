/*
 * Receives push messages and turns each into a custom status-bar notification. onMessage reads the
 * JSON in the intent's "body" extra and maps its inner "body" object to a Message, filling photo
 * and url by hand. showNotification then builds a RemoteViews with title, text and an image
 * fetched from the photo URL, and posts it. MyApplication.remoteid serves as both notification id
 * and PendingIntent request code, and is incremented after each post.
 */
package com.fennotix.app.common.umeng;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.RemoteViews;

import cn.com.mivetia.bdy.basic.activity.LinkActivity;
import cn.com.mivetia.bdy.basic.entity.item.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fennotix.app.MyApplication;
import com.fennotix.app.R;
import com.umeng.message.UmengMessageService;

import java.io.IOException;
import java.net.URL;

public class UmengNotificationService extends UmengMessageService {
    @Override
    public void onMessage(Context context, Intent intent) {
        String message = intent.getStringExtra("body");
        Log.d("umengMsg",message);
        // The extra holds an outer JSON object; the fields used all come from its nested "body"
        // object.
        JSONObject jsonObject = JSON.parseObject(message);
        Message umengMessage = JSON.parseObject(jsonObject.getJSONObject("body").toJSONString(), Message.class);
        JSONObject jb = jsonObject.getJSONObject("body");
        // Photo is taken from the "phone" key of the body, and url from "url", overriding whatever
        // the automatic mapping set.
        umengMessage.setPhoto(jb.getString("phone"));
        umengMessage.setUrl(jb.getString("url"));
        showNotification(context, umengMessage, intent);
    }

    public void showNotification(Context context, Message umengMessage, Intent intent) {
        //设置statubar
        Notification notificationn = new Notification();
        notificationn.icon = R.mipmap.logo;
        notificationn.tickerText = umengMessage.getTicker();
        notificationn.when = System.currentTimeMillis();
        //点击的时候自动取消Notification
        notificationn.flags = Notification.FLAG_AUTO_CANCEL;
        // Tapping the notification as a whole relaunches with the received intent;
        // FLAG_UPDATE_CURRENT makes a repeated request code carry the newest extras.
        notificationn.contentIntent = PendingIntent.getActivity(context, MyApplication.remoteid, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        //设置Notification的View
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.layout_notification);
        remoteViews.setTextViewText(R.id.title ,umengMessage.getTitle());
        remoteViews.setTextViewText(R.id.describe ,umengMessage.getText());
        //加载图片，失败时使用默认图标
        Bitmap bitmap=null;
        try {
            // The image is downloaded on the calling thread; a null decode is turned into an
            // IOException so it shares the fallback path with network failures.
            bitmap = BitmapFactory.decodeStream(new URL(umengMessage.getPhoto()).openStream());
            if (bitmap == null) {
                throw new IOException("Unable to decode image");
            }
            // The picture is scaled to 120 by 150 pixels and the full-size bitmap is recycled
            // right away, since only the scaled copy is kept.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 120, 150, true);
            bitmap.recycle();
            bitmap = scaledBitmap;
        } catch (IOException e) {
            bitmap=BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo);
        }
        remoteViews.setImageViewBitmap(R.id.pic,bitmap);
        Intent broadcastIntentYes = new Intent(this, LinkActivity.class);
        broadcastIntentYes.putExtra("url", umengMessage.getUrl());
        broadcastIntentYes.putExtra("remoteid", MyApplication.remoteid);
        // The container area opens LinkActivity with the message url and the id in use, so that
        // activity can tell which notification it came from.
        PendingIntent pi= PendingIntent.getActivity(context,MyApplication.remoteid,broadcastIntentYes,PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.container, pi);
        notificationn.contentView = remoteViews;

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        //用mNotificationManager的cancel方法取消的通知
        int notify_id = MyApplication.remoteid;
        manager.notify(notify_id, notificationn);
        // Incrementing after notify gives the next message a new id and request code, so earlier
        // notifications and their intents stay in place.
        MyApplication.remoteid++;
    }
}
