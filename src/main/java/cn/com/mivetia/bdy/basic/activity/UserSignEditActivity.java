/*
 * Lets the user edit a signature. The previous signature from the intent extra "value" is shown,
 * and input is capped at max characters with a live counter. On submit the text is written onto
 * the user loaded from TokenUtil and sent to the server. A 200 reply saves that user locally,
 * returns result code 200 and closes the screen; 401 retries; any other code leaves the screen
 * open with nothing saved.
 */
package cn.com.mivetia.bdy.basic.activity;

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

public class UserSignEditActivity extends BaseActivity {
    EditText editText;
    TextView sub;
    TextView textCount;
    TextView signPre;
    ImageView back;
    private User user;
    private String value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitvity_user_sign_edit);
        if (StatusBarUtils.setBlackStatusBarColorOnly(this)) {
            StatusBarUtils.setWindowStatusBarThemeColor(this, R.styleable.themeAttr_textBgColor);
        } else {
            StatusBarUtils.setWindowStatusBarColor(this);
        }
        // May be null when the caller passes no extra; init() checks for null and empty before
        // showing it.
        value = getIntent().getStringExtra("value");
        user = TokenUtil.getUser(this);
        editText = (EditText) findViewById(R.id.edit_text);
        sub = (TextView) findViewById(R.id.sub_btn);
        textCount = (TextView) findViewById(R.id.text_count);
        signPre = (TextView) findViewById(R.id.pre_sign);
        back = (ImageView) findViewById(R.id.back_btn);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sub();
            }
        });
        init();
    }

    /**
     * Runs after the views are bound in onCreate, because it dereferences signPre, editText and
     * textCount.
     */
    void init() {
        if (value != null && !"".equals(value)) {
            signPre.setText(value);
        }
        InputFilter[] fitlers = new InputFilter[1];
        // max is read here, though it is declared further down. Field initializers run at
        // construction, before onCreate, so the value is already 40.
        fitlers[0] = new InputFilter.LengthFilter(max);
        editText.setFilters(fitlers);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Shows the current length against the cap, e.g. 12 characters gives "12/40". It
                // changes only on edits, so this code sets no text before the first keystroke.
                textCount.setText(charSequence.length() + "/" + max);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Shared by the length filter and the counter text, so changing it keeps both in step.
     */
    private int max = 40;

    void sub() {
        // The user object is changed in memory before the request. Each 401 retry therefore
        // re-sends this same text.
        user.setAutograph(editText.getText().toString());
        updateRequest();
    }

    private void updateRequest() {
        // A new service is built on every call, including each retry.
        UserService service = RetrofitFactory.getInstance(this).getRetrofit(false, false).create(UserService.class);
        service.update(user).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RetrofitObserver<Result<User>>(this) {
            @Override
            public void onSuccess(Result<User> userResult) {
                // 401: retry after a short delay, while the screen is open
                if (userResult.getCode() == 401) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The isFinishing check stops the retry loop once the screen closes.
                            if (!isFinishing()) updateRequest();
                        }
                    }, 2 * 1000);
                    return;
                }
                if (userResult.getCode() != 200) {
                    return;
                }
                // Saves only on a 200 reply.
                TokenUtil.saveUser(UserSignEditActivity.this, user);
                // The caller can check for result code 200 to tell that the signature was saved.
                setResult(200);
                finish();
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
