/*
 * Runs a password-reset screen for a phone number passed in through the Intent, using an SMS
 * verification code. Tapping the send button calls templeteRequest, which on success calls
 * codeRequest; that stores the returned smsToken and starts a one-second Timer. The Timer posts
 * message 22 to TimeHandler, which calls timeRefresh on the main thread to run the 60-second
 * countdown on the send button. Submitting checks the form, then calls updateRequest with the new
 * password, the code and smsToken, and closes the screen when the server answers 200.
 */
package cn.com.mivetia.bdy.basic.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.user.TempleteCode;
import cn.com.mivetia.bdy.basic.entity.user.User;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitFactory;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitObserver;
import cn.com.mivetia.bdy.basic.retrofit.user.UserService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class UserPasswordEditActivity extends BaseActivity {

    /**
     * Phone number from the Intent extra "value". It is shown masked in the phone field and is
     * also the number the SMS code is sent to.
     */
    private String value;

    ImageView back;
    EditText phone;
    EditText mCode;
    EditText mPass;
    EditText mPass2;
    TextView mSend;
    Button sub;

    private Timer timer;
    private TimerTask task;
    /**
     * Token returned by codeRequest. It stays null until a code has been sent, and sub refuses to
     * submit while it is null.
     */
    private String smsToken;
    /**
     * Seconds left on the resend countdown. timeRefresh decrements it and puts it back to 60 when
     * it reaches 0.
     */
    private int sec = 60;
    /**
     * Built during construction on the main thread, so the handler is bound to the main Looper and
     * timeRefresh runs there even though the Timer ticks on its own thread.
     */
    private TimeHandler handler = new TimeHandler(this);

    /**
     * Holds the activity through a WeakReference so that queued tick messages do not keep a
     * destroyed activity in memory; a message that arrives after collection is dropped.
     */
    private static class TimeHandler extends Handler {
        private final WeakReference<UserPasswordEditActivity> mActivty;
        TimeHandler(UserPasswordEditActivity activity) {
            mActivty = new WeakReference<>(activity);
        }
        public void handleMessage(Message msg) {
            // 22 is the only message code handled, and it is the code the TimerTask sends and
            // onDestroy removes.
            if (msg.what == 22){
                UserPasswordEditActivity activity = mActivty.get();
                super.handleMessage(msg);
                if (activity != null){
                    activity.timeRefresh();
                }
            }
        }
    }

    /**
     * Called once per tick. Because the task first runs at delay 0, the label reads 59s straight
     * away, then counts down to 1s. The 60th tick brings sec to 0, cancels the timer, makes the
     * button clickable again and restores its label.
     */
    public void timeRefresh() {
        sec--;
        mSend.setText(sec + "s重新获取");
        if (sec == 0) {
            timer.cancel();
            mSend.setClickable(true);
            // The theme-aware getDrawable overload exists from API 21; older releases use the
            // other drawable through the single-argument call.
            if (Build.VERSION.SDK_INT >=21) {
                mSend.setBackground(getResources().getDrawable(R.drawable.btn_bg_theme, this.getTheme()));
            } else {
                mSend.setBackground(getResources().getDrawable(R.drawable.btn_bg_theme_default));
            }
            mSend.setTextColor(getResources().getColor(R.color.defaultTextColor));
            mSend.setText("获取验证码");
            // Resetting here lets the next countdown start from 60 without depending on
            // codeRequest.
            sec = 60;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_password_edit);

        if (StatusBarUtils.setBlackStatusBarColorOnly(this)){
            // 黑色的状态栏文字颜色需要为深色或者黑色的
            StatusBarUtils.setWindowStatusBarThemeColor(this, R.styleable.themeAttr_textBgColor);
        } else {
            // 普通的状态栏颜色方式
            StatusBarUtils.setWindowStatusBarColor(this);
        }

        /* ---------------获取数据 -----------------*/
        value = getIntent().getStringExtra("value");
        /* --------------控件初始化  ----------------*/
        back = (ImageView) findViewById(R.id.back_btn);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        phone = (EditText) findViewById(R.id.phone);
        mCode = (EditText) findViewById(R.id.code);
        mPass = (EditText) findViewById(R.id.pwd);
        mPass2 = (EditText) findViewById(R.id.pwd2);
        mSend = (TextView) findViewById(R.id.msg_btn);
        sub = (Button) findViewById(R.id.sub_btn);

        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });

        sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sub();
            }
        });

        // Runs after the views are bound, because init writes into the phone field.
        init();
    }

    void init(){
        // Expects value to have at least 4 characters, or substring throws. An 11-character number
        // shows its first 3 characters, then four asterisks, then its last 4.
        phone.setText(value.substring(0,3) + "****" + value.substring(value.length()-4));
    }

    void send(){
         // Sends to the number from the Intent, not to the masked text in the field, so this
         // screen needs no phone validation.
         templeteRequest(value);
    }

    void sub(){
        String pass = mPass.getText().toString();
        String pass2 = mPass2.getText().toString();
        String code = mCode.getText().toString();
        // The checks run in order and stop at the first failure: code requested, code entered,
        // password entered, password format, then both entries equal. The request is made only
        // when all of them pass.
        if (smsToken == null){
            Toast.makeText(this,"请先获取验证码",Toast.LENGTH_SHORT).show();
            return;
        }
        if ("".equals(code)){
            Toast.makeText(this,"验证码不能为空",Toast.LENGTH_SHORT).show();
            return;
        }
        if ("".equals(pass)){
            Toast.makeText(this,"密码不能为空",Toast.LENGTH_SHORT).show();
            return;
        }
        if (!CheckUtil.isPassword(pass)){
            Toast.makeText(this,"请输6-20位包含数字和字母的密码",Toast.LENGTH_SHORT).show();
            return;
        }
        if (!pass.equals(pass2)){
            Toast.makeText(this,"两次输入密码不同",Toast.LENGTH_SHORT).show();
            return;
        }
        updateRequest(pass, code);
    }

    private void updateRequest(final String pass, final  String code) {
        // The password and the code are both passed through RSAUtil.encode, while smsToken is sent
        // as received. The retry below reuses the raw values, so they are encoded again on each
        // attempt.
        RetrofitFactory
                .getInstance(this)
                .getRetrofit(false, false)
                .create(UserService.class)
                .updatePassword(RSAUtil.encode(pass), RSAUtil.encode(code), smsToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<User>>(this) {
                    @Override
                    public void onSuccess(Result<User> data) {
                        // On 401 the same call is repeated after 2 seconds, for as long as the
                        // server keeps returning 401, unless the activity is finishing by then.
                        if (data.getCode() == 401) { // token失效，重新请求
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFinishing()) updateRequest(pass, code);
                                }
                            }, 2000);
                            return;
                        }
                        if (data.getCode()!= 200){
                            Toast.makeText(UserPasswordEditActivity.this,"修改失败",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Result code 200 tells the launching screen that the password changed.
                        // Any other server code only shows a toast and leaves the screen open.
                        setResult(200);
                        finish();
                    }
                    @Override
                    public void onFinish() {}
                });
    }

    private void templeteRequest(final String phone) {
        // First of two chained calls: it fetches template code type 0, then passes the template to
        // codeRequest. A non-200 answer shows the server message and stops the chain.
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
                            Toast.makeText(UserPasswordEditActivity.this,data.getMsg(),Toast.LENGTH_SHORT).show();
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
        // Asks the server to send the SMS to the encoded phone number using the fetched template.
        // On 200 it stores the returned token, greys out the button and starts the countdown.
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
                            Toast.makeText(UserPasswordEditActivity.this,data.getMsg(),Toast.LENGTH_SHORT).show();
                            return;
                        }
                        smsToken = data.getData();
                        // 设置按钮为不可点击
                        mSend.setClickable(false);
                        mSend.setBackground(getResources().getDrawable(R.drawable.btn_bg_gray));
                        mSend.setTextColor(getResources().getColor(R.color.defaultDescribeColor));
                        // 开启定时器，记时
                        if (timer != null) {
                            // Cancels any earlier timer so that two timers never tick the same
                            // countdown twice as fast.
                            timer.cancel();
                        }
                        sec = 60;
                        task = new TimerTask() {
                            @Override
                            public void run() {//为了修改倒计时，这里需要中转一下
                                // TimerTask runs on the Timer's background thread, so views are
                                // updated by handing message 22 to the main-thread handler.
                                handler.sendMessage(handler.obtainMessage(22));
                            }
                        };
                        // A daemon Timer does not keep the process alive. It fires the task at
                        // once and then every 1000 ms.
                        timer = new Timer(true);
                        timer.schedule(task, 0, 1000);
                    }
                    @Override
                    public void onFinish() {}
                });
    }

    @Override
    protected void onDestroy() {
        // Stops the ticks and drops any queued message 22, so timeRefresh never touches the views
        // after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        handler.removeMessages(22);
        super.onDestroy();
    }

}
