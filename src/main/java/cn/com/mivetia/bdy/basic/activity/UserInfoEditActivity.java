/*
 * Edits the logged-in user's name. The screen shows the current value passed in the intent, limits
 * input to max characters with a live counter, and sends the whole user object with the new name
 * to the server. The User comes from TokenUtil when the screen opens, and sub writes the edited
 * name into that same object before updateRequest sends it. A 401 reply resends after two seconds
 * while the screen is open, and any other non-200 code is dropped without feedback. A 200 reply
 * hands the user to TokenUtil.saveUser, sets result code 200 and closes the screen.
 */
package cn.com.mivetia.bdy.basic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.common.StatusBarUtils;
import cn.com.mivetia.bdy.basic.common.TokenUtil;
import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.user.User;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitFactory;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitObserver;
import cn.com.mivetia.bdy.basic.retrofit.user.UserService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 用户信息编辑
 */
public class UserInfoEditActivity extends BaseActivity {
    EditText editText;
    TextView textCount;
    TextView sub;
    ImageView back;
    /**
     * One limit feeds both the LengthFilter and the "n/max" counter text, so changing it changes
     * both.
     */
    private int max=10;
    private int type;
    private String value;
    private User user;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitvity_user_info_edit);
        if (StatusBarUtils.setBlackStatusBarColorOnly(this)){
            StatusBarUtils.setWindowStatusBarThemeColor(this,R.styleable.themeAttr_textBgColor);
        }else {
            StatusBarUtils.setWindowStatusBarColor(this);
        }
        Intent intent = getIntent();
        type=intent.getIntExtra("type",0);
        value=intent.getStringExtra("value");
        // This object is edited in sub and sent in updateRequest; its fields other than the name
        // go to the server as they were loaded.
        user=TokenUtil.getUser(this);
        editText=findViewById(R.id.edit_text);
        sub=findViewById(R.id.sub_btn);
        textCount=findViewById(R.id.text_count);
        back=findViewById(R.id.back_btn);
        back.setOnClickListener(new View.OnClickListener() {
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
        init();
    }
    void init(){
        editText.setText(value);
        InputFilter lengthfilter = new InputFilter.LengthFilter(max);
        InputFilter[] filters ={lengthfilter};
        // The filter stops edits that would push the text past max characters, so with max 10 an
        // eleventh typed character is dropped.
        editText.setFilters(filters);

        // The watcher is added after setText, so it does not see the initial value; that count is
        // written separately at the end of init.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For a 7-character text with max 10 this shows "7/10".
                textCount.setText(s.length()+"/"+max);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        textCount.setText(value.length()+"/"+max);
    }

    void sub(){
        // The name is set on the user object before the server answers, and a retry after a 401
        // sends this same object again, so it still carries this name.
        user.setName(editText.getText().toString());
        updateRequest();
    }
    private void updateRequest(){
        RetrofitFactory.getInstance(this).getRetrofit(false,false).create(UserService.class)
                .update(user)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<User>>(this) {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(Result<User> result) {
                        // A 401 repeats updateRequest after 2000 ms unless the activity is
                        // finishing, and each new 401 schedules another attempt.
                        if (result.getCode()==401){
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFinishing()) updateRequest();
                                }
                            },2000);
                            return;
                        }
                        // Any other non-200 code returns silently, leaving the screen open so the
                        // user can submit again.
                        if (result.getCode()!=200){
                            return;
                        }
                        // The edited user is handed to TokenUtil.saveUser only after a 200, and
                        // result code 200 is set for the caller before the screen closes.
                        TokenUtil.saveUser(UserInfoEditActivity.this,user);
                        UserInfoEditActivity.this.setResult(200);
                        finish();
                    }
                });
    }
}
