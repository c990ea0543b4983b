/*
 * Shared base for the app's screens. On create it registers the activity with ThreadLocalManager,
 * ToastUtil, the push and analytics agents and the ExitApplication list. It also forwards
 * permission results to at most one listener and pins the font scale to 1.
 */
package cn.com.mivetia.bdy.basic.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.mivetia.bdy.basic.ExitApplication;
import cn.com.mivetia.bdy.basic.common.ToastUtil;
import cn.com.mivetia.bdy.basic.thread.ThreadLocalManager;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class BaseActivity extends AppCompatActivity {
    /**
     * Only one listener is held; each setter call replaces the previous one.
     */
    private RequestPermissionListener requestPermissionListener;

    public void setRequestPermissionListener(RequestPermissionListener requestPermissionListener) {
        this.requestPermissionListener = requestPermissionListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThreadLocalManager.set(this);
        // requestWindowFeature must come before setContentView; subclasses call setContentView
        // after super.onCreate, which keeps that order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        ToastUtil.init(this);
        PushAgent.getInstance(this).onAppStart();
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        ExitApplication.getInstance().addActivity(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 这里是权限获取结果返回的回调方法
        if (null != requestPermissionListener)
            requestPermissionListener.onRequestPermissionListener(requestCode, permissions, grantResults);
    }

    public interface RequestPermissionListener {
        void onRequestPermissionListener(int requestCode, String[] permissions, int[] grantResults);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration configuration = res.getConfiguration();
        // Runs on every getResources call and overwrites fontScale, so the system font-size
        // setting does not scale sp text here.
        configuration.fontScale = 1;
        res.updateConfiguration(configuration, res.getDisplayMetrics());
        return res;
    }
}
