/*
 * Login screen that signs a user in with a phone number and an SMS code, registering the number
 * automatically when the server asks for it. Tapping send first fetches a message template, then
 * requests the code; the reply token is kept in smsToken, and a 60-second countdown starts on the
 * send button, driven by a Timer thread posting messages to TimeHandler on the UI thread. Tapping
 * login checks the inputs and calls loginRequest, which may fall back to registRequest. Either
 * success path replaces the stored user, saves both tokens, binds the push alias and
 * recommendation user id, then finishes with result 200. Results of 200 from the registration and
 * password-login screens are passed on the same way.
 */
package cn.com.mivetia.bdy.basic.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.common.CheckUtil;
import cn.com.mivetia.bdy.basic.common.DeviceUtil;
import cn.com.mivetia.bdy.basic.common.IntentUtil;
import cn.com.mivetia.bdy.basic.common.KeyboardUtils;
import cn.com.mivetia.bdy.basic.common.RSAUtil;
import cn.com.mivetia.bdy.basic.common.StatusBarUtils;
import cn.com.mivetia.bdy.basic.common.ToastUtil;
import cn.com.mivetia.bdy.basic.common.TokenUtil;
import cn.com.mivetia.bdy.basic.common.wx.WXLogin;
import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.user.TempleteCode;
import cn.com.mivetia.bdy.basic.entity.user.User;
import cn.com.mivetia.bdy.basic.greendao.ope.UserDaoOpe;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitFactory;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitObserver;
import cn.com.mivetia.bdy.basic.retrofit.user.UserService;

import com.alibaba.fastjson.JSON;
import com.umeng.airec.RecAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆页
 */
public class LoginActivity extends BaseActivity {

    private static final String TAG = LoginActivity.class.getName();
    ImageView mClose;
    TextView mRegist;
    EditText mPhone;
    EditText mCode;
    TextView mSend;
    Button mLogin;
    TextView mUserAgreement;
    TextView mPrivacyPolicy;
    LinearLayout mWechartLogin;
    TextView mPwdLogin;

    /**
     * Assigned only after a successful login or registration, just before the push alias is bound.
     */
    PushAgent mPushAgent;

    // 短信token
    private String smsToken;
    // 验证码相关
    private TimerTask task;
    /**
     * Daemon timer whose task posts one tick a second; it is cancelled when the countdown ends,
     * when a new code is sent, and in onDestroy.
     */
    private Timer timer;
    /**
     * Seconds left in the countdown. It is decremented once per tick and reset to 60 when it
     * reaches zero or when a new countdown replaces a running one.
     */
    private int sec = 60;
    /**
     * Created as a field initializer, so it is bound to the looper of the thread that builds the
     * activity, and the ticks that timeRefresh runs are handled there.
     */
    private TimeHandler handler = new TimeHandler(this);

    /**
     * Receives the what == 22 ticks sent by the TimerTask. It holds the activity only weakly, so
     * queued ticks do not keep a finished activity alive; ticks that arrive after it has been
     * collected are dropped.
     */
    private static class TimeHandler extends Handler {
        private final WeakReference<LoginActivity> mActivty;
        TimeHandler(LoginActivity activity) {
            // WeakReference to the outer class's instance.
            mActivty = new WeakReference<LoginActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only message 22, the countdown tick, is acted on; any other message is ignored.
            if (msg.what == 22) {
                LoginActivity loginActivity = mActivty.get();

                super.handleMessage(msg);
                if (loginActivity != null) {
                    loginActivity.timeRefresh();
                }
            }
        }
    }

    /**
     * 60秒刷新器
     */
    public void timeRefresh() {
        // The first tick runs at delay 0, so the button shows "59s" at once. After 60 ticks sec
        // reaches 0, and the "0s" text is replaced straight away by the reset below.
        sec--;
        mSend.setText(sec + "s后可再次发送");
        // At zero the countdown ends: the timer stops, the button becomes clickable again with its
        // theme background, and sec returns to 60 for the next send.
        if (sec == 0) {
            timer.cancel();
            mSend.setClickable(true);
            // The theme-aware getDrawable overload exists only from API 21, so older devices use
            // the single-argument form.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is themed one way when the dark-status-bar setup succeeds, and falls back
        // to a plain colour otherwise.
        if (StatusBarUtils.setBlackStatusBarColorOnly(this)) {
            StatusBarUtils.setWindowStatusBarThemeColor(this, R.styleable.themeAttr_textBgColor);
        } else {
            StatusBarUtils.setWindowStatusBarColor(this);
        }
        setContentView(R.layout.activity_login);

        mClose = findViewById(R.id.close_btn);
        mRegist = findViewById(R.id.register);
        mPhone = findViewById(R.id.phone);
        mCode = findViewById(R.id.code);
        mSend = findViewById(R.id.send_btn);
        mLogin = findViewById(R.id.login_btn);
        mUserAgreement = findViewById(R.id.user_agreement);
        mPrivacyPolicy = findViewById(R.id.privacy_policy);
        mWechartLogin = findViewById(R.id.wechart_login);
        mPwdLogin = findViewById(R.id.pwd_login);

        // The listeners reference the views found above, so init must run after every
        // findViewById.
        init();
    }

    private void init() {
        mRegist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerClick();
            }
        });
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeClick();
            }
        });
        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendClick();
            }
        });
        mLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        mWechartLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wechartLogin();
            }
        });
        mPwdLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwdLogin();
            }
        });
        mUserAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userAgree();
            }
        });
        mPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                privacy();
            }
        });

    }

    /**
     * 注册
     */
    void registerClick() {
        // Request code 259 marks the registration screen; onActivityResult forwards its 200
        // result.
        startActivityForResult(new Intent(LoginActivity.this, RegistActivity.class), 259);
    }

    /**
     * 注册请求
     *
     * @param phone 手机号
     * @param code  验证码
     */
    private void registRequest(final String phone, String code) {
        // Same device fields and encoding as loginRequest, but with the "0" flag and the phone and
        // code that loginRequest received.
        RetrofitFactory.getInstance(this).getRetrofit(false, false)
                .create(UserService.class)
                .register(RSAUtil.encode(phone), RSAUtil.encode(code), "0", smsToken,
                        RSAUtil.encode(DeviceUtil.getID(LoginActivity.this)),
                        DeviceUtil.getSystemModel(), DeviceUtil.getDeviceBrand())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<User>>(this) {
                    @Override
                    public void onSuccess(Result<User> userResult) {
                        // Any non-200 code shows the server message and leaves the screen open.
                        if (userResult.getCode() != 200) {
                            Toast.makeText(LoginActivity.this, userResult.getMsg(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        User regResult = userResult.getData();
                        if (regResult != null) {
                            // All stored users are deleted before the insert, so only the newly
                            // registered user stays in the local table.
                            UserDaoOpe.deleteAllData(LoginActivity.this);
                            UserDaoOpe.insertData(LoginActivity.this, regResult);

                            String refreshToken = regResult.getRefreshToken();
                            try {
                                // The refresh token arrives as a JSON string. Only its "value"
                                // field is decoded and saved, next to the decoded access token.
                                JSONObject jsonObject = new JSONObject(refreshToken);
                                TokenUtil.saveToken(RSAUtil.decode(regResult.getAccessToken()), RSAUtil.decode(jsonObject.getString("value")), LoginActivity.this);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // 修改推送设备关联
                            mPushAgent = PushAgent.getInstance(LoginActivity.this);
                            // The user id is bound as a push alias of type "UUID"; the callback
                            // logs the same line whether the bind succeeded or not.
                            mPushAgent.addAlias(regResult.getId(), "UUID", new UTrack.ICallBack() {
                                @Override
                                public void onMessage(boolean isSuccess, String message) {
                                    Log.i(TAG, "别名绑定成功");
                                }
                            });
                            RecAgent.setUserId(regResult.getId());
                            RecAgent.setLogin(true);

                            // Result 200 is the code that callers and onActivityResult treat as a
                            // completed sign-in.
                            setResult(200);
                            finish();
                        } else {
                            Toast.makeText(LoginActivity.this, userResult.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a 200 from the registration (259) or password-login (260) screen closes this screen
        // too, with the same result passed on; a cancel leaves the user here.
        if ((requestCode == 259 || requestCode == 260) && resultCode == 200) {
            setResult(resultCode);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //关闭
    void closeClick() {
        finish();
    }

    //获取验证码
    void sendClick() {
        // No check is made on the phone here; the template request runs first, and codeRequest is
        // chained from its success.
        String phone = mPhone.getText().toString();
        templeteRequest(phone);
    }

    //登陆
    void login() {
        // The keyboard is hidden before validation, so the toasts are not covered.
        KeyboardUtils.hideKeyboard(mLogin);

        String phone = mPhone.getText().toString();
        String pwd = mCode.getText().toString();

        // Checks run in order: empty phone, then empty code, then phone format. The first failure
        // shows its toast and stops.
        if ("".equals(phone)) {
            ToastUtil.show("手机号不能为空");
            return;
        }
        if ("".equals(pwd)) {
            ToastUtil.show("验证码不能为空");
            return;
        }
        if (!CheckUtil.isMobileNum(phone)) {
            ToastUtil.show("请输入正确的手机号");
            return;
        }
        // smsToken is whatever the last successful code request stored, and is null if none has
        // finished.
        loginRequest(phone, pwd);

    }

    //微信登陆
    void wechartLogin() {
        // The WeChat flow is started here without a result callback. A token it stores is picked
        // up by the check in onResume.
        new WXLogin(this).wxLogin();
    }

    //密码登陆
    void pwdLogin() {
        // Request code 260 marks the password-login screen handled in onActivityResult.
        startActivityForResult(new Intent(this, LoginPwdActivity.class), 260);
    }

    //用户协议
    void userAgree() {
        // Opens the user agreement page in the in-app link viewer with its title; privacy uses the
        // same page with a different type parameter.
        IntentUtil.openLink("https://portal.example/NRpaisss/NRfx_yinsi2.html?type=0", this, "用户协议");
    }

    //隐私协议
    void privacy() {
        IntentUtil.openLink("https://portal.example/NRpaisss/NRfx_yinsi2.html?type=2", this, "隐私协议");
    }

    /**
     * 登陆请求
     *
     * @param phone 手机号
     * @param pwd   验证码
     */
    private void loginRequest(final String phone, String pwd) {
        // Phone, code and device id are RSA-encoded before sending; model and brand are sent as
        // they are, and "1" is passed where registration passes "0".
        RetrofitFactory.getInstance(this).getRetrofit(false, false)
                .create(UserService.class)
                .login(RSAUtil.encode(phone), RSAUtil.encode(pwd), "1", smsToken,
                        RSAUtil.encode(DeviceUtil.getID(LoginActivity.this)),
                        DeviceUtil.getSystemModel(), DeviceUtil.getDeviceBrand())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<Object>>(this) {
                    @Override
                    public void onSuccess(Result<Object> userResult) {
                        // A 525 code sends the same phone and code to registRequest. Every other
                        // non-200 code returns with no message shown.
                        if (userResult.getCode() != 200) {
                            if (userResult.getCode() == 525) {
                                registRequest(phone, pwd);
                            }
                            return;
                        }
                        Object regResult = userResult.getData();
                        try {
                            // The data field is untyped, so it is turned back into JSON text and
                            // parsed into a User.
                            User loginResult = JSON.parseObject(com.alibaba.fastjson.JSONObject.toJSONString(regResult), User.class);
                            UserDaoOpe.deleteAllData(LoginActivity.this);
                            UserDaoOpe.insertData(LoginActivity.this, loginResult);

                            // The refresh token is JSON here too; a parse or decode failure jumps
                            // to the catch block, which shows the server message and keeps the
                            // screen open.
                            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(loginResult.getRefreshToken());
                            TokenUtil.saveToken(RSAUtil.decode(loginResult.getAccessToken()), RSAUtil.decode(jsonObject.getString("value")), LoginActivity.this);

                            // 修改推送设备关联
                            mPushAgent = PushAgent.getInstance(LoginActivity.this);
                            mPushAgent.addAlias(loginResult.getId(), "UUID", new UTrack.ICallBack() {
                                @Override
                                public void onMessage(boolean isSuccess, String message) {
                                    Log.i(TAG, "别名绑定成功");
                                }
                            });

                            // The recommendation SDK gets the same user id used for the push alias
                            // and is marked as logged in.
                            RecAgent.setUserId(loginResult.getId());
                            RecAgent.setLogin(true);

                            setResult(200);
                            finish();
                        } catch (Exception e) {
                            Toast.makeText(LoginActivity.this, userResult.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * 获取消息模板
     *
     * @param phone 手机号
     */
    private void templeteRequest(final String phone) {
        // Template 0 is requested first; its template code is then passed to codeRequest.
        RetrofitFactory.getInstance(this).getRetrofit(false, false)
                .create(UserService.class)
                .getTempleteCode(0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<TempleteCode>>(this) {
                    @Override
                    public void onSuccess(Result<TempleteCode> templeteCodeResult) {
                        // A 401 reply schedules the same request again after 2000 ms, with no
                        // limit on retries. It is skipped if the activity is finishing by then.
                        if (templeteCodeResult.getCode() == 401) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFinishing()) templeteRequest(phone);
                                }
                            }, 2000);
                            return;
                        }
                        // Any other non-200 reply shows the server message, and no code is
                        // requested.
                        if (templeteCodeResult.getCode() != 200) {
                            Toast.makeText(LoginActivity.this, templeteCodeResult.getMsg(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String templete = templeteCodeResult.getData().getTemplateCode();
                        codeRequest(phone, templete);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * 获取验证码请求
     *
     * @param phone   手机号
     * @param templete 消息模板id
     */
    private void codeRequest(final String phone, final String templete) {
        // The phone is RSA-encoded, and the template code from templeteRequest is sent as
        // received.
        RetrofitFactory.getInstance(this).getRetrofit(false, false)
                .create(UserService.class)
                .requestMsgCode(RSAUtil.encode(phone), templete)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<String>>(this) {
                    @Override
                    public void onSuccess(Result<String> smsTokenResult) {
                        // Same 2000 ms retry on 401 as in templeteRequest, again dropped once the
                        // activity is finishing.
                        if (smsTokenResult.getCode() == 401) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFinishing()) codeRequest(phone, templete);
                                }
                            }, 2000);
                            return;
                        }
                        if (smsTokenResult.getCode() != 200) {
                            Toast.makeText(LoginActivity.this, smsTokenResult.getMsg(), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // The returned token is stored for the next login or register call.
                        // Sending a new code replaces it.
                        smsToken = smsTokenResult.getData();
                        // The send button is disabled and greyed until timeRefresh restores it
                        // when the count reaches zero.
                        mSend.setClickable(false);
                        mSend.setBackground(getResources().getDrawable(R.drawable.btn_bg_gray));
                        mSend.setTextColor(getResources().getColor(R.color.defaultDescribeColor));
                        // The task runs on the timer thread, so it only posts message 22; the view
                        // updates happen in timeRefresh on the handler's thread.
                        task = new TimerTask() {
                            @Override
                            public void run() {
                                Message message = handler.obtainMessage(22);
                                handler.sendMessage(message);
                            }
                        };
                        // A countdown still running from an earlier send is stopped, its queued
                        // ticks are removed and sec is reset. Without this, two timers would each
                        // take a second off per tick.
                        if (timer != null) {
                            timer.cancel();
                            handler.removeMessages(22);
                            sec = 60;
                        }
                        timer = new Timer(true);
                        // First run at 0 ms, then every 1000 ms, until a cancel call.
                        timer.schedule(task, 0, 1000);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    @Override
    protected void onResume() {
        // Whenever the screen resumes with a non-empty stored refresh token, whatever flow saved
        // it, the screen closes with result 200.
        if (!"".equals(TokenUtil.getRefreshToken(this))) {
            setResult(200);
            finish();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // timer stays null until a code has been sent, so it is checked before cancelling.
        if (timer != null) {
            timer.cancel();
        }
        // Ticks already queued are removed, so timeRefresh does not run after the activity is
        // destroyed.
        handler.removeMessages(22);
        super.onDestroy();
    }
}
