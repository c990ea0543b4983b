/*
 * Drives a phone-number registration screen: the user requests an SMS code, then submits phone and
 * code to register. Sending a code is two chained calls: templeteRequest fetches a template code,
 * then codeRequest uses it to request the SMS and stores the returned smsToken. regist validates
 * input and calls loginRequest, which sends that smsToken along with the encrypted phone, code and
 * device ID. On success it stores the user and tokens, binds the push alias, and finishes with
 * result 200. A Timer ticks once a second through TimeHandler to run a 60-second resend countdown
 * on mSend.
 */
package cn.com.mivetia.bdy.basic.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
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
import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.user.TempleteCode;
import cn.com.mivetia.bdy.basic.entity.user.User;
import cn.com.mivetia.bdy.basic.greendao.ope.UserDaoOpe;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitFactory;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitObserver;
import cn.com.mivetia.bdy.basic.retrofit.user.UserService;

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

public class RegistActivity extends BaseActivity {
    private static final String TAG = RegistActivity.class.getName();

    ImageView mClose;
    TextView  mLogin;
    EditText  mPhone;
    EditText  mCode;
    TextView  mSend;
    Button    mRegist;
    TextView  mForget;
    CheckBox  mAgree;
    TextView  mUserAgreement;
    TextView  mPrivacyPolicy;

    private Timer timer;
    private TimerTask task;
    /**
     * Seconds left in the resend countdown; timeRefresh decrements it and resets it to 60 when it
     * reaches zero.
     */
    private int sec=60;//60s重发
    /**
     * Created while the activity is constructed on the main thread, so its messages are handled on
     * the main looper, where the views may be touched.
     */
    private TimeHandler handler= new TimeHandler(this);
    /**
     * Returned by the SMS request and sent back on registration; it stays null until a code has
     * been requested successfully.
     */
    private String smsToken;//验证码token

    /**
     * Static, holding the activity only weakly, so queued timer messages do not keep a finished
     * activity from being collected.
     */
    private static class TimeHandler extends Handler {
        private final WeakReference<RegistActivity> mActivty;
        TimeHandler(RegistActivity activity){
            mActivty=new WeakReference<RegistActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only message 22, the countdown tick, is handled; any other message is ignored.
            if (msg.what == 22) {
                RegistActivity activity=mActivty.get();
                super.handleMessage(msg);
                // The activity may already have been collected, in which case the tick is dropped.
                if(activity!=null){
                    activity.timeRefresh();
                }

            }
        }
    }

    /**
     * Runs once per timer tick on the main thread. The first tick fires at once and shows 59;
     * after 60 ticks sec hits 0, the timer stops, the button is re-enabled and restyled, and sec
     * goes back to 60 for the next send.
     */
    public void timeRefresh(){

        sec--;
        mSend.setText(sec+"s后可再次发送");
        if (sec == 0) {
            timer.cancel();
            mSend.setClickable(true);
            // The getDrawable overload taking a Theme exists only from API 21, so older devices
            // use the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mSend.setBackground( getResources().getDrawable(R.drawable.btn_bg_theme,getTheme()));
            }else{
                mSend.setBackground( getResources().getDrawable(R.drawable.btn_bg_theme_default));
            }
            mSend.setTextColor(getResources().getColor(R.color.defaultTextColor));
            mSend.setText("获取验证码");
            sec = 60;
        }
    }

    PushAgent mPushAgent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        // Uses themed status bar coloring when the black-status-bar call returns true, otherwise
        // the default window status bar color.
        if(StatusBarUtils.setBlackStatusBarColorOnly(this)){
            StatusBarUtils.setWindowStatusBarThemeColor(this, R.styleable.themeAttr_textBgColor);
        }else{
            StatusBarUtils.setWindowStatusBarColor(this);
        }
        mClose   = (ImageView) findViewById(R.id.close_btn);
        mLogin   = (TextView) findViewById(R.id.login);
        mPhone   = (EditText) findViewById(R.id.phone);
        mCode    = (EditText) findViewById(R.id.code);
        mSend    = (TextView) findViewById(R.id.send_btn);
        mRegist  = (Button) findViewById(R.id.regist_btn);
        mForget  = (TextView) findViewById(R.id.forget);
        mAgree   = (CheckBox) findViewById(R.id.agree);
        mUserAgreement=  (TextView) findViewById(R.id.user_agreement);
        mPrivacyPolicy= (TextView) findViewById(R.id.privacy_policy);
        init();
    }

    private void init(){
        mLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginClick();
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

        mRegist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                regist();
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
     * Result code 101 tells the caller that the user chose to log in instead of registering.
     */
    void loginClick(){
        setResult(101);
        finish();
    }


    void closeClick(){
             finish();
    }

    void sendClick(){
        // Starts the two-step code request; the phone number is not validated here.
        templeteRequest(mPhone.getText().toString());
    }

    /**
     * Checks run in order: agreement box, then empty phone, empty code, and phone format. For
     * example, with the box checked and the phone blank, only the "phone cannot be empty" toast is
     * shown and no request is made.
     */
    void regist(){
        if(!mAgree.isChecked()){
            Toast.makeText(this,"请先同意用户协议和隐私政策",Toast.LENGTH_LONG).show();
            return;
        }
        // Hides the keyboard before any validation toast appears, so it does not cover the
        // message.
        KeyboardUtils.hideKeyboard(mLogin);
        String phone = mPhone.getText().toString();
        String code=mCode.getText().toString();
        if("".equals(phone)){
            ToastUtil.show("手机号不能为空");
            return;
        }

        if("".equals(code)){
            ToastUtil.show("验证码不能为空");
            return;
        }

        if(!CheckUtil.isMobileNum(phone)){
            ToastUtil.show("请输入正确的手机号");
            return;
        }

        loginRequest(phone,code);
    }

    void userAgree(){
        IntentUtil.openLink("https://portal.example/NRpaisss/NRfx_yinsi2.html?type=0", this);
    }

    void privacy(){
        IntentUtil.openLink("https://portal.example/NRpaisss/NRfx_yinsi2.html?type=2", this);
    }

    /**
     * Phone, code and device ID are RSA-encoded before sending, while smsToken, model and brand go
     * as they are. The response is observed on the main thread so the callbacks can show toasts
     * and finish the activity.
     */
    private void loginRequest(String phone,String code){
        RetrofitFactory.getInstance(this)
                .getRetrofit(false,false)
                .create(UserService.class)
                .register(RSAUtil.encode(phone),
                        RSAUtil.encode(code),
                        "0",
                        smsToken,
                        RSAUtil.encode(DeviceUtil.getID(this)),
                        DeviceUtil.getSystemModel(),
                        DeviceUtil.getDeviceBrand())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<User>>(this) {
                    @Override
                    public void onSuccess(Result<User> result) {
                        // A non-200 code shows the server message and leaves the screen open for
                        // another try.
                        if(result.getCode()!=200){
                            Toast.makeText(RegistActivity.this,result.getMsg(),Toast.LENGTH_SHORT).show();
                            return;
                        }
                        User user=result.getData();
                        if (user != null) {
                            //保存用户
                            UserDaoOpe.deleteAllData(RegistActivity.this);
                            UserDaoOpe.insertData(RegistActivity.this, user);
                            // The refresh token arrives as a JSON string whose "value" field is
                            // RSA-encoded; the access token is RSA-decoded directly. If parsing
                            // fails, the exception is only printed, and the alias binding and
                            // result still go ahead.
                            String token=user.getRefreshToken();
                            try {
                                JSONObject jsonObject=new JSONObject(token);
                                TokenUtil.saveToken(RSAUtil.decode(user.getAccessToken()),RSAUtil.decode(jsonObject.getString("value")),RegistActivity.this);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            //绑定推送别名
                            mPushAgent = PushAgent.getInstance(RegistActivity.this);
                            // Binds the user ID as a push alias of type "UUID"; the callback logs
                            // success whatever the boolean result is.
                            mPushAgent.addAlias(user.getId(),"UUID",new UTrack.ICallBack(){
                                @Override
                                public void onMessage(boolean b, String s) {
                                    Log.i(TAG,"别名绑定成功");
                                }
                            });
                            // Marks the recommendation agent as logged in under the same user ID.
                            RecAgent.setUserId(user.getId());
                            RecAgent.setLogin(true);

                            // Result code 200 reports a completed registration to the caller.
                            setResult(200);
                            finish();
                        }else{
                            Toast.makeText(RegistActivity.this,result.getMsg(),Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    //获取验证码模板
    private void templeteRequest(String phone){
        RetrofitFactory.getInstance(this)
                .getRetrofit(false,false)
                .create(UserService.class)
                .getTempleteCode(0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<TempleteCode>>(this) {
                    @Override
                    public void onSuccess(Result<TempleteCode> result) {
                        // A 401 makes the request repeat after 2 seconds, and again on each later
                        // 401, for as long as the activity is not finishing.
                        if(result.getCode()==401){
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFinishing()) templeteRequest(phone);
                                }
                            },2000);
                            return;
                        }
                        if(result.getCode()!=200){
                            Toast.makeText(RegistActivity.this,result.getMsg(),Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The template code is passed on with the phone number, so the SMS request
                        // always runs after a successful template fetch.
                        String templete= result.getData().getTemplateCode();

                        codeRequest(phone,templete);

                    }

                    // Network and other errors are handled by the empty overrides, so they show
                    // nothing here.
                    @Override
                    public void onNetError() {

                    }

                    @Override
                    public void onOtherError() {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    //获取验证码
    private void codeRequest(String phone,String templete){
        RetrofitFactory.getInstance(this)
                .getRetrofit(false,false)
                .create(UserService.class)
                .requestMsgCode(RSAUtil.encode(phone),templete)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<String>>(this) {
                    @Override
                    public void onSuccess(Result<String> result) {
                        // As with the template request, a 401 retries the SMS request after 2
                        // seconds unless the activity is finishing.
                        if(result.getCode()==401){
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFinishing()) codeRequest(phone,templete);
                                }
                            },2000);
                            return;
                        }
                        if(result.getCode()!=200){
                            Toast.makeText(RegistActivity.this,result.getMsg(),Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Kept for loginRequest, which sends it with the entered code.
                        smsToken = result.getData();
                        // The send button stays disabled and grayed until timeRefresh counts down
                        // to zero.
                        mSend.setClickable(false);
                        mSend.setBackground(getResources().getDrawable(R.drawable.btn_bg_gray));
                        mSend.setTextColor(getResources().getColor(R.color.defaultDescribeColor));

                        // Runs on the timer's background thread, so it only posts message 22 and
                        // leaves the UI work to the handler.
                        task = new TimerTask() {
                            @Override
                            public void run() {
                                Message message = handler.obtainMessage(22);
                                handler.sendMessage(message);
                            }
                        };

                        // Cancels any earlier timer so only one countdown posts ticks at a time.
                        if (timer != null) {
                            timer.cancel();
                        }
                        // A daemon timer thread does not keep the process alive on its own.
                        timer = new Timer(true);
                        timer.schedule(task, 0, 1000);//立即执行，之后每1000ms执行一次
                    }

                    @Override
                    public void onNetError() {

                    }

                    @Override
                    public void onOtherError() {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    @Override
    protected void onResume() {

        // If a refresh token is already stored, for example from a login finished elsewhere, the
        // screen closes with the same 200 result used after registration.
        String token = TokenUtil.getRefreshToken(this);

        if(!"".equals(token)){
            setResult(200);
            finish();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops the timer thread so it posts no more ticks, and removes queued ticks so
        // timeRefresh never runs after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        handler.removeMessages(22);
        super.onDestroy();
    }

}
