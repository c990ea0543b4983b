/*
 * Topic page. It reads a subject id from the "data" extra, sizes the top image to the screen width
 * and loads the subject through SubjectService.page. On success it fills the title, a shortened
 * intro and the top image. It also builds one ArticleFragment per entry in the subject's JSON
 * config, which initChannels puts into a ViewPager tied to the tab row. Once layout reports the
 * intro's line count, the intro is clamped to four lines with an expand button. setExpendAmin then
 * animates between the clamped and full heights that dealExpend stored in fields.
 */
package cn.com.mivetia.bdy.basic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.adapter.QuickFragmentPageAdapter;
import cn.com.mivetia.bdy.basic.common.DensityUtil;
import cn.com.mivetia.bdy.basic.common.StatusBarUtils;
import cn.com.mivetia.bdy.basic.common.TextUtil;
import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.art.Subject;
import cn.com.mivetia.bdy.basic.fragment.ArticleFragment;
import cn.com.mivetia.bdy.basic.glide.GlideUtil;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitFactory;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitObserver;
import cn.com.mivetia.bdy.basic.retrofit.art.SubjectService;

import com.google.android.material.tabs.TabLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专题Activity
 */
public class SubjectActivity extends BaseActivity {
    /**
     * Read from the "data" int extra; 0 when the Intent lacks it.
     */
    private int subjectid;
    ImageView back;
    ImageView mTopImage;
    TextView mDescribe;
    ImageView mExpendBtn;
    TabLayout mTab;
    ViewPager mViewPager;
    TextView title;

    //文本实际行数大小为1
    private int realLineCount=1;
    //文本最大显示行
    private int maxLineCount=4;
    //文本展开后的高度
    private int fullHeight;
    //文本展开前的高度
    private int startHeight;
    //文本展开时的变化高度
    private int expendHeight;
    //是否已经展开
    private boolean isExpended = false;

    /**
     * titles and fragmentList are parallel: index i of both comes from config entry i. They are
     * only filled in onSuccess, so initChannels must not run before that loop.
     */
    private String[] titles;
    private List<Fragment> fragmentList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject);
        if (StatusBarUtils.setBlackStatusBarColorOnly(this)){
            StatusBarUtils.setWindowStatusBarThemeColor(this,R.styleable.themeAttr_textBgColor);
        }else {
            StatusBarUtils.setWindowStatusBarColor(this);
        }
        Intent intent=getIntent();
        subjectid=intent.getIntExtra("data",0);
        mTopImage=findViewById(R.id.top_image);
        mDescribe=findViewById(R.id.describe);
        mExpendBtn=findViewById(R.id.expend_btn);
        mTab=findViewById(R.id.tab);
        mViewPager=findViewById(R.id.view_pager);
        title=findViewById(R.id.title);
        back=findViewById(R.id.back_btn);
        init();
    }

    void init(){
        int scrWidth=DensityUtil.getScreenWidth(this);
        // Width is converted to dp, the height is taken as 310/750 of it and converted back to px;
        // on a 360 dp wide screen that is 310*360/750 = 148.8 dp, keeping the image's aspect fixed
        // across screens.
        int scrWidthDp=DensityUtil.px2dip(this,1.0f*scrWidth);
        //设置小图高度
        int imageHeight=DensityUtil.dip2px(this,1.0f*310*scrWidthDp/750);
        ViewGroup.LayoutParams layoutParams = mTopImage.getLayoutParams();
        layoutParams.height=imageHeight;
        mTopImage.setLayoutParams(layoutParams);
        mTopImage.setFocusable(true);//这里设置为true
        mTopImage.setFocusableInTouchMode(true);//这里也设置为true
        mTopImage.requestFocus();//请求焦点

        initLoader();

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
    /**初始化加载*/
    private void initLoader() {
        RetrofitFactory.getInstance(this).getRetrofit(false,false).create(SubjectService.class)
                .page(subjectid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<Subject>>(this) {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onNetError() {
                    }

                    @Override
                    public void onOtherError() {
                    }

                    @Override
                    public void onSuccess(Result<Subject> result) {
                        // A non-200 code or missing data ends silently. onNetError and
                        // onOtherError are overridden with empty bodies, so load failures leave
                        // the page blank without a message from this class.
                        if (result.getCode()!=200||result.getData()==null){
                            return;
                        }
                        Subject subject=result.getData();
                        if (subject==null)return;
                        title.setText(subject.getName());
                        mDescribe.setText(TextUtil.textRetract(subject.getIntro(),5));
                        // getLineCount is 0 until the text is laid out, so the listener waits for
                        // a pass with lines, runs dealExpend once and removes itself; otherwise
                        // every later layout, including the height changes dealExpend makes, would
                        // call it again.
                        mDescribe.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                int lineCount=mDescribe.getLineCount();
                                if (lineCount>0){
                                    dealExpend(lineCount);
                                    mDescribe.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                            }
                        });
                        GlideUtil.RoundedCornerLoader(SubjectActivity.this,subject.getPic(),mTopImage,R.drawable.pic_long,6);
                        try {
                            // config must be a JSON array of objects with a "show_name" string and
                            // a "channelid" int; bad JSON or a missing key throws, the catch logs
                            // it, and initChannels is never reached, so no tabs appear.
                            JSONArray array=new JSONArray(subject.getConfig());
                            int length=array.length();
                            titles=new String[length];
                            fragmentList=new ArrayList<>();
                            for (int i = 0; i < length; i++) {
                                JSONObject object=array.getJSONObject(i);
                                titles[i]=object.getString("show_name");
                                ArticleFragment fragment=new ArticleFragment();
                                Bundle bundle = new Bundle();
                                // Each ArticleFragment learns which channel to load through its
                                // "channelid" argument.
                                bundle.putInt("channelid",object.getInt("channelid"));
                                fragment.setArguments(bundle);
                                fragmentList.add(fragment);
                            }
                            initChannels();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**处理展开和收缩*/
    private void dealExpend(int lineCount){
        // All heights are in pixels and based on the TextView's line height; with a line height of
        // 40 and 7 lines, startHeight is 160, fullHeight 280 and expendHeight 120.
        realLineCount=lineCount;
        startHeight=maxLineCount*mDescribe.getLineHeight();
        fullHeight=realLineCount*mDescribe.getLineHeight();
        expendHeight=fullHeight-startHeight;
        // The literal 4 matches maxLineCount; with four lines or fewer the button is hidden and
        // the laid-out height is left alone.
        if (lineCount<=4){
            mExpendBtn.setVisibility(View.GONE);
        }else {
            // The intro is clamped to four lines, and the click listener is attached only in this
            // branch.
            mDescribe.setHeight(startHeight);
            mExpendBtn.setVisibility(View.VISIBLE);
            mExpendBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setExpendAmin();
                }
            });
        }
    }
    /**
     * Collapsing shrinks from fullHeight by expendHeight*t, and expanding grows from startHeight
     * by the same amount. With the numbers above, an expansion at t = 0.5 gives 160 + 60 = 220.
     * isExpended flips when the animation starts, not when it ends.
     */
    private void setExpendAmin(){
        Animation animation;
        if (isExpended){
            animation=new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    mDescribe.setHeight((int) (fullHeight-(expendHeight*interpolatedTime)));
                }
            };
            // The arrow shows the next action: the down arrow after a collapse, the up arrow after
            // an expansion.
            mExpendBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_expand_arrow));
        }else {
            animation=new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    mDescribe.setHeight((int) (startHeight+(expendHeight*interpolatedTime)));
                }
            };
            mExpendBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_expand_arrow_up));
        }
        animation.setDuration(500);
        mDescribe.startAnimation(animation);
        isExpended=!isExpended;
    }
    /**初始化分页*/
    private void initChannels() {
        // The pager receives the fragments and titles built in onSuccess, and setupWithViewPager
        // makes the tab row follow the pager's pages and selection.
        QuickFragmentPageAdapter adapter = new QuickFragmentPageAdapter<>(getSupportFragmentManager(), fragmentList, titles);
        mViewPager.setAdapter(adapter);
        mTab.setupWithViewPager(mViewPager);
    }
}
