/*
 * Settings screen whose methods are bound to buttons by its subclass MySettingActivity_, which
 * fills the view fields and then calls init. init shows the version name and hides logout when the
 * stored token is empty. logout calls the server, then clears local login data and closes the
 * screen from the observer's finish hook.
 */
package com.fennotix.app.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import cn.com.mivetia.bdy.basic.activity.AccountAndSaveActivity;
import cn.com.mivetia.bdy.basic.activity.BaseActivity;
import cn.com.mivetia.bdy.basic.activity.FontSettingActivity;
import cn.com.mivetia.bdy.basic.activity.LoginActivity;
import cn.com.mivetia.bdy.basic.common.ToastUtil;
import cn.com.mivetia.bdy.basic.common.TokenUtil;
import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.greendao.ope.UserDaoOpe;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitFactory;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitObserver;
import cn.com.mivetia.bdy.basic.retrofit.user.UserService;

import com.fennotix.app.R;
import com.fennotix.app.service.UpdateService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** Settings: font size, account and security, version check, logout (result 200 after logout). */
public class MySettingActivity extends BaseActivity {
    /**
     * Set by the subclass once the layout is in place and null before that, so init must not run
     * earlier.
     */
    TextView mVersionName;
    TextView mLogout;

    void init() {
        try {
            mVersionName.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Hidden only when the token is exactly the empty string; a null token leaves the button
        // visible.
        mLogout.setVisibility("".equals(TokenUtil.getToken(this)) ? View.GONE : View.VISIBLE);
    }

    void back() {
        finish();
    }

    void fontSetting() {
        startActivity(new Intent(this, FontSettingActivity.class));
    }

    void accountSave() {
        // With no stored user this opens login instead of account settings.
        if (TokenUtil.getUser(this) == null) startActivity(new Intent(this, LoginActivity.class));
        else startActivity(new Intent(this, AccountAndSaveActivity.class));
    }

    void checkVersion() {
        // The update callback is replaced so that a manual check finding no new version shows a
        // toast.
        UpdateService.setCalllBack(new UpdateService.CallBack() {
            @Override
            public void noNewVer() {
                ToastUtil.show(getString(R.string.acct_latest_version));
            }
        });
        getSharedPreferences("versionCheck", MODE_PRIVATE).edit().clear().apply(); //手动检查不受提醒间隔限制
        UpdateService.checkVersion(this);
    }

    void logout() {
        // The logout request runs on an IO thread and its result is handled on the main thread.
        RetrofitFactory.getInstance(this).getRetrofit(false, false).create(UserService.class).logout()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result>(this) {
                    @Override
                    public void onSuccess(Result result) {
                    }

                    @Override
                    public void onFinish() {
                        TokenUtil.deleteToken(MySettingActivity.this);
                        UserDaoOpe.deleteAllData(MySettingActivity.this);
                        setResult(200);
                        finish();
                    }
                });
    }
}
