/*
 * Lets the user write a comment on an item named by the launching intent and posts it to the
 * server. onCreate reads the artid, divcol and title extras and binds the views, then init wires
 * the back and submit buttons. sub checks the text and calls sendComment, which builds the request
 * and handles the reply. A 401 reply sends the same request again after two seconds, and a 200
 * reply sets result code 200 and closes the screen so the caller can react.
 */
package cn.com.mivetia.bdy.basic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.common.StatusBarUtils;
import cn.com.mivetia.bdy.basic.common.ToastUtil;
import cn.com.mivetia.bdy.basic.common.umeng.BizId;
import cn.com.mivetia.bdy.basic.common.umeng.EventUtil;
import cn.com.mivetia.bdy.basic.common.umeng.ItemType;
import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.param.CommentUserParam;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitFactory;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitObserver;
import cn.com.mivetia.bdy.basic.retrofit.art.ActiveInfoService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RemarkActivity extends BaseActivity {
    TextView mTitle;
    EditText mRemarkText;
    ImageView mBack;
    Button mSub;
    /**
     * Falls back to 0 when the "artid" extra is missing; the value becomes the comment's target
     * and, as a string such as "0", the click event's id.
     */
    private Long aid;
    private String divcol;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remark);
        // The status bar gets the theme's text background colour when setBlackStatusBarColorOnly
        // returns true, and the plain window colour otherwise.
        if (StatusBarUtils.setBlackStatusBarColorOnly(this)){
            StatusBarUtils.setWindowStatusBarThemeColor(this,R.styleable.themeAttr_textBgColor);
        }else {
            StatusBarUtils.setWindowStatusBarColor(this);
        }
        Intent intent = getIntent();
        aid = intent.getLongExtra("artid",0L);
        divcol = intent.getStringExtra("divcol");
        title=intent.getStringExtra("title");

        mTitle = findViewById(R.id.title);
        mRemarkText = findViewById(R.id.remark_text);
        mBack = findViewById(R.id.back_btn);
        mSub = findViewById(R.id.sub_btn);

        init();
    }
    void init(){
        mTitle.setText(title);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        mSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sub();
            }
        });
    }
    void sub(){
        String text = mRemarkText.getText().toString();
        // Only an exactly empty string is rejected; text made only of spaces still passes and is
        // sent.
        if ("".equals(text)){
            ToastUtil.show("评论内容不能为空");
            return;
        }
        // The request runs asynchronously on the io scheduler, so the click event below is
        // recorded as soon as sending starts, whatever the server later answers.
        sendComment(text);
        /*****************************友盟埋点*********************************/
        EventUtil.sendEventClick(this, ItemType.ARTICLE, BizId.REMARK,aid+"",null,null);
    }
    void close(){
        finish();
    }
    private void sendComment(final String s){
        CommentUserParam param = new CommentUserParam();
        param.setArtid(aid);
        param.setDivcol(divcol);
        param.setContent(s);

        RetrofitFactory.getInstance(this).getRetrofit(false,false)
                .create(ActiveInfoService.class)
                .comment(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result>(this) {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onSuccess(Result result) {
                        // A 401 resends the same text after 2000 ms; the isFinishing check stops
                        // the resend once the user has left the screen, and each further 401
                        // schedules another delayed attempt.
                        if (result.getCode()==401){
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFinishing()) sendComment(s);
                                }
                            },2000);
                            return;
                        }
                        // Any other non-200 code shows a toast and leaves the screen open with the
                        // text intact, so the user can submit again.
                        if (result.getCode()!=200){
                            ToastUtil.show("发表评论失败");
                            return;
                        }
                        // 200 is both the server's success code here and the result code handed
                        // back to the activity that started this one.
                        setResult(200);
                        RemarkActivity.this.finish();
                    }
                });
    }
}
