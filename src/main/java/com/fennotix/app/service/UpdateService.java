/*
 * Asks a server for the latest app version and shows a full-screen popup when the installed
 * version code is lower and either the update is forced or the reminder rules allow it.
 * checkVersion returns at once and the result arrives later on the main thread. A shown popup
 * records the reminder time and version in the "versionCheck" preferences, which the next check
 * reads. When no popup is shown, the static CallBack set through setCalllBack is told, and that
 * one field is shared by all calls.
 */
package com.fennotix.app.service;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;

import cn.com.mivetia.bdy.basic.common.VersionUtil;
import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.version.Version;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitFactory;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitObserver;
import cn.com.mivetia.bdy.basic.retrofit.version.VersionService;

import com.fennotix.app.view.NewVersionPopWindow;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UpdateService {

    /**
     * The single listener, replaced by each setCalllBack call; it may be null.
     */
    private static CallBack mCallBack;

    public static void checkVersion(final Activity context) {
        // Read before the request, so the comparison uses the installed version code.
        final long currentCode = VersionUtil.getAppVersionCode(context); //获取当前版本号
        RetrofitFactory.getInstance(context).getRetrofit(false, false).create(VersionService.class)
                .lastestVer()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<Version>>(context) {
                    @Override
                    public void onSuccess(final Result<Version> data) {
                        // Any other code ends the check without calling the callback.
                        if (!data.getCode().equals(200)) {
                            return;
                        }
                        final Version version = data.getData();
                        boolean showTip = false;
                        if (currentCode < version.getEdit()) { //最新版本大于当前版本
                            if (version.getMforce() == 0) { //不是强制升级，看情况弹框
                                final SharedPreferences sp =
                                        context.getSharedPreferences("versionCheck", Context.MODE_PRIVATE);
                                final long last = sp.getLong("last", 0);
                                final long curVersionCode = sp.getInt("version", 0);
                                final long now = System.currentTimeMillis() / 1000;
                                // For an optional update, the tip shows if the stored version
                                // differs from the latest one, or no reminder has been recorded
                                // (last is 0), or more than getTipsTimes hours have passed since
                                // the last reminder. For example, with getTipsTimes 24 and a
                                // reminder 90000 seconds ago, 90000 > 86400, so the tip shows
                                // again.
                                if (curVersionCode != version.getEdit() || last > 0 && (now - last) >
                                        version.getTipsTimes() * 3600 || last == 0) {
                                    showTip = true;
                                }
                            } else { //强制升级，始终显示
                                showTip = true;
                            }
                        }
                        if (showTip) {
                            // The popup fills the whole window, is centered on the activity's
                            // decor view and does not react to outside touches; the reminder is
                            // recorded only when it is actually shown.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    final NewVersionPopWindow pop =
                                            new NewVersionPopWindow(context, ViewGroup.LayoutParams.MATCH_PARENT,
                                                    ViewGroup.LayoutParams.MATCH_PARENT, version);
                                    pop.setOutsideTouchable(false);
                                    pop.setFocusable(false);
                                    pop.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                                    final SharedPreferences sp = //记录最后一次提醒
                                            context.getSharedPreferences("versionCheck", Context.MODE_PRIVATE);
                                    // Stored in seconds, matching the "now" computed above; the
                                    // version is written as an int and read back with getInt.
                                    sp.edit().putLong("last", System.currentTimeMillis() / 1000).apply();
                                    sp.edit().putInt("version", version.getEdit()).apply();
                                }
                            });
                        } else {
                            // Reached both when no newer version exists and when the last reminder
                            // is too recent.
                            if (mCallBack != null) {
                                mCallBack.noNewVer();
                            }
                        }
                    }

                    @Override
                    public void onFinish() {

                    }

                });
    }

    /**
     * Replaces any earlier callback; passing null stops the notifications.
     */
    public static void setCalllBack(final CallBack callBack) {
        mCallBack = callBack;
    }

    public interface CallBack {

        void noNewVer();
    }
}
