/*
 * Shows and updates download-progress notifications keyed by an integer id. showNotification
 * builds a notification with a custom progress layout and remembers it in a map. updateProgress
 * rewrites the progress bar of that remembered notification and re-posts it, and cancel removes it
 * from the tray and from the map.
 */
package com.fennotix.app.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.fennotix.app.MainActivity;
import com.fennotix.app.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 通知类
 */
public class NotificationUtil {
    private Context mContext;

    /**
     * Holds the Notification objects already posted; updateProgress mutates these same objects, so
     * an id is only usable after showNotification and until cancel.
     */
    private Map<Integer, Notification> map = null;

    /**
     * One value shared by all ids: each showNotification call overwrites it, and every later
     * updateProgress uses the latest value as the bar maximum.
     */
    private int totalLen;//文件的全部长度

    private NotificationManager manager;

    public NotificationUtil(Context mContext) {
        this.mContext = mContext;
        manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        map = new HashMap<Integer, Notification>();
    }

    //设置notification的参数，拥有对参数进行设置的方法
    public void showNotification(int id, int totalLen) {
        this.totalLen = totalLen;
        //相同的id不可用notify发出新的通知，与Toast不同
        if (!map.containsKey(id)) {
            Notification notification = new Notification();
            notification.tickerText = "开始下载";
            notification.when = System.currentTimeMillis();
            notification.icon = R.mipmap.logo;
            //点击的时候自动取消Notification
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            //点击Notification打开Activity
            Intent intent = new Intent(mContext, MainActivity.class);
            // Request code 0 with no flags, so every notification from this class refers to the
            // same kind of MainActivity intent.
            PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, intent, 0);
            notification.contentIntent = contentIntent;
            RemoteViews remoteView = new RemoteViews(mContext.getPackageName(), R.layout.notification_contentview);
            notification.contentView = remoteView;
            manager.notify(id, notification);
            map.put(id, notification);

        }
    }

    //删除notification
    public void cancel(int id) {
        manager.cancel(id);
        map.remove(id);
    }

    //更新notification中的进度条数据
    public void updateProgress(int id, int progress) {
        // Unknown or cancelled ids are ignored. For example, with totalLen 2000 and progress 500
        // the bar shows a quarter full.
        Notification notification = map.get(id);
        if (notification != null) {
            notification.contentView.setProgressBar(R.id.pBar, totalLen, progress, false);
            manager.notify(id, notification);
        }
    }


}
