/*
 * Shows a subject page: a banner image sized to the screen width, an intro text that collapses to
 * four lines behind an animated expand button, and a tab strip over a pager of article fragments.
 * onActivityCreated reads "config", "id" and "tabId" from the arguments, takes the subject id from
 * the config JSON's "ids" field, sizes the banner, then requests the subject page through
 * SubjectService. The success callback fills the intro, loads the picture, and turns the subject's
 * config JSON array into tab titles and one ArticleFragment per entry before wiring them to the
 * pager. The expand animation relies on startHeight, fullHeight, expendHeight and isExpended,
 * which dealExpend sets before the button gets its click listener.
 */
package cn.com.mivetia.bdy.basic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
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
import cn.com.mivetia.bdy.basic.common.TextUtil;
import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.art.Subject;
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

public class SubjectFragment extends BaseFragment{

    ImageView mTopImage;

    TextView mDescribe;
    ImageView mExpendBtn;
    TabLayout mTab;
    ViewPager mViewPager;

    /**
     * Heights in pixels, all set in dealExpend: startHeight is maxLineCount line heights,
     * fullHeight covers every line, and expendHeight is the difference the animation adds or
     * removes.
     */
    private int startHeight;
    private int fullHeight;
    private int expendHeight;


    private int realLineCount = 1;
    /**
     * Collapsed line limit used for startHeight; the visibility test in dealExpend uses its own
     * literal 4 rather than this field.
     */
    private int maxLineCount = 4;

    /**
     * True while the intro is shown at full height; flipped on every click in setExpendAmin.
     */
    private boolean isExpended=false;


    /**
     * titles and fragmentList are index-parallel: titles[i] labels fragmentList.get(i), and both
     * are rebuilt on each successful load.
     */
    private String[] titles;
    private List<Fragment> fragmentList;

    int id;
    int tabId;
    String config;
    /**
     * Read from the "ids" field of the config JSON; stays 0 if parsing fails, and the request is
     * still sent with that value.
     */
    private int subjectid;
    public SubjectFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_subject, container, false);
        mTopImage=view.findViewById(R.id.top_image);
        mDescribe=view.findViewById(R.id.describe);
        mExpendBtn=view.findViewById(R.id.expend_btn);
        mTab=view.findViewById(R.id.tab);
        mViewPager=view.findViewById(R.id.view_pager);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle=getArguments();
        if(bundle!=null) {
            config = bundle.getString("config");
            id = bundle.getInt("id");
            tabId=bundle.getInt("tabId");
        }
        // Config that is not valid JSON or lacks an integer "ids" is only logged, so loading
        // continues with subjectid unchanged.
        try {
            JSONObject object =new JSONObject(config);
            subjectid=object.getInt("ids");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        init();

        initLoader();
    }

    void init(){
        int width= DensityUtil.getScreenWidth(getActivity());
        // keep the 750:310 aspect ratio of the top image
        int height=width*310/750;
        // Multiplying before dividing keeps integer precision: a 1080 px wide screen gives
        // 1080*310/750 = 446 px.
        ViewGroup.LayoutParams param=mTopImage.getLayoutParams();
        param.height=height;
        mTopImage.setLayoutParams(param);

        mTopImage.setFocusable(true);
        mTopImage.setFocusableInTouchMode(true);
        mTopImage.requestFocus();
    }

    private void initLoader(){
        // The request runs on an io thread and its result is delivered on the main thread so the
        // callback can touch views; a non-200 code or null data leaves the screen untouched.
        RetrofitFactory.getInstance(getActivity()).getRetrofit(false,false)
                .create(SubjectService.class).page(subjectid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<Subject>>(getActivity()) {
                    @Override
                    public void onSuccess(Result<Subject> result) {
                        if(result.getCode()!=200){
                            return;
                        }
                        if(result.getData()==null){
                            return;
                        }
                        Subject sb=result.getData();

                        mDescribe.setText(TextUtil.textRetract(sb.getIntro(),5));
                        // getLineCount is 0 until the TextView has been laid out, so the listener
                        // waits for a layout with a positive count, then removes itself so
                        // dealExpend runs once.
                        mDescribe.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                int lineCount=mDescribe.getLineCount();
                                if(lineCount>0){
                                    dealExpend(lineCount);
                                    mDescribe.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                            }
                        });

                        GlideUtil.RoundedCornerLoader(getActivity(),sb.getPic(),mTopImage,R.drawable.pic_long,6);

                        try {
                            // Each array entry needs "show_name" and an integer "channelid"; one
                            // bad entry throws, and because initChannels runs only after the loop,
                            // no tabs are shown at all.
                            JSONArray array=new JSONArray(sb.getConfig());
                            int size=array.length();
                            titles=new String[size];
                            fragmentList=new ArrayList<>();
                            for(int i=0;i<size;i++){
                                JSONObject object=array.getJSONObject(i);
                                titles[i]=object.getString("show_name");
                                Bundle bundle=new Bundle();
                                bundle.putInt("channelid",object.getInt("channelid"));
                                ArticleFragment fragment=new ArticleFragment();
                                fragment.setArguments(bundle);
                                fragmentList.add(fragment);
                            }
                            initChannels();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }
    private void dealExpend(int lineCount){
        realLineCount=lineCount;

        // Example: a 40 px line height and 7 lines give startHeight 160, fullHeight 280 and
        // expendHeight 120, so the text is clamped to 160 and the button appears.
        startHeight=mDescribe.getLineHeight()*maxLineCount;
        fullHeight=mDescribe.getLineHeight()*realLineCount;
        expendHeight=fullHeight-startHeight;
        // With four lines or fewer the button is hidden and the text keeps its natural height.
        if(realLineCount<=4){
            mExpendBtn.setVisibility(View.GONE);
        }else{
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

    private void setExpendAmin(){
        Animation animation;
        // Collapsing animates from fullHeight down to fullHeight-expendHeight, which equals
        // startHeight; with the numbers above, interpolatedTime 0.5 gives 280-60 = 220 px.
        if(isExpended){
            animation=new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    int miniHeight= (int) (fullHeight-expendHeight*interpolatedTime);
                    mDescribe.setHeight(miniHeight);
                }
            };
            mExpendBtn.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_expand_arrow));
        }else{
            // Expanding animates from startHeight up to fullHeight, the reverse of the collapse
            // branch.
            animation=new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    int expendHeight2= (int) (startHeight+expendHeight*interpolatedTime);
                    mDescribe.setHeight(expendHeight2);
                }
            };
            mExpendBtn.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_expand_arrow_up));
        }
        animation.setDuration(500);
        mDescribe.startAnimation(animation);
        // The flag flips as soon as the animation starts, so a second click while one is running
        // starts the opposite animation from its own starting height.
        isExpended=!isExpended;
    }

    private void initChannels(){

        // The child fragment manager is used because the article pages live inside this fragment.
        QuickFragmentPageAdapter adapter=new QuickFragmentPageAdapter(getChildFragmentManager(),fragmentList,titles);
        mViewPager.setAdapter(adapter);
        mTab.setupWithViewPager(mViewPager);

        // Extra dp taken off the pager height on top of 44 dp: tabId 1 removes 204 dp in total,
        // tabId 2 or 3 removes 168 dp, and any other value removes 44 dp.
        int decrease=0;
        if(tabId==1){
            decrease=160;
        }else if(tabId==2||tabId==3){
            decrease=124;
        }else{
            decrease=0;
        }
        ViewGroup.LayoutParams param= mViewPager.getLayoutParams();
        param.height= DensityUtil.getScreenHeight(getActivity())- DensityUtil.dip2px(getActivity(),44+decrease);
        mViewPager.setLayoutParams(param);
    }


}
