/*
 * Account and security settings screen that shows the logged-in user's name and a masked phone
 * number, and opens screens to change the phone or the password. updateUser reads the refresh
 * token and the stored user from TokenUtil. When either is missing, it starts LoginActivity with
 * request code 260 instead of filling the views. onActivityResult links the request codes: 263 is
 * the phone edit screen and 260 is login. A result code of 200 reloads the user, while leaving
 * login with any other code closes this screen.
 */
package cn.com.mivetia.bdy.basic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.common.RSAUtil;
import cn.com.mivetia.bdy.basic.common.StatusBarUtils;
import cn.com.mivetia.bdy.basic.common.TokenUtil;
import cn.com.mivetia.bdy.basic.entity.user.User;

//账号和安全设置
public class AccountAndSaveActivity extends BaseActivity {
    ImageView back;
    private User user;
    TextView  name;
    TextView phoneText;
    RelativeLayout phoneEdit;
    RelativeLayout pwdEdit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_and_save);
        // When setBlackStatusBarColorOnly returns true, the theme's textBgColor attribute colors
        // the status bar; otherwise a default status bar color is applied.
        if (StatusBarUtils.setBlackStatusBarColorOnly(this)) {
            //设置状态栏主题颜色
            StatusBarUtils.setWindowStatusBarThemeColor(this,R.styleable.themeAttr_textBgColor);
        }else{
            //设置状态栏颜色
            StatusBarUtils.setWindowStatusBarColor(this);
        }
        name=findViewById(R.id.name);
        phoneText=findViewById(R.id.phone_text);
        phoneEdit=findViewById(R.id.phone_edit);
        pwdEdit=findViewById(R.id.pwd_edit);
        back=findViewById(R.id.back_btn);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        phoneEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editPhone();
            }
        });

        pwdEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editPwd();
            }
        });

        // Must run after the views are bound, because updateUser writes into name and phoneText.
        updateUser();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode==263){
            //修改手机号返回
            if(resultCode==200){
                updateUser();
            }
        }else if(requestCode==260){
            //返回登录
            if(resultCode==200){
                updateUser();
            }else{
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void updateUser(){
        //更新登录信息
        //判断是否已经登录，没登录跳登录页
        String refreshToken=TokenUtil.getRefreshToken(this);
        // An empty refresh token is treated as not logged in, and the login result comes back
        // through request 260.
        if("".equals(refreshToken)){
            startActivityForResult(new Intent(this,LoginActivity.class),260);
            return;
        }
        user=TokenUtil.getUser(this);
        if(user==null){
            startActivityForResult(new Intent(this, LoginActivity.class),260);
            return;
        }
        name.setText(user.getName());
        String phone= RSAUtil.decode(user.getPhone());
        // Keeps the first three and last four characters of the decoded phone number, so an
        // 11-digit number shows three digits, four asterisks, then four digits.
        phoneText.setText(phone.substring(0,3)+"****"+phone.substring(phone.length()-4));
    }


    /**
     * Reads the user field that updateUser filled, and passes the decoded phone number as the
     * value extra; a result of 200 on code 263 refreshes the display.
     */
    void editPhone(){
        Intent intent=new Intent(this,UserPhoneEditActivity.class);
        intent.putExtra("value", RSAUtil.decode(user.getPhone()));
        startActivityForResult(intent,263);
    }

    /**
     * Started without a request code, so no result comes back to onActivityResult after a password
     * change.
     */
    void editPwd(){
        Intent intent=new Intent(this,UserPasswordEditActivity.class);
        intent.putExtra("value", RSAUtil.decode(user.getPhone()));
        startActivity(intent);
    }
}
