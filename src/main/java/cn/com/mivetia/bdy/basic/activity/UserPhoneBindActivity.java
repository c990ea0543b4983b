/*
 * Binds a phone number to a WeChat user passed in the Intent extra "user" and logs that user in.
 * Sending a code validates the typed number, then chains templeteRequest into codeRequest; that
 * stores smsToken and starts a Timer, which drives the 60-second countdown through TimeHandler and
 * timeRefresh. Submitting copies the encoded code, smsToken and encoded phone into the WXUser and
 * posts it through requestWXLogin. On a 200 reply, requestWXLogin replaces the locally stored
 * user, saves the decoded tokens and registers a push alias; the screen closes when the observer
 * finishes.
 */
package cn.com.mivetia.bdy.basic.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.common.CheckUtil;
import cn.com.mivetia.bdy.basic.common.RSAUtil;
import cn.com.mivetia.bdy.basic.common.StatusBarUtils;
import cn.com.mivetia.bdy.basic.common.ToastUtil;
import cn.com.mivetia.bdy.basic.common.TokenUtil;
import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.user.TempleteCode;
import cn.com.mivetia.bdy.basic.entity.user.User;
import cn.com.mivetia.bdy.basic.entity.wx.WXUser;
import cn.com.mivetia.bdy.basic.greendao.ope.UserDaoOpe;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitFactory;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitObserver;
import cn.com.mivetia.bdy.basic.retrofit.user.UserService;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class UserPhoneBindActivity  extends BaseActivity{

    private final static String TAG = UserPhoneBindActivity.class.getName();

    /**
     * WXUser read from the Intent in onCreate. sub fills in the code, smsToken and phone on it
     * before it is posted.
     */
    private WXUser user;
    EditText phone;
    EditText mCode;
    TextView mSend;
    Button sub;
    ImageView mBack;

    private Timer timer;
    private TimerTask task;
    /**
     * Stays null until codeRequest succeeds, and sub refuses to submit without it.
     */
    private String smsToken;
    private int sec = 60;
    /**
     * Created during construction on the main thread, so it handles ticks on the main Looper.
     */
    private TimeHandler handler = new TimeHandler(this);
    PushAgent mPushAgent;

    /**
     * A WeakReference lets a destroyed activity be collected even while tick messages are still
     * queued.
     */
    private static class TimeHandler extends Handler {
        private final WeakReference<UserPhoneBindActivity> mActivty;
        TimeHandler(UserPhoneBindActivity activity) {
            mActivty = new WeakReference<>(activity);
        }
        public void handleMessage(Message msg) {
            if (msg.what == 22){
                UserPhoneBindActivity activity = mActivty.get();
                super.handleMessage(msg);
                if (activity != null){
                    activity.timeRefresh();
                }
            }
        }
    }

    /**
     * Each tick lowers sec by one and shows it, giving 59s down to 1s. At 0 the timer is
     * cancelled, the button is enabled and restyled, and sec goes back to 60 for the next send.
     */
    public void timeRefresh() {
        sec--;
        mSend.setText(sec + "s重新获取");
        if (sec == 0) {
            timer.cancel();
            mSend.setClickable(true);
            // The two-argument getDrawable with a theme is only used from API 21 onward.
            if (Build.VERSION.SDK_INT >=21) {
                mSend.setBackground(getResources().getDrawable(R.drawable.btn_bg_theme, this.getTheme()));
            } else {
                mSend.setBackground(getResources().getDrawable(R.drawable.btn_bg_theme_default));
            }
            mSend.setTextColor(getResources().getColor(R.color.defaultTextColor));
            mSend.setText("获取验证码");
            sec = 60;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_phone_bind);

        if (StatusBarUtils.setBlackStatusBarColorOnly(this)){
            // 黑色的状态栏文字颜色需要为深色或者黑色的
            StatusBarUtils.setWindowStatusBarThemeColor(this, R.styleable.themeAttr_textBgColor);
        } else {
            // 普通的状态栏颜色方式
            StatusBarUtils.setWindowStatusBarColor(this);
        }

        /* --------------  控件初始化 ----------------*/
        phone = (EditText) findViewById(R.id.phone);
        mCode = (EditText) findViewById(R.id.pwd);
        mSend = (TextView) findViewById(R.id.msg_btn);
        sub = (Button) findViewById(R.id.sub_btn);
        mBack = (ImageView) findViewById(R.id.back_btn);

        /* -------------- 获取数据 ----------------*/
        user = getIntent().getParcelableExtra("user");

        // Listeners are attached only after every view has been looked up above.
        init();
    }

    private void init() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sub();
            }
        });
        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    // 表单提交
    void sub(){
        // The number is read from the field again at submit time and is not taken from the earlier
        // send.
        String p = phone.getText().toString();
        String code = mCode.getText().toString();
        if (smsToken == null){
            Toast.makeText(this,"请先获取验证码",Toast.LENGTH_SHORT).show();
            return;
        }
        if ("".equals(code)){
            Toast.makeText(this,"验证码不能为空",Toast.LENGTH_SHORT).show();
            return;
        }
        // The code and phone are encoded with RSAUtil.encode, and smsToken is stored as received,
        // before the WXUser object is posted.
        user.setCode(RSAUtil.encode(code));
        user.setSmsToken(smsToken);
        user.setPhone(RSAUtil.encode(p));
        requestWXLogin();
    }

    void send(){
        String p = phone.getText().toString();
        if ("".equals(p)){
            Toast.makeText(this,"请填写手机号",Toast.LENGTH_SHORT).show();
            return;
        }
        // Only numbers that CheckUtil.isMobileNum accepts reach the template request. An empty
        // field is rejected first with a separate message.
        if (!CheckUtil.isMobileNum(p)){
            Toast.makeText(this,"请输入正确的手机号码",Toast.LENGTH_SHORT).show();
            return;
        }
        templeteRequest(p);
    }

    private void requestWXLogin() {
        // Posts the filled WXUser to the wechatno endpoint. Only a non-null reply with code 200
        // changes local state; other replies do nothing here.
        RetrofitFactory
                .getInstance(this)
                .getRetrofit(false, false)
                .create(UserService.class)
                .wechatno(user)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<Object>>(this) {
                    @Override
                    public void onSuccess(Result<Object> data) {
                        if (data != null && data.getCode() == 200) {
                            // The untyped data is serialised back to JSON and parsed as User to
                            // turn the generic payload into a User object.
                            User user = JSON.parseObject(JSONObject.toJSONString(data.getData()), User.class);

                            // 清空用户数据
                            UserDaoOpe.deleteAllData(UserPhoneBindActivity.this);
                            // 插入登录用户
                            UserDaoOpe.insertData(UserPhoneBindActivity.this, user);

                            // The refresh token arrives as a JSON string whose "value" field holds
                            // the encoded refresh token. Both tokens are decoded with
                            // RSAUtil.decode before TokenUtil stores them.
                            JSONObject jsonObject = JSON.parseObject(user.getRefreshToken());
                            TokenUtil.saveToken(RSAUtil.decode(user.getAccessToken()),RSAUtil.decode(jsonObject.getString("value")), UserPhoneBindActivity.this);

                            // 友盟添加别名
                            mPushAgent = PushAgent.getInstance(UserPhoneBindActivity.this);
                            // Registers the user id as a push alias of type "UUID". The callback
                            // writes the same log line whether or not the alias succeeded.
                            mPushAgent.addAlias(user.getId(), "UUID", new UTrack.ICallBack() {//别名类型最好与后台一致
                                @Override
                                public void onMessage(boolean b, String s) {
                                    Log.i(TAG, "别名绑定成功");
                                }
                            });
                        }
                    }

                    @Override
                    public void onFinish() {
                        // 终止后退出
                        finish();
                    }
                });
    }

    private void templeteRequest(final String phone) {
        // Fetches template code type 0. On 200 it hands the template to codeRequest, and on other
        // codes it shows the server message through ToastUtil.
        RetrofitFactory
                .getInstance(this)
                .getRetrofit(false,false)
                .create(UserService.class)
                .getTempleteCode(0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<TempleteCode>>(this) {
                    @Override
                    public void onSuccess(Result<TempleteCode> data) {
                        // A 401 repeats the request after 2 seconds unless the activity is
                        // finishing. These retries run on a separate Handler, so onDestroy does
                        // not remove them; the isFinishing check is what stops them.
                        if (data.getCode() == 401) { // token失效，重新请求
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFinishing()) templeteRequest(phone);
                                }
                            }, 2000);
                            return;
                        }
                        if (data.getCode()!= 200){
                            ToastUtil.show(data.getMsg());
                            return;
                        }
                        String code = data.getData().getTemplateCode();
                        codeRequest(phone,code);
                    }

                    @Override
                    public void onFinish() {}
                });
    }

    private void codeRequest(final String phone, final String templete) {
        // Requests the SMS for the encoded phone with the given template. On 200 it keeps the
        // token, greys out the button and starts the countdown timer.
        RetrofitFactory
                .getInstance(this)
                .getRetrofit(false, false)
                .create(UserService.class)
                .requestMsgCode(RSAUtil.encode(phone), templete)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<String>>(this) {
                    @Override
                    public void onSuccess(Result<String> data) {
                        if (data.getCode() == 401) { // token失效，重新请求
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFinishing()) codeRequest(phone, templete);
                                }
                            }, 2000);
                            return;
                        }
                        if (data.getCode()!= 200){
                            ToastUtil.show(data.getMsg());
                            return;
                        }
                        smsToken = data.getData();
                        // 设置按钮为不可点击
                        mSend.setClickable(false);
                        mSend.setBackground(getResources().getDrawable(R.drawable.btn_bg_gray));
                        mSend.setTextColor(getResources().getColor(R.color.defaultDescribeColor));
                        // 开启定时器，记时
                        task = new TimerTask() {
                            @Override
                            public void run() {//为了修改倒计时，这里需要中转一下
                                handler.sendMessage(handler.obtainMessage(22));
                            }
                        };
                        if (timer != null) {
                            // Stops any previous timer before the new one starts, so only one
                            // timer drives the countdown.
                            timer.cancel();
                        }
                        timer = new Timer(true);
                        // A daemon Timer that runs immediately and then every second.
                        timer.schedule(task, 0, 1000);
                    }
                    @Override
                    public void onFinish() {}
                });
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        // Clears every pending message on this handler, not only message 22, once the timer has
        // been cancelled, so no tick reaches the destroyed views.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
