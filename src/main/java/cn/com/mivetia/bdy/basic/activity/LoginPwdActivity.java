/*
 * Phone-and-password sign-in screen. Tapping login validates the fields, RSA-encodes phone and
 * password, and posts them with type "0", no sms token and the device details. On success it
 * replaces the stored user, saves the decrypted tokens, binds the push alias and recommendation
 * id, and finishes with 200. Reply 2023 finishes with 101 so the code login screen stays open, and
 * 525 opens registration. A 200 result from registration, or a stored refresh token on resume,
 * also closes it with 200.
 */
package cn.com.mivetia.bdy.basic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.common.CheckUtil;
import cn.com.mivetia.bdy.basic.common.DeviceUtil;
import cn.com.mivetia.bdy.basic.common.KeyboardUtils;
import cn.com.mivetia.bdy.basic.common.RSAUtil;
import cn.com.mivetia.bdy.basic.common.StatusBarUtils;
import cn.com.mivetia.bdy.basic.common.ToastUtil;
import cn.com.mivetia.bdy.basic.common.TokenUtil;
import cn.com.mivetia.bdy.basic.common.wx.WXLogin;
import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.user.User;
import cn.com.mivetia.bdy.basic.greendao.ope.UserDaoOpe;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitFactory;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitObserver;
import cn.com.mivetia.bdy.basic.retrofit.user.UserService;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.airec.RecAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LoginPwdActivity extends BaseActivity {

    private static final String TAG = LoginPwdActivity.class.getName();
    ImageView mClose;
    TextView mRegist;
    EditText mPhone;
    EditText mPwd;
    Button mLogin;
    TextView mForget;
    LinearLayout mWechartLogin;
    TextView mCodeLogin;
    TextView mShowBtn;

    /**
     * Assigned on each successful login and used there only to bind the user id as an alias.
     */
    PushAgent mPushAgent;

    // 密码是否明文显示
    private boolean isShow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the black status bar call returns true, the bar takes the themed text background
        // color; otherwise the plain window color is applied.
        if (StatusBarUtils.setBlackStatusBarColorOnly(this)) {
            StatusBarUtils.setWindowStatusBarThemeColor(this, R.styleable.themeAttr_textBgColor);
        } else {
            StatusBarUtils.setWindowStatusBarColor(this);
        }
        setContentView(R.layout.activity_login_pwd);

        mClose = findViewById(R.id.close_btn);
        mRegist = findViewById(R.id.register);
        mPhone = findViewById(R.id.phone);
        mPwd = findViewById(R.id.pwd);
        mLogin = findViewById(R.id.login_btn);
        mForget = findViewById(R.id.forget);
        mWechartLogin = findViewById(R.id.wechart_login);
        mCodeLogin = findViewById(R.id.code_login);
        mShowBtn = findViewById(R.id.show_btn);

        // Listeners are attached only after every view above has been looked up.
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
        mLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        mForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgetClick();
            }
        });
        mWechartLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wechartLogin();
            }
        });
        mShowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeShow();
            }
        });
        mCodeLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codeLogin();
            }
        });

    }

    //注册
    void registerClick() {
        // Request code 259, matched in onActivityResult, so a 200 from registration closes this
        // screen too; also reached from a 525 login reply.
        startActivityForResult(new Intent(LoginPwdActivity.this, RegistActivity.class), 259);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a 200 result passes on to this screen's caller; anything else leaves it open.
        if ((requestCode == 259||requestCode==260) && resultCode == 200) {
            setResult(resultCode);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //关闭
    void closeClick() {
        finish();
    }

    //登陆
    void login() {
        KeyboardUtils.hideKeyboard(mLogin);

        String phone = mPhone.getText().toString();
        String pwd = mPwd.getText().toString();

        // Checks run in the order empty phone, empty password, phone format; the first failure
        // shows a toast and stops.
        if ("".equals(phone)) {
            ToastUtil.show("手机号不能为空");
            return;
        }
        if ("".equals(pwd)) {
            ToastUtil.show("密码不能为空");
            return;
        }
        if (!CheckUtil.isMobileNum(phone)) {
            ToastUtil.show("请输入正确的手机号");
            return;
        }
        loginRequest(phone, pwd);

    }

    //忘记密码
    void forgetClick() {
        // Started without a result, so finishing the reset flow returns here.
        startActivity(new Intent(this, ForgetPhoneCheckActivity.class));
    }

    //微信登陆
    void wechartLogin() {
        new WXLogin(this).wxLogin();
    }

    //显示改变按钮
    void changeShow() {
        // Switches between masked text and a visible password; the button label names what the
        // next tap will do.
        if (isShow) {
            mPwd.setInputType(EditorInfo.TYPE_TEXT_VARIATION_PASSWORD | EditorInfo.TYPE_CLASS_TEXT);
            mShowBtn.setText("显示");
            isShow = false;
        } else {
            mPwd.setInputType(EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            mShowBtn.setText("隐藏");
            isShow = true;
        }
    }

    //验证码登录
    void codeLogin() {
        // Result 101 is not 200, so the code login screen that opened this one stays open after it
        // finishes.
        setResult(101);
        finish();
    }

    /**
     * 登陆请求
     *
     * @param phone 手机号
     * @param pwd   密码
     */
    private void loginRequest(final String phone, String pwd) {
        // Both values are encoded up front; a null from either one aborts with a toast before any
        // request is made.
        String phoneEn = RSAUtil.encode(phone);
        String pwdEn = RSAUtil.encode(pwd);

        if (phoneEn == null || pwdEn == null) {
            ToastUtil.show("修改失败");
            return;
        }

        // Type "0" and a null sms token, unlike the code login call, which sends "1" and the token
        // from its code request.
        RetrofitFactory.getInstance(this).getRetrofit(false, false)
                .create(UserService.class)
                .login(phoneEn, pwdEn, "0", null,
                        RSAUtil.encode(DeviceUtil.getID(LoginPwdActivity.this)),
                        DeviceUtil.getSystemModel(), DeviceUtil.getDeviceBrand())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<Object>>(this) {
                    @Override
                    public void onSuccess(Result<Object> userResult) {
                        if (userResult.getCode() != 200) {
                            // 2023 finishes back to code login and 525 opens registration; in
                            // every non-200 case the server message is shown as well.
                            if (userResult.getCode() == 2023) {
                                codeLogin();
                            }
                            if (userResult.getCode() == 525) {
                                registerClick();
                            }
                            ToastUtil.show(userResult.getMsg());
                            return;
                        }
                        Object regResult = userResult.getData();
                        try {
                            // data is typed Object, so it is serialized back to JSON and parsed as
                            // User; any exception in this block shows the server message and keeps
                            // the screen open.
                            User loginResult = JSON.parseObject(JSONObject.toJSONString(regResult), User.class);
                            UserDaoOpe.deleteAllData(LoginPwdActivity.this);
                            UserDaoOpe.insertData(LoginPwdActivity.this, loginResult);

                            // The refresh token is a JSON string whose value field, like the
                            // access token, is RSA-decoded before saving.
                            JSONObject jsonObject = JSON.parseObject(loginResult.getRefreshToken());
                            TokenUtil.saveToken(RSAUtil.decode(loginResult.getAccessToken()), RSAUtil.decode(jsonObject.getString("value")), LoginPwdActivity.this);

                            // 修改推送设备关联
                            mPushAgent = PushAgent.getInstance(LoginPwdActivity.this);
                            mPushAgent.addAlias(loginResult.getId(), "UUID", new UTrack.ICallBack() {
                                @Override
                                public void onMessage(boolean isSuccess, String message) {
                                    Log.i(TAG, "别名绑定成功");
                                }
                            });

                            RecAgent.setUserId(loginResult.getId());
                            RecAgent.setLogin(true);
                            // Result 200 is the signal the code login screen forwards to its own
                            // caller.
                            setResult(200);
                            finish();
                        } catch (Exception e) {
                            Toast.makeText(LoginPwdActivity.this, userResult.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    @Override
    protected void onResume() {
        // Any non-empty stored refresh token closes this screen with 200 on resume, including the
        // first resume after onCreate.
        if (!"".equals(TokenUtil.getRefreshToken(this))) {
            setResult(200);
            finish();
        }
        super.onResume();
    }
}
