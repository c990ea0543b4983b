/*
 * Central configuration point for the circle module. init stores the host Application and
 * callback, then sets up the UI library, image loading and the Aliyun video helper. It also
 * registers the navigation routing and a music-list provider. User identity is read through
 * TokenUtil on each call rather than cached. Share text is held in static fields with setters.
 * init must run before getToken, which dereferences the stored Application.
 */
package com.abc.project;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import archeryc.douyinvideolist.Play2Activity;

import cn.com.mivetia.bdy.basic.CircleIntent;
import cn.com.mivetia.bdy.basic.common.TokenUtil;
import cn.com.mivetia.bdy.basic.entity.user.User;

import com.abc.project.activity.CircleInvitationThemeListActivity;
import com.abc.project.activity.CircleThemeListActivity;
import com.abc.project.activity.LocalCircleDetailsActivity;
import com.abc.project.helper.ImageHelper;
import com.abc.project.http.entities.MusicBean;
import com.abc.project.http.entities.MusicResponseData;
import com.abc.project.http.repository.BaseResponseObserver;
import com.abc.project.http.repository.GankDataRepository;
import com.abc.project.http.repository.OnGetDataListener;
import com.aliyun.svideo.base.http.HttpCallback;
import com.aliyun.svideo.base.http.MusicFileBean;
import com.example.alproject.AlControlHelper;
import com.example.alproject.MusicCallBack;
import com.xuexiang.xui.XUI;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CircleSdkConfig {

    /**
     * Declared volatile so that, under double-checked locking, other threads never see a partially
     * constructed instance.
     */
    private static volatile CircleSdkConfig singleton = null;

    private static Application instance;
    private static CallBack callBack;
    private static String wxApiId;

    // 登录跳转是否可用
    private static boolean loginEnable = true;

    // 用户id
    private static String userId;

    // 用户token
    private static String token;

    // 用户头像
    private static String userPhoto;

    // 用户名称
    private static String userName;


    private CircleSdkConfig(){
    }

    /**
     * The second null check inside the lock keeps two threads that both passed the first check
     * from creating separate instances.
     */
    public static CircleSdkConfig getInstance() {
        if (singleton == null) {
            synchronized (CircleSdkConfig.class) {
                if (singleton == null) {
                    singleton = new CircleSdkConfig();
                }
            }
        }
        return singleton;
    }

    /**
     * The Application and callback are stored before the private init runs, because every setup
     * step there reads the static instance field.
     */
    public void init(Application app, CallBack call){
        instance = app;
        callBack = call;
        init();
    }

    private void init(){
        XUI.init(instance);
        XUI.debug(false);
        //初始化图片加载器
        ImageHelper.init(instance);
        AlControlHelper.init(instance.getApplicationContext(),"Aliyun Video Client","com.aliyun.alivcsolution","1.0",1L);

        basicIntent();

        // The video helper asks for music through this hook. The list is fetched on an IO thread
        // and delivered on the main thread. Each MusicBean becomes a MusicFileBean of name, an
        // empty string, url and photo.
        AlControlHelper.setMusicCallBack(new MusicCallBack() {
            @Override
            public void getMusicList(HttpCallback<List<MusicFileBean>> callback) {
                GankDataRepository.getMusics()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .safeSubscribe(new BaseResponseObserver<>(new OnGetDataListener<MusicResponseData>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void success(MusicResponseData data) {
                                List<MusicFileBean> beans = new ArrayList<>();
                                List<MusicBean> musicBeans = data.getData();
                                for (int i=0;i<musicBeans.size();i++){
                                    MusicBean mb = musicBeans.get(i);
                                    beans.add(new MusicFileBean(mb.getName(),"",mb.getUrl(),mb.getPhoto()));
                                }

                                callback.onSuccess(beans);
                            }

                            @Override
                            public void fail(MusicResponseData data, String errorMsg) {
                                // A failed request still goes through onSuccess, with an empty
                                // list, so the video helper sees no music rather than an error.
                                callback.onSuccess(new ArrayList<MusicFileBean>());
                            }

                            @Override
                            public void onComplete() {

                            }
                        }));
            }
        });
    }

    public CallBack getCallBack() {
        return callBack;
    }

    public Application getApplication(){
        return instance;
    }

    /**
     * Reads the stored token on every call, so a login or logout elsewhere is reflected
     * immediately.
     */
    public String getToken(){
        return TokenUtil.getToken(instance.getApplicationContext());
    }

    /**
     * Returns an empty string when no user is stored, so callers get no null from the user lookup
     * itself.
     */
    public String getUserPhoto(){
        User user = TokenUtil.getUser(instance);
        if(user == null){
            return "";
        }
        return user.getPhoto();
    }

    public String getUserName(){
        User user = TokenUtil.getUser(instance);
        if(user == null){
            return "";
        }
        return user.getName();
    }

    public String getUserId(){
        User user = TokenUtil.getUser(instance);
        if(user == null){
            return "";
        }
        return user.getId();
    }

    /**
     * These defaults stay in effect until the matching static setters are called.
     */
    private static String shareUrl = "http://www.baidu.com";
    private static String shareTitle = "分享标题";
    private static String shareContent = "分享内容";

    public static String getShareUrl() {
        return shareUrl;
    }

    public static void setShareUrl(String shareUrl) {
        CircleSdkConfig.shareUrl = shareUrl;
    }

    public static String getShareTitle() {
        return shareTitle;
    }

    public static void setShareTitle(String shareTitle) {
        CircleSdkConfig.shareTitle = shareTitle;
    }

    public static String getShareContent() {
        return shareContent;
    }

    public static void setShareContent(String shareContent) {
        CircleSdkConfig.shareContent = shareContent;
    }

    /**
     * Registers the routes that the basic module's CircleIntent uses to open this module's
     * screens. In each route the title is passed as the INTENT_REQUEST_ID extra.
     */
    private void basicIntent() {
        CircleIntent.getInstance().setCircleCallback(new CircleIntent.CircleCallback() {
            @Override
            public void jumpToCircle(Activity activity, String title, String type) {
                // Type "1" or "2" opens the theme list and "0" opens the invitation theme list.
                // Any other type, including null, starts nothing.
                if (TextUtils.equals("1", type) || TextUtils.equals("2", type)) {
                    Intent intent = new Intent(activity, CircleThemeListActivity.class);
                    intent.putExtra("INTENT_REQUEST_ID", title);
                    activity.startActivity(intent);
                } else if (TextUtils.equals("0", type)) {
                    Intent intent = new Intent(activity, CircleInvitationThemeListActivity.class);
                    intent.putExtra("INTENT_REQUEST_ID", title);
                    activity.startActivity(intent);
                }
            }

            @Override
            public void jumpToCircleArt(Activity activity, String title, String divCol, String type, String data) {
                // TextUtils.equals tolerates null, so a null type is treated like any unknown
                // type. For example, type "2" or null goes to Play2Activity with data, title and
                // divCol.
                if (TextUtils.equals("0", type) || TextUtils.equals("1", type)) {
                    Intent intent = new Intent(activity, LocalCircleDetailsActivity.class);
                    intent.putExtra("INTENT_REQUEST_ID", title);
                    intent.putExtra("INTENT_REQUEST_DIVCOL", divCol);
                    activity.startActivity(intent);
                } else {
                    Play2Activity.start(activity, data, title, divCol, null);
                }
            }
        });
    }

    /**
     * Returns a fixed limit of 100 each time it is called.
     */
    public static int getLong_edit_num() {
        return 100;
    }

    /**
     * Returns a fixed limit of 50 each time it is called.
     */
    public static int getSrot_edit_num() {
        return 50;
    }

    private static int srot_edit_num = 30;

    private static int long_edit_num = 100;

    /**
     * Implemented by the host app. init stores it, and getCallBack returns it for token expiry,
     * login, link and profile navigation.
     */
    public interface CallBack{
        void tokenExpired(Context context);
        void doLogin(Context context);
        void jumpToOtherPageByLink(String link, Context context);
        void jumpToPersonalHomepage(String userId,Context context);
    }


    /**
     * Returns a constant value rather than one configured at runtime.
     */
    public String getWxApiId(){
        return "YOUR_WX_APP_ID";
    }


    /**
     * Login counts as enabled only when a token is stored, since TextUtils.isEmpty treats both
     * null and "" as empty.
     */
    public boolean isLoginEnable(){
        return !TextUtils.isEmpty(getToken());
    }

}
