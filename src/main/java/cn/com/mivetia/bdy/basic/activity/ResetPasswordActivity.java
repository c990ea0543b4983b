/*
 * Final step of a password reset. It takes the SMS token, phone number and verification code from
 * the Intent, checks the two password fields and calls UserService.forget. The password, phone and
 * code each pass through RSAUtil.encode, while the token is sent as is. A 200 reply shows a
 * success toast and closes the screen; any other code shows a failure toast and leaves it open.
 */
package cn.com.mivetia.bdy.basic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.common.CheckUtil;
import cn.com.mivetia.bdy.basic.common.RSAUtil;
import cn.com.mivetia.bdy.basic.common.StatusBarUtils;
import cn.com.mivetia.bdy.basic.common.ToastUtil;
import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitFactory;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitObserver;
import cn.com.mivetia.bdy.basic.retrofit.user.UserService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 重置密码
 */
public class ResetPasswordActivity extends BaseActivity {
    EditText mPass;
    EditText mPass2;
    ImageView back;
    Button sub;
    /**
     * code, phone and smsToken come from the launching Intent and are only read in updateRequest;
     * a missing extra stays null.
     */
    private String code;
    private String phone;
    private String smsToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        if (StatusBarUtils.setBlackStatusBarColorOnly(this)) {
            StatusBarUtils.setWindowStatusBarThemeColor(this, R.styleable.themeAttr_textBgColor);
        } else {
            StatusBarUtils.setWindowStatusBarColor(this);
        }
        Intent intent=getIntent();
        this.smsToken=intent.getStringExtra("smsToken");
        this.phone=intent.getStringExtra("phone");
        this.code=intent.getStringExtra("code");

        mPass=findViewById(R.id.pwd);
        mPass2=findViewById(R.id.pwd2);

        sub=findViewById(R.id.sub_btn);
        sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sub();
            }
        });
        back=findViewById(R.id.back_btn);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    void back(){
        finish();
    }
    /**
     * The checks run in order (empty, then the CheckUtil.isPassword format, then equality with the
     * second field), and the first failure shows its toast and stops; a valid password with a
     * mismatched repeat reaches only the third message.
     */
    void sub(){
        String pass=mPass.getText().toString();
        String pass2=mPass2.getText().toString();
        if ("".equals(pass)){
            ToastUtil.show("密码不能为空");
            return;
        }
        // The toast describes 6 to 20 characters containing digits and letters; the rule actually
        // applied is whatever CheckUtil.isPassword tests.
        if (!CheckUtil.isPassword(pass)){
            ToastUtil.show("请输6-20位包含数字和字母的密码");
            return;
        }
        // Only the first field is format-checked; the second just has to equal it character for
        // character.
        if (!pass.equals(pass2)){
            ToastUtil.show("两次输入密码不同");
            return;
        }
        updateRequest(pass);
    }
    private void updateRequest(String pass){
        // The call runs on an io thread and the reply is handled on the main thread, so the toasts
        // and finish run on the UI thread.
        RetrofitFactory.getInstance(this).getRetrofit(false,false).create(UserService.class)
                .forget(RSAUtil.encode(pass),RSAUtil.encode(phone),RSAUtil.encode(code),smsToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result>(this) {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(Result result) {
                        // Every non-200 code, 401 included, ends here with the failure toast;
                        // there is no automatic retry.
                        if (result.getCode()!=200){
                            ToastUtil.show("修改失败");
                            return;
                        }
                        ToastUtil.show("修改成功");
                        ResetPasswordActivity.this.finish();
                    }
                });
    }
}
