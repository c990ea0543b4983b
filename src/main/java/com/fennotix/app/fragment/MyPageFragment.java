/*
 * Shows the user's own page: the signed-in identity, a server-defined list of menu blocks and a
 * mission banner with up to two clickable images. onCreate decides login state from the stored
 * refresh token and the first locally stored user. onActivityCreated then styles the header for
 * that state and starts two Retrofit requests, whose JSON config strings are parsed and turned
 * into views on the main thread. Entries that need a login send the user to the login screen for a
 * result, and onActivityResult switches between logged-in and logged-out styles when those screens
 * report back; the view fields must already be bound, as MyPageFragment_ does, before
 * onActivityCreated runs.
 */
package com.fennotix.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import cn.com.mivetia.bdy.basic.activity.LoginActivity;
import cn.com.mivetia.bdy.basic.activity.UserProfileActivity;
import cn.com.mivetia.bdy.basic.activity.UsreActiveActivity;
import cn.com.mivetia.bdy.basic.common.DensityUtil;
import cn.com.mivetia.bdy.basic.common.IntentUtil;
import cn.com.mivetia.bdy.basic.common.StatusBarUtils;
import cn.com.mivetia.bdy.basic.common.TokenUtil;
import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.element.LineMenu;
import cn.com.mivetia.bdy.basic.entity.page.Element;
import cn.com.mivetia.bdy.basic.entity.page.Page;
import cn.com.mivetia.bdy.basic.entity.user.User;
import cn.com.mivetia.bdy.basic.fragment.BaseFragment;
import cn.com.mivetia.bdy.basic.glide.GlideUtil;
import cn.com.mivetia.bdy.basic.greendao.ope.UserDaoOpe;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitFactory;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitObserver;
import cn.com.mivetia.bdy.basic.retrofit.page.PageService;
import cn.com.mivetia.bdy.basic.view.elements.ElementUtil;
import cn.com.mivetia.bdy.basic.view.elements.UserPageLineMenuView;

import com.fennotix.app.R;
import com.fennotix.app.activity.MySettingActivity_;
import com.fennotix.app.activity.UserMainPageActivity_;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;

public class MyPageFragment extends BaseFragment {
    /**
     * When true, the top bar loses its padding and part of its height, and init attaches no scroll
     * listener.
     */
    boolean statusBar;
    RelativeLayout mTopBar;
    NestedScrollView scrollView;
    CircleImageView mHeadpic;
    LinearLayout mContainer;
    TextView mNickName;
    TextView mSig;
    RelativeLayout mLoginContainer;
    LinearLayout mMainPage;
    LinearLayout mSubscribe;
    LinearLayout mPoint;
    LinearLayout mCollection;
    RelativeLayout mSetting;
    RelativeLayout mHistory;
    android.widget.TextView mMissionTitle;
    ImageView mMissionImg1;
    android.widget.ImageView mMissionImg2;
    TableLayout mMissionImgs;
    View mDiveiderLine;

    LinearLayout mDiy;

    /**
     * Assigned in onActivityCreated; the network callbacks use it to build views and open links.
     */
    Activity mContext;

    /**
     * Null means logged out; set in onCreate or loadUserInfo and cleared after the settings screen
     * returns 200.
     */
    private User user ;

    /**
     * Creates the base class directly, with only the statusBar argument.
     */
    public static MyPageFragment newInstance(boolean statusBar) {
        MyPageFragment fragment = new MyPageFragment();
        Bundle args = new Bundle();
        args.putBoolean("statusBar", statusBar);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            statusBar = getArguments().getBoolean("statusBar");
        }
        // An empty refresh token counts as logged out and leaves user null; otherwise the first
        // stored user, if there is one, becomes the current user.
        String value = TokenUtil.getRefreshToken(getActivity());
        if("".equals(value)){
          return;
        }
        List<User> us = UserDaoOpe.queryAll(getActivity());
        if(us.size()>0){
            this.user = us.get(0);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        // Example: if DensityUtil.dip2px returns 60 for 20, a 200-pixel top bar ends up 140 pixels
        // tall with no padding.
        if (statusBar) {
            mTopBar.setPadding(0, 0, 0, 0);
            ViewGroup.LayoutParams layoutParams = mTopBar.getLayoutParams();
            layoutParams.height -= DensityUtil.dip2px(getActivity(), 20);
            mTopBar.setLayoutParams(layoutParams);
        }
        // updateCount runs only for a user found in onCreate, not after a later login.
        if(user!=null){
            loginStyle();
            updateCount();
        }else{
            logoutStyle();
        }

        // Both loaders start on every onActivityCreated and change the layout as their responses
        // arrive, in no fixed order between the two.
        initElementLoader();
        initPageLoader();
    }


    void init() {
        // Runs once the views are bound, so scrollView is set; with statusBar true no listener is
        // attached.
        if (!statusBar) {
            scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Only a scroll that leaves or reaches the top changes the status bar: 0 to 15
                    // applies the default color, 15 to 40 changes nothing, and 40 back to 0
                    // applies transFull.
                    if (oldScrollY == 0 && scrollY > 0) {
                        StatusBarUtils.setWindowStatusBarColor(getActivity());
                    } else if (oldScrollY > 0 && scrollY == 0) {
                        StatusBarUtils.setWindowStatusBarColor(getActivity(), R.color.transFull);
                    }
                }
            });
        }
    }

    private void logoutStyle() {
        // Tapping the header opens login for a result under 258, which onActivityResult turns into
        // a reload of the user.
        mLoginContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivityForResult(intent, 258);
            }
        });
        mNickName.setText("点击登录");
        mSig.setText("登录后查看更多内容");
        mHeadpic.setImageResource(R.mipmap.not_logged_in_icon);
    }

    private void loginStyle() {
        // In the logged-in state the header opens the profile under 261, and its result is handled
        // like a login result.
        mLoginContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), UserProfileActivity.class);
                startActivityForResult(intent, 261);
            }
        });
        mNickName.setText(user.getName());
        mSig.setText(user.getAutograph());
        // The not-logged-in icon is passed for both resource arguments, the same picture the
        // logged-out style shows.
        GlideUtil.imageLoader(getActivity(), user.getPhoto(), mHeadpic, R.mipmap.not_logged_in_icon, R.mipmap.not_logged_in_icon);
    }

    private void initElementLoader(){
        Retrofit retrofit = RetrofitFactory.getInstance(getActivity()).getRetrofit(false, false);
        PageService service = retrofit.create(PageService.class);
        // A result code other than 200 leaves the container untouched.
        service.getElements(1,0).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<List<cn.com.mivetia.bdy.basic.entity.page.Element>>>(getActivity()) {
                    @Override
                    public void onSuccess(Result<List<cn.com.mivetia.bdy.basic.entity.page.Element>> result) {
                        if(result.getCode()!=200){
                            return;
                        }
                        List<cn.com.mivetia.bdy.basic.entity.page.Element> elements = result.getData();
                        // Each element's config must be JSON with a menu_ids array of objects
                        // holding icon, title and link; for example, one such object yields one
                        // LineMenu.
                        for(Element e : elements){
                            if(e==null){
                               continue;
                            }
                            String config = e.getConfig();
                            List<LineMenu> lineMenus = new ArrayList<LineMenu>();
                            try {

                                JSONObject o = new JSONObject(config);
                                JSONArray array = o.getJSONArray("menu_ids");
                                // An empty array skips only this element, including its top view.
                                if(array.length()==0){
                                    continue;
                                }

                                for(int i=0;i<array.length();i++){
                                    JSONObject menu = array.getJSONObject(i);
                                    LineMenu lineMenu = new LineMenu();
                                    lineMenu.setIcon(menu.getString("icon"));
                                    lineMenu.setTitle(menu.getString("title"));
                                    lineMenu.setLink(menu.getString("link"));
                                    lineMenus.add(lineMenu);
                                }
                                if(lineMenus.size()==0){
                                    continue;
                                }
                            } catch (JSONException jsonException) {
                                jsonException.printStackTrace();
                                return;
                            }
                            // The top view is optional and the body view is always added after it,
                            // so blocks appear in response order.
                            View topV = ElementUtil.topView(e.getTopView(),mContext);
                            View bodyV = new UserPageLineMenuView(mContext,lineMenus).getView();
                            if(topV!=null){
                                mContainer.addView(topV);
                            }
                            mContainer.addView(bodyV);
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }


    private void initPageLoader(){
        Retrofit retrofit = RetrofitFactory.getInstance(getActivity()).getRetrofit(false, false);
        PageService service = retrofit.create(PageService.class);
        // Expects a page whose config JSON carries a title and an img array of objects with src
        // and url.
        service.getPage(1).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<cn.com.mivetia.bdy.basic.entity.page.Page>>(getActivity()) {
                    @Override
                    public void onSuccess(Result<cn.com.mivetia.bdy.basic.entity.page.Page> result) {
                        if(result.getCode()!=200){
                            return;
                        }
                        Page page = result.getData();
                        if(page==null){
                            return;
                        }
                        String config = page.getConfig();

                        // A null or empty config leaves the mission area as it was.
                        if(config==null||"".equals(config)){
                            return;
                        }
                        try {
                            JSONObject obj = new JSONObject(config);
                            // The title is set before the image check, so a config with an empty
                            // img array sets text on a title that is not made visible here.
                            mMissionTitle.setText(obj.getString("title"));
                            JSONArray array2 = obj.getJSONArray("img");
                            if(array2.length()<=0){
                                return;
                            }
                            // These three views become visible only when at least one image is
                            // present.
                            mMissionTitle.setVisibility(View.VISIBLE);
                            mMissionImgs.setVisibility(View.VISIBLE);
                            mDiveiderLine.setVisibility(View.VISIBLE);
                            // Only the first two entries are used; with three images, entries 0
                            // and 1 are shown and the third is ignored.
                            final JSONObject img1 = array2.getJSONObject(0);
                            GlideUtil.imageLoader(mContext,img1.getString("src"),mMissionImg1,R.drawable.pic_long,R.drawable.pic_long);
                            // The url is read at click time, so an entry without a url still shows
                            // its image and only prints a stack trace when tapped.
                            mMissionImg1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        IntentUtil.openLink(img1.getString("url"),mContext);
                                    } catch (JSONException jsonException) {
                                        jsonException.printStackTrace();
                                    }
                                }
                            });
                            if(array2.length()>1){
                                final JSONObject img2 = array2.getJSONObject(1);
                                GlideUtil.imageLoader(mContext,img2.getString("src"),mMissionImg2,R.drawable.pic_long,R.drawable.pic_long);
                                mMissionImg2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            IntentUtil.openLink(img2.getString("url"),mContext);
                                        } catch (JSONException jsonException) {
                                            jsonException.printStackTrace();
                                        }
                                    }
                                });
                            }

                        } catch (JSONException e) {
                            // An error partway through leaves whatever was already set, such as
                            // the title or the first image, in place.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }


    // Request codes: 258 login, 261 user profile, 265 settings; 200 means success.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A login or profile screen returning 200 reloads the user from TokenUtil; any other
        // result code changes nothing.
        if (requestCode == 258 || requestCode == 261) {
            if (resultCode == 200) {
                loadUserInfo();
            }
        }else if(requestCode == 265){
            // Settings returning 200 is treated as logout: user is cleared and the header goes
            // back to the login prompt.
            if(resultCode == 200){
                user=null;
                logoutStyle();
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void loadUserInfo() {
        // A null user leaves the header as it was, so a login that stored no user keeps the
        // logged-out style.
        user = TokenUtil.getUser(getActivity());
        if(user!=null){
            loginStyle();
        }
    }

    private void updateCount() {
    }

    /**
     * Opens the user's main page with the User as the data extra, or opens login under 258 when
     * logged out.
     */
    void mainPage() {
        if (this.user != null) {
            Intent intent = new Intent(getActivity(), UserMainPageActivity_.class);
            intent.putExtra("data", user);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivityForResult(intent, 258);
        }
    }

    /**
     * mySubscribe, myCollection and myHistory open the same activity and differ only in num (1, 0
     * and 2); each falls back to login when user is null.
     */
    void mySubscribe() {
        if (this.user != null) {
            Intent intent = new Intent(getActivity(), UsreActiveActivity.class);
            intent.putExtra("num", 1);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivityForResult(intent, 258);
        }
    }

    void myCollection() {
        if (this.user != null) {
            Intent intent = new Intent(getActivity(), UsreActiveActivity.class);
            intent.putExtra("num", 0);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivityForResult(intent, 258);
        }
    }

    void myHistory() {
        if (this.user != null) {
            Intent intent = new Intent(getActivity(), UsreActiveActivity.class);
            intent.putExtra("num", 2);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivityForResult(intent, 258);
        }
    }

    /**
     * Opens settings whatever the login state; only a 200 result under 265 is acted on.
     */
    void mySetting(){
        Intent intent = new Intent(getActivity(), MySettingActivity_.class);
        startActivityForResult(intent,265);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
