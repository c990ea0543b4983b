/*
 * Runs the phone-verification step of password recovery: the user enters a phone number, requests
 * an SMS code, types it in, and on server approval moves on to ResetPasswordActivity. Tapping the
 * send button checks the number, then chains templeteRequest into codeRequest, which stores the
 * returned smsToken and starts a one-second countdown. A Timer posts message 22 to TimeHandler,
 * which calls timeRefresh on the main thread to update the button until it re-enables itself.
 * Submitting needs smsToken, so send must succeed before sub can reach requestValide.
 */
package cn.com.mivetia.bdy.basic.activity;

import android.content.Intent;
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
import cn.com.mivetia.bdy.basic.common.ToastUtil;
import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.user.TempleteCode;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitFactory;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitObserver;
import cn.com.mivetia.bdy.basic.retrofit.user.UserService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 忘记密码：手机号验证
 */
public class ForgetPhoneCheckActivity extends BaseActivity {

    private static final String TAG = ForgetPhoneCheckActivity.class.getName();
    EditText phone;
    EditText mCode;
    TextView mSend;
    Button sub;
    /**
     * Set only by a successful codeRequest; it stays null until then, and sub refuses to submit
     * while it is null.
     */
    private String smsToken;
    private Timer timer;
    private TimerTask task;
    /**
     * Seconds left in the resend countdown; timeRefresh decrements it before showing it and sets
     * it back to 60 when it reaches 0.
     */
    private int sec = 60;
    ImageView mBack;
    /**
     * Built when the activity is constructed, so it is bound to the main thread's looper and ticks
     * sent from the timer thread are handled on the UI thread.
     */
    private TimeHandler handler = new TimeHandler(this);



    /**
     * Being static and reaching the activity only through a WeakReference, queued messages do not
     * keep a destroyed activity reachable.
     */
    private static class TimeHandler extends Handler {
        private final WeakReference<ForgetPhoneCheckActivity> mActivty;


        TimeHandler(ForgetPhoneCheckActivity activty) {
            mActivty = new WeakReference<>(activty);
        }

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 22) {
                ForgetPhoneCheckActivity activty = mActivty.get();
                super.handleMessage(msg);
                // The reference is cleared once the activity is collected, so a late tick is
                // dropped instead of touching views.
                if (activty != null) {
                    activty.timeRefresh();
                }
            }
        }
    }

    /**
     * Runs once per tick. The first tick fires at once, so the label shows 59s immediately; after
     * 60 ticks sec reaches 0, the countdown stops and the button is restored.
     */
    public void timeRefresh() {
        sec--;
        mSend.setText(sec + "s重新获取");
        if (sec == 0) {
            // Without cancelling, the timer would keep ticking and sec would go negative.
            timer.cancel();
            mSend.setClickable(true);
            // The getDrawable overload that takes a theme exists from API 21; older devices use
            // the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mSend.setBackground(getResources().getDrawable(R.drawable.btn_bg_theme, getTheme()));
            } else {
                mSend.setBackground(getResources().getDrawable(R.drawable.btn_bg_theme_default));
            }
            mSend.setTextColor(getResources().getColor(R.color.defaultTextColor));
            mSend.setText("获取验证码");
            // Resetting here lets the next successful codeRequest start a full 60-second
            // countdown.
            sec = 60;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (StatusBarUtils.setBlackStatusBarColorOnly(this)) {
            StatusBarUtils.setWindowStatusBarThemeColor(this, R.styleable.themeAttr_textBgColor);
        } else {
            StatusBarUtils.setWindowStatusBarColor(this);
        }
        setContentView(R.layout.activity_forget_phone_check);
        phone = (EditText) findViewById(R.id.phone);
        mCode = (EditText) findViewById(R.id.pwd);
        mSend = (TextView) findViewById(R.id.msg_btn);
        sub = (Button) findViewById(R.id.sub_btn);
        mBack = (ImageView) findViewById(R.id.back_btn);
        init();

    }

    private void init() {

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
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    /**
     * 返回
     */
    void back() {
        finish();
    }

    /**
     * 提交验证
     */
    void sub() {
        final String phoneNum = phone.getText().toString();
        String code = mCode.getText().toString();

        // The token is checked before the code, so a user who never requested a code gets that
        // message even if the code field is filled.
        if (smsToken == null) {
            Toast.makeText(this, "请先获取验证码", Toast.LENGTH_SHORT).show();
            return;
        }

        if ("".equals(code)) {
            Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }


        // Only the token and a non-empty code are checked here; the server decides whether the
        // code matches.
        requestValide(phoneNum, code);

    }

    void send() {

        final String phoneNum = phone.getText().toString();

        // An empty string is caught before CheckUtil.isMobileNum so the user sees the more
        // specific message.
        if ("".equals(phoneNum)) {
            Toast.makeText(this, "请填写手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!CheckUtil.isMobileNum(phoneNum)) {
            Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            return;
        }

        // Starts the two-request chain; the countdown begins only after both requests succeed.
        templeteRequest(phoneNum);

    }


    /**
     * 效验验证码
     *
     * @param phone
     * @param passWord
     */
    private void requestValide(final String phone, final String passWord) {
        // Phone and code go through RSAUtil.encode while smsToken is sent as stored; the call runs
        // on an io thread and its result arrives on the main thread.
        RetrofitFactory.getInstance(ForgetPhoneCheckActivity.this)
                .getRetrofit(false, false).create(UserService.class)
                .validates(RSAUtil.encode(phone), smsToken, RSAUtil.encode(passWord))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result>(this) {

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(Result result) {
                        // A null result or a non-200 code leaves the user here; on 200 the token,
                        // phone and entered code go to the next screen and this one finishes, so
                        // back does not return to it.
                        if (result != null) {
                            if (result.getCode() == 200) {
                                Intent intent = new Intent(ForgetPhoneCheckActivity.this, ResetPasswordActivity.class);
                                intent.putExtra("smsToken", smsToken);
                                intent.putExtra("phone", phone);
                                intent.putExtra("code", passWord);
                                startActivity(intent);
                                ForgetPhoneCheckActivity.this.finish();
                            } else {
                                ToastUtil.show(result.getMsg());
                            }
                        }
                    }
                });
    }


    /**
     * 获取验证码模板
     *
     * @param phone
     */
    private void templeteRequest(final String phone) {
        // Fetches a template code to feed into codeRequest; getTempleteCode is called with the
        // argument 0.
        RetrofitFactory.getInstance(ForgetPhoneCheckActivity.this)
                .getRetrofit(false, false).create(UserService.class)
                .getTempleteCode(0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<TempleteCode>>(this) {
                    @Override
                    public void onSuccess(Result<TempleteCode> result) {
                        // A 401 schedules the same request again after 2000 ms, and this repeats
                        // while the server keeps answering 401; the isFinishing check stops
                        // retries once the activity is closing.
                        if (result.getCode() == 401) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    //重新请求
                                    if (!isFinishing()) templeteRequest(phone);
                                }
                            }, 2000);
                        } else if (result.getCode() != 200) {
                            ToastUtil.show(result.getMsg());
                        } else {
                            // Only a 200 response reaches here, and its template code becomes the
                            // second argument of codeRequest.
                            final String templete = result.getData().getTemplateCode();
                            codeRequest(phone, templete);
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * 获取短信验证码
     */
    private void codeRequest(final String phone, final String templete) {
        RetrofitFactory.getInstance(ForgetPhoneCheckActivity.this)
                .getRetrofit(false, false).create(UserService.class)
                .requestMsgCode(RSAUtil.encode(phone), templete)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<String>>(this) {

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(Result<String> stringResult) {

                        // Same 401 retry rule as templeteRequest, re-sending with the same phone
                        // and template.
                        if (stringResult.getCode() == 401) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    //重新请求
                                    if (!isFinishing()) codeRequest(phone, templete);
                                }
                            }, 2000);
                        } else if (stringResult.getCode() != 200) {
                            ToastUtil.show(stringResult.getMsg());
                        } else {

                            // Storing the token is what lets sub proceed; the button is then made
                            // unclickable and grayed so no new code can be requested during the
                            // countdown.
                            smsToken = stringResult.getData();
                            mSend.setClickable(false);
                            mSend.setBackground(getResources().getDrawable(R.drawable.btn_bg_gray));

                            mSend.setTextColor(getResources().getColor(R.color.defaultDescribeColor));
                            task = new TimerTask() {
                                @Override
                                public void run() {
                                    handler.sendMessage(handler.obtainMessage(22));
                                }
                            };
                            // Cancels any earlier timer so two timers never tick sec down at
                            // double speed.
                            if (timer != null) {
                                timer.cancel();
                            }
                            // A daemon timer thread does not keep the process alive; delay 0 with
                            // period 1000 gives ticks at 0 s, 1 s, 2 s and so on, so sec reaches 0
                            // about 59 seconds after the code is sent.
                            timer = new Timer(true);
                            timer.schedule(task, 0, 1000); //立即执行，之后每1000ms执行一次
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // A cancelled timer sends no more ticks, and removing pending 22 messages keeps any
        // already queued from running timeRefresh after destruction.
        if (timer != null) {
            timer.cancel();
        }
        handler.removeMessages(22);
        super.onDestroy();
    }

}
