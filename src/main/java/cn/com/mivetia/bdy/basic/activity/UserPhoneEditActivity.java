/*
 * Lets a signed-in user replace their phone number through a two-step SMS check. send validates
 * the typed number, then templeteRequest fetches a template code and chains into codeRequest,
 * which stores the returned smsToken and starts a 60-second countdown on the send button. sub
 * requires that token and a non-empty code before updateRequest submits the RSA-encoded phone and
 * code. The countdown runs on a java.util.Timer thread that posts message 22 to TimeHandler, so
 * timeRefresh runs on the main thread. On success the new user is saved through TokenUtil and the
 * activity finishes with result code 200.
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
import cn.com.mivetia.bdy.basic.common.TokenUtil;
import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.user.TempleteCode;
import cn.com.mivetia.bdy.basic.entity.user.User;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitFactory;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitObserver;
import cn.com.mivetia.bdy.basic.retrofit.user.UserService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Retrofit;

public class UserPhoneEditActivity extends BaseActivity {
    private User user;
    /**
     * The current number passed in by the caller as the "value" extra; send compares the typed
     * number against it to reject one that has not changed.
     */
    private String value;
    EditText phone;
    EditText mCode;
    TextView mSend;
    Button sub;
    ImageView back;
    /**
     * Token returned by codeRequest; it stays null until a code has been sent, which is what sub
     * checks, and it is sent back unencoded with the update.
     */
    private String smsToken;
    private TimerTask task;
    private Timer timer;
    /**
     * Seconds left in the countdown; reset to 60 both when it reaches zero and when a new code is
     * sent.
     */
    private int sec = 60;
    /**
     * Created while the activity is constructed on the main thread, so its messages are handled
     * there even though the timer posts them from its own thread.
     */
    private TimeHandler handler = new TimeHandler(this);
    /**
     * Called once per timer tick. The timer fires immediately and then every 1000 ms, so the first
     * tick shows "59s" and the sixtieth brings sec to 0, which cancels the timer, makes the button
     * clickable and restores its normal style and label.
     */
    public void timeRefresh() {
        sec--;
        mSend.setText(sec + "s重新获取");
        if (sec == 0) {
            timer.cancel();
            mSend.setClickable(true);
            // The getDrawable overload that takes a theme needs API 21; older devices use the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= 21) {
                mSend.setBackground(getResources().getDrawable(R.drawable.btn_bg_theme, getTheme()));
            } else {
                mSend.setBackground(getResources().getDrawable(R.drawable.btn_bg_theme_default));
            }
            mSend.setTextColor(getResources().getColor(R.color.defaultTextColor));
            mSend.setText("获取验证码");
            sec = 60;
        }
    }

    /**
     * Holds the activity only through a WeakReference, so a queued tick does not keep a destroyed
     * activity reachable; if the activity has been collected, the tick is dropped.
     */
    private static class TimeHandler extends android.os.Handler {
        private final WeakReference<UserPhoneEditActivity> mActivty;

        TimeHandler(UserPhoneEditActivity activity) {
            mActivty = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only what == 22, the code the timer task sends, drives the countdown.
            if (msg.what == 22) {
                UserPhoneEditActivity activity = mActivty.get();
                super.handleMessage(msg);
                if (activity != null) {
                    activity.timeRefresh();
                }
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_phone_edit);
        //更改状态栏字体颜色
        if (StatusBarUtils.setBlackStatusBarColorOnly(this)) {
            StatusBarUtils.setWindowStatusBarThemeColor(this, R.styleable.themeAttr_textBgColor);
        } else {
            StatusBarUtils.setWindowStatusBarColor(this);
        }
        // Must be present, because send calls equals on it.
        value = getIntent().getStringExtra("value");
        user = TokenUtil.getUser(this);
        phone = findViewById(R.id.phone);
        mCode = findViewById(R.id.pwd);
        mSend = findViewById(R.id.msg_btn);
        sub = findViewById(R.id.sub_btn);
        sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sub();
            }
        });
        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                send();
            }
        });
        back = findViewById(R.id.back_btn);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * The number is not re-checked here; whatever is in the phone field at submit time is sent
     * together with the token from the earlier send.
     */
    void sub() {
        String mobile = phone.getText().toString();
        String code = mCode.getText().toString();
        // A null token means no code has been requested yet, so nothing is submitted.
        if (smsToken == null) {
            Toast.makeText(this, "请先获取验证码", Toast.LENGTH_SHORT).show();
            return;
        }

        if ("".equals(code)) {
            Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        updateRequest(mobile, code);
    }
    void send() {
        String mobile = phone.getText().toString();
        if ("".equals(mobile)) {
            Toast.makeText(this, "请填写手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        // A number equal to the current one is refused before any request is made.
        if (value.equals(mobile)) {
            Toast.makeText(this, "手机号码没有变化", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!CheckUtil.isMobileNum(mobile)) {
            Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        templeteRequest(mobile);
    }

    /**
     * Phone and code are RSA-encoded before sending; the smsToken goes as it is.
     */
    private void updateRequest(final String phone, final String code) {
        Retrofit requestOwnerSalezoneRetrofit = RetrofitFactory.getInstance(this).getRetrofit(false, false);
        Observable<Result<User>> update = requestOwnerSalezoneRetrofit.create(UserService.class).updatePhone(RSAUtil.encode(phone), RSAUtil.encode(code), this.smsToken);
        update.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<User>>(this) {
                    @Override
                    public void onSuccess(Result<User> result) {
                        // A 401 reply reschedules the same request 2000 ms later on the main
                        // thread, repeating for as long as the server answers 401 and the activity
                        // is not finishing.
                        if (result.getCode() == 401) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFinishing()) updateRequest(phone, code);
                                }
                            }, 2000);
                            return;
                        }

                        if (result.getCode() != 200) {
                            Toast.makeText(UserPhoneEditActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        user = result.getData();
                        TokenUtil.saveUser(UserPhoneEditActivity.this, user);
                        // Result code 200 is what UserProfileActivity checks before reloading the
                        // user from TokenUtil.
                        setResult(200);
                        finish();
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * First step of sending a code: asks for a template code with argument 0 and passes it,
     * together with the unencoded phone, to codeRequest.
     */
    private void templeteRequest(final String phone) {
        Retrofit requestOwnerSalezoneRetrofit = RetrofitFactory.getInstance(this).getRetrofit(false, false);
        Observable<Result<TempleteCode>> templete = requestOwnerSalezoneRetrofit.create(UserService.class).getTempleteCode(0);
        templete.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<TempleteCode>>(this) {
                    @Override
                    public void onSuccess(Result<TempleteCode> result) {
                        if (result.getCode() == 401) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFinishing()) templeteRequest(phone);
                                }
                            }, 2000);
                            return;
                        }

                        if (result.getCode() != 200) {
                            Toast.makeText(UserPhoneEditActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The template code chosen by the server is what codeRequest sends along
                        // with the encoded phone.
                        String templete = result.getData().getTemplateCode();
                        codeRequest(phone, templete);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Second step: on a 200 reply it stores the token and starts the countdown; other codes show
     * the server's message.
     */
    private void codeRequest(final String phone, final String templete) {
        Retrofit requestSmsRetrofit = RetrofitFactory.getInstance(this).getRetrofit(false, false);
        Observable<Result<String>> observable = requestSmsRetrofit.create(UserService.class).requestMsgCode(RSAUtil.encode(phone), templete);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<String>>(this) {
                    @Override
                    public void onSuccess(Result<String> result) {
                        if (result.getCode() == 401) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFinishing()) codeRequest(phone, templete);
                                }
                            }, 2000);
                            return;
                        }

                        if (result.getCode() != 200) {
                            Toast.makeText(UserPhoneEditActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        smsToken = result.getData();
                        // Disabling clicks stops a second send until timeRefresh re-enables the
                        // button at zero.
                        mSend.setClickable(false);
                        mSend.setBackground(getResources().getDrawable(R.drawable.btn_bg_gray));
                        mSend.setTextColor(getResources().getColor(R.color.defaultDescribeColor));
                        // Cancelling an earlier timer keeps two timers from both decrementing sec.
                        if (timer != null) {
                            timer.cancel();
                        }
                        sec = 60;
                        task = new TimerTask() {
                            @Override
                            public void run() {
                                // 需要做的事:发送消息
                                Message message = handler.obtainMessage(22);
                                handler.sendMessage(message);
                            }
                        };
                        // A daemon timer, so its thread does not keep the process alive.
                        timer = new Timer(true);
                        timer.schedule(task, 0, 1000);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Stops the ticks and clears queued ones so timeRefresh is not called on the views of a
        // destroyed activity.
        if (timer != null) {
            timer.cancel();
        }
        handler.removeMessages(22);
        super.onDestroy();
    }

}
