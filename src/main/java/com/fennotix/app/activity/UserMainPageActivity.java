/*
 * Fills a user's page in two steps: onCreate picks the user and works out whether it is the
 * signed-in one, and updateView puts it on screen. When the user has no name yet, updateView first
 * calls loadUser, whose success stores the fetched user, sets userLoaded and calls updateView
 * again. Each full pass also starts loadCounts, which writes the four counters once the server
 * answers. Only the signed-in user's own page gets the pager with a single posts tab; on anyone
 * else's page the tab and pager are hidden. updateView expects the view fields to be bound before
 * it runs, and toFans and toFollows pass the shown user's id on.
 */
package com.fennotix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.mivetia.bdy.basic.activity.BaseActivity;
import cn.com.mivetia.bdy.basic.activity.FansActivity;
import cn.com.mivetia.bdy.basic.activity.FollowsActivity;
import cn.com.mivetia.bdy.basic.activity.UserProfileActivity;
import cn.com.mivetia.bdy.basic.common.TokenUtil;
import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.item.CountItem;
import cn.com.mivetia.bdy.basic.entity.user.User;
import cn.com.mivetia.bdy.basic.glide.GlideUtil;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitFactory;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitObserver;
import cn.com.mivetia.bdy.basic.retrofit.user.ThemeService;
import cn.com.mivetia.bdy.basic.retrofit.user.UserService;

import com.abc.project.fragment.CircleThemeListFragment;
import com.fennotix.app.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** The user's page (extra "data" = User): head, counts, fans and follows, the user's own posts. */
public class UserMainPageActivity extends BaseActivity {
    CircleImageView mHeadpic;
    TextView mNickName;
    TextView mSignature;
    TextView mPubCount;
    TextView mFollowCount;
    TextView mFansCount;
    TextView mApproveCount;
    TextView mCertBtn;
    TextView mEditBtn;
    LinearLayout mFollowBtn;
    TextView mFollow;
    SmartTabLayout mTab;
    ViewPager mViewPager;

    /**
     * Starts as the "data" extra, or the signed-in user when there is none, and is replaced by the
     * fetched user after loadUser succeeds.
     */
    User user;
    /**
     * Set only after a successful fetch, so a fetched user whose name is still null is shown as it
     * is instead of being fetched again without end.
     */
    boolean userLoaded;
    /**
     * Worked out once in onCreate and not updated after loadUser.
     */
    boolean isMe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = (User) getIntent().getSerializableExtra("data");
        User me = TokenUtil.getUser(this);
        // With no extra the page shows the signed-in user; if nobody is signed in either, user
        // stays null and updateView closes the screen.
        if (user == null) user = me;
        // True only when both ids exist and are equal: extra user id "7" and signed-in id "7"
        // gives true, while a missing id on either side gives false.
        isMe = user != null && me != null && me.getId() != null && me.getId().equals(user.getId());
    }

    void updateView() {
        if (user == null) {
            finish();
            return;
        }
        // A null name marks a user passed with only an id; the return leaves the screen unfilled
        // and the counts unloaded until loadUser calls back.
        if (user.getName() == null && !userLoaded) {
            loadUser();
            return;
        }
        mNickName.setText(user.getName());
        mSignature.setText(user.getAutograph());
        GlideUtil.imageLoader(this, user.getPhoto(), mHeadpic, R.mipmap.not_logged_in_icon, R.mipmap.not_logged_in_icon);
        // The certification button is hidden on every page, whoever the user is.
        mCertBtn.setVisibility(View.GONE);
        mEditBtn.setVisibility(isMe ? View.VISIBLE : View.GONE);
        mEditBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UserMainPageActivity.this, UserProfileActivity.class));
            }
        });
        if (isMe) {
            // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible fragment reaches
            // resumed; there is one page, the user's posts, built with the user's id.
            mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                @Override
                public Fragment getItem(int position) {
                    return CircleThemeListFragment.newInstance(user.getId(), "-1", true);
                }

                @Override
                public int getCount() {
                    return 1;
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return getString(R.string.acct_posts);
                }
            });
            mTab.setViewPager(mViewPager);
        } else {
            // On another user's page the posts area and its tab are hidden.
            mTab.setVisibility(View.GONE);
            mViewPager.setVisibility(View.GONE);
        }
        // Counts are fetched on every full pass of updateView, after the header is filled.
        loadCounts();
    }

    /** The user passed with only an id (a circle author, a fan): loaded, then shown. */
    private void loadUser() {
        RetrofitFactory.getInstance(this).getRetrofit(false, false).create(UserService.class)
                .getUserInfo(user.getId())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<User>>(this) {
                    @Override
                    public void onSuccess(Result<User> result) {
                        // A non-200 code or missing data is dropped silently, so the page stays
                        // unfilled and no counts are requested.
                        if (result.getCode() != 200 || result.getData() == null) return;
                        user = result.getData();
                        userLoaded = true;
                        // On this second pass userLoaded is true, so the name check cannot send it
                        // back to loadUser.
                        updateView();
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    private void loadCounts() {
        RetrofitFactory.getInstance(this).getRetrofit(false, false).create(ThemeService.class)
                .getCounts(user.getId())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<CountItem>>(this) {
                    @Override
                    public void onSuccess(Result<CountItem> result) {
                        if (result.getCode() != 200 || result.getData() == null) return;
                        CountItem c = result.getData();
                        // Published, fans and likes go through format strings; the follow count is
                        // shown as a bare number.
                        mPubCount.setText(getString(R.string.acct_pub_count, c.getThemeNum()));
                        mFollowCount.setText(String.valueOf(c.getFollowNum()));
                        mFansCount.setText(getString(R.string.acct_fans_count, c.getFansNum()));
                        mApproveCount.setText(getString(R.string.acct_approve_count, c.getLikeNum()));
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    void back() {
        finish();
    }

    void toFans() {
        // Both lists get the shown user's id under "id", not the signed-in user's.
        startActivity(new Intent(this, FansActivity.class).putExtra("id", user.getId()));
    }

    void toFollows() {
        startActivity(new Intent(this, FollowsActivity.class).putExtra("id", user.getId()));
    }
}
