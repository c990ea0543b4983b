/*
 * Sets up process-wide services when the app starts: the local database session, toasts, the push
 * SDK with keys taken from manifest metadata, and the callbacks that library screens use to reach
 * this app's login, link and user pages. Both user-page callbacks go through openUserPage, so a
 * user id from either route opens the same screen.
 */
package com.fennotix.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import cn.com.mivetia.bdy.basic.UserIntent;
import cn.com.mivetia.bdy.basic.activity.LoginActivity;
import cn.com.mivetia.bdy.basic.common.IntentUtil;
import cn.com.mivetia.bdy.basic.common.ToastUtil;
import cn.com.mivetia.bdy.basic.common.TokenUtil;
import cn.com.mivetia.bdy.basic.entity.user.User;
import cn.com.mivetia.bdy.basic.greendao.DbManager;

import com.abc.project.CircleSdkConfig;
import com.fennotix.app.activity.UserMainPageActivity_;
import com.fennotix.app.common.umeng.UmengNotificationService;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import net.duohuo.magappx.MajiaApplication;

public class MyApplication extends Application {
    //推送通知的编号，每条通知加一
    public static int remoteid = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        DbManager.getDaoSession(this);
        ToastUtil.init(this);
        MajiaApplication.init(this);
        // Pre-initialisation is called first with no key or channel, and the full init follows
        // below.
        UMConfigure.preInit(this, null, null);
        try {
            // The app key and message secret come from manifest meta-data. Only a missing package
            // is caught; it is logged and the full init is skipped.
            Bundle meta = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
            UMConfigure.init(this, meta.getString("UMENG_APPKEY"), null, UMConfigure.DEVICE_TYPE_PHONE, meta.getString("UMENG_MESSAGE_SECRET"));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The notification service class is set before register, so incoming messages are routed
        // to the app's own service.
        PushAgent.getInstance(this).setPushIntentServiceClass(UmengNotificationService.class);
        PushAgent.getInstance(this).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // The device token reported on success is only logged here, not stored.
                Log.i("umeng", "deviceToken " + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.e("umeng", "register failed " + s + " " + s1);
            }
        });
        UserIntent.getInstance().setCircleCallback(new UserIntent.UserCallback() {
            @Override
            public void jumpToUserMainPage(Context context, String userId) {
                openUserPage(context, userId);
            }
        });
        CircleSdkConfig.getInstance().init(this, new CircleSdkConfig.CallBack() {
            @Override
            public void tokenExpired(Context context) {
                // The expired token is deleted before the login screen opens.
                TokenUtil.deleteToken(context);
                doLogin(context);
            }

            @Override
            public void doLogin(Context context) {
                // FLAG_ACTIVITY_NEW_TASK is needed because the context passed in may be the
                // application rather than an activity.
                context.startActivity(new Intent(context, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }

            @Override
            public void jumpToOtherPageByLink(String link, Context context) {
                IntentUtil.openLink(link, context);
            }

            @Override
            public void jumpToPersonalHomepage(String userId, Context context) {
                openUserPage(context, userId);
            }
        });
    }

    /**
     * Wraps the id in an otherwise empty User and sends it as the "data" extra; the user page
     * loads the rest because the name is missing.
     */
    private static void openUserPage(Context context, String userId) {
        User user = new User();
        user.setId(userId);
        context.startActivity(new Intent(context, UserMainPageActivity_.class).putExtra("data", user).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
