/*
 * Shows one media account's profile, received as a serialized Media extra, with a subscribe toggle
 * button and two tabbed fragments paged by a ViewPager under a SmartTabLayout. onCreate reads the
 * extras and theme colors and binds the views, then init fills the header, builds both fragments
 * with the media id as their argument and wires the tab listener. A tap on the button sends a
 * request; on a 200 response the local Media flag is flipped, the button is restyled and changed
 * is set. finish reports that change back to the launching screen through the result intent.
 */
package cn.com.mivetia.bdy.basic.activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.adapter.QuickFragmentPageAdapter;
import cn.com.mivetia.bdy.basic.common.DensityUtil;
import cn.com.mivetia.bdy.basic.common.StatusBarUtils;
import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.media.Media;
import cn.com.mivetia.bdy.basic.fragment.MediaArticleFragment;
import cn.com.mivetia.bdy.basic.fragment.MediaVideoFragment;
import cn.com.mivetia.bdy.basic.glide.GlideUtil;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitFactory;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitObserver;
import cn.com.mivetia.bdy.basic.retrofit.media.MediaService;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MediaPageActivity extends BaseActivity{
    LinearLayout mBack;
    RelativeLayout mTitleBar;
    CircleImageView mLogo;
    TextView mName,mDescribes;
    Button mScribe;
    SmartTabLayout mTab;
    ViewPager mTabViewPager;
    private String[] mTitles;
    private List<Fragment> mList;


    /**
     * Comes from the launching intent under "data"; init uses it without a null check, so the
     * launcher must always pass it.
     */
    private Media media;
    /**
     * position is the caller's index (-1 when the extra is absent) and is returned unchanged in
     * finish; selectTabPosition starts at 0, so the first tab is colored as selected before any
     * page change.
     */
    private int position,selectTabPosition = 0,selectedColor,unselectedColor;
    /**
     * Set only after a successful subscribe toggle; it decides which result code finish sends.
     */
    private boolean changed=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_page);
        if (StatusBarUtils.setBlackStatusBarColorOnly(this)) {
            StatusBarUtils.setWindowStatusBarThemeColor(this, R.styleable.themeAttr_textBgColor);
        } else {
            StatusBarUtils.setWindowStatusBarColor(this);
        }

        Intent intent=getIntent();
        media= (Media) intent.getSerializableExtra("data");
        position=intent.getIntExtra("position",-1);
        // Theme attributes win; the resource colors are used only when the current theme leaves an
        // attribute unset.
        TypedArray typedArray = getTheme().obtainStyledAttributes(null, R.styleable.themeAttr, 0, 0);
        selectedColor = typedArray.getColor(R.styleable.themeAttr_themeColor, getResources().getColor(R.color.themeColor));
        unselectedColor = typedArray.getColor(R.styleable.themeAttr_titleColor, getResources().getColor(R.color.defaultTitleColor));

        mBack    = (LinearLayout) findViewById(R.id.back);
        mTitleBar= (RelativeLayout) findViewById(R.id.title_bar);
        mLogo    =  (CircleImageView) findViewById(R.id.logo);
        mName    = (TextView) findViewById(R.id.name);
        mDescribes=  (TextView) findViewById(R.id.describes);
        mScribe  = (Button) findViewById(R.id.scribe);
        mTab     = (SmartTabLayout) findViewById(R.id.tab);
        mTabViewPager = (ViewPager) findViewById(R.id.tab_viewpager);

        // Must run after every findViewById above, because init uses those views at once.
        init();

    }

    void init(){
        mName.setText(media.getName());
        mDescribes.setText(media.getDescribes());
        GlideUtil.imageLoader(this,media.getLogo(),mLogo,R.drawable.pic_square,R.drawable.pic_square);

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            finish();
            }
        });
        // Styles the button from the current flag before any click, so it matches the state passed
        // in.
        scribeType();
        mScribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             subscribe(media.getId());
            }
        });

        // resfTabs loops over mTitles.length, so the title count must match the number of
        // fragments and tabs, two here.
        mTitles=new String[]{"文章","视频"};
        mList = new ArrayList<>();
        MediaArticleFragment page1= new MediaArticleFragment();
        MediaVideoFragment page2 = new MediaVideoFragment();
        // Both fragments get the same bundle, so each loads data for this one media id.
        Bundle bundle = new Bundle();
        bundle.putString("mediaId",media.getId());
        page1.setArguments(bundle);
        page2.setArguments(bundle);
        mList.add(page1);
        mList.add(page2);


        // The pager is sized to the screen height minus 64dp in pixels; for example, if 64dp
        // converts to 192px, a 1920px-high screen gives a 1728px pager.
        ViewGroup.LayoutParams lp = mTabViewPager.getLayoutParams();
        lp.height = DensityUtil.getScreenHeight(this)- DensityUtil.dip2px(this, 64);
        mTabViewPager.setLayoutParams(lp);

        mTabViewPager.setAdapter(new QuickFragmentPageAdapter<Fragment>(getSupportFragmentManager(), mList, mTitles));
        mTab.setViewPager(mTabViewPager);

        // Must come after setViewPager, because getTabAt only returns tab views once the layout
        // has built them from the adapter.
        resfTabs();

        // The tab layout passes page changes on to this listener; only onPageSelected acts,
        // recording the new index and recoloring every tab.
        mTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectTabPosition=position;
                resfTabs();

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }


    /**
     * A flag of 1 shows the gray "subscribed" style; any other value shows the theme-colored
     * "subscribe" style, using the themed getDrawable overload on Lollipop and later.
     */
    private void scribeType(){
        if(media.getSubscribe()==1){
            mScribe.setBackground(getResources().getDrawable(R.drawable.btn_bg_gray));
            mScribe.setText("已订阅");
        }else{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mScribe.setBackground( getResources().getDrawable(R.drawable.btn_bg_theme,getTheme()));
            }else{
                mScribe.setBackground( getResources().getDrawable(R.drawable.btn_bg_theme_default));
            }
            mScribe.setText("订阅");
        }
    }


    /**
     * Casts each tab view to TextView, which relies on the tab layout producing plain text tabs;
     * the selected index gets selectedColor and every other tab gets unselectedColor.
     */
    private void resfTabs(){
        for (int i = 0; i < mTitles.length; i++) {

            TextView textview = (TextView) mTab.getTabAt(i);

            if(i == selectTabPosition){
                textview.setTextColor(selectedColor);
            }else{

                textview.setTextColor(unselectedColor);
            }
        }

    }

    /**
     * Sends the same call for subscribing and unsubscribing; the server result decides whether the
     * local flag is toggled.
     */
    private void subscribe(String mediaId){
        RetrofitFactory.getInstance(this)
                .getRetrofit(false,false)
                .create(MediaService.class)
                .subscribe(mediaId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result>(this) {
                    @Override
                    public void onSuccess(Result result) {
                        // A non-200 code returns silently and leaves the flag, the button and
                        // changed as they were.
                        if(result.getCode()!=200){
                            return;
                        }
                        // 1 minus the flag swaps 0 and 1: a flag of 1 becomes 0, and 0 becomes 1.
                        media.setSubscribe(1-media.getSubscribe());
                        scribeType();
                        changed=true;
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }



    /**
     * Every close path ends here, including the back button: a change gives result 200 with the
     * caller's position and the new flag, otherwise 201 with no data.
     */
    public void finish(){
        if(changed){
            Intent intent=new Intent();
            intent.putExtra("position",position);
            intent.putExtra("scribe",media.getSubscribe());
            setResult(200,intent);
        }else{
            setResult(201);
        }
        super.finish();
    }
}
