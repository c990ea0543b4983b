/*
 * Hosts a CircleThemeListFragment that lists theme posts for the content id from the intent, under
 * a title bar with back and new-post buttons. The fragment reports the theme name through a
 * listener that sets the title text. After a successful post the fragment's refreshData is called,
 * right away on RESULT_OK, or on the next resume after a DoPostThemeSuccessEvent.
 */
package com.abc.project.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.abc.project.CircleSdkConfig;
import com.abc.project.R;
import com.abc.project.base.BaseActivity;
import com.abc.project.event.DoPostThemeSuccessEvent;
import com.abc.project.fragment.CircleThemeListFragment;
import com.abc.project.widgets.DialogChoosePhoto;
import com.aliyun.common.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主题帖列表
 */

public class CircleThemeListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Content id from the intent, handed to the fragment on both the new and the restored path.
     */
    private String contentIds;
    private CircleThemeListFragment fragment;

    public static final String INTENT_REQUEST_ID = "INTENT_REQUEST_ID";
    private DialogChoosePhoto dialogChoosePhoto = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setContentView(R.layout.asdk_activity_circle_theme_list_layout);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.btLeftForTitleBar).setOnClickListener(this);
        findViewById(R.id.btRightForTitleBar).setOnClickListener(this);
        contentIds = getIntent().getStringExtra(INTENT_REQUEST_ID);
        // Each time the fragment reports loaded data, the theme name is written into the title
        // view.
        CircleThemeListFragment.LoadedThemeListDataListener titleListener = new CircleThemeListFragment.LoadedThemeListDataListener() {
            @Override
            public void LoadedThemeListData(String themeName) {
                TextView titleTV = (TextView)findViewById(R.id.title);
                titleTV.setText(themeName);
            }
        };
        // After recreation the fragment manager restores the fragment into contentLayout; it is
        // reused and rebound to the id and to a listener tied to this activity, so no second
        // fragment is added.
        if (getSupportFragmentManager().findFragmentById(R.id.contentLayout) instanceof CircleThemeListFragment) {
            fragment = ((CircleThemeListFragment) getSupportFragmentManager().findFragmentById(R.id.contentLayout)).setContent(contentIds, titleListener);
            return;
        }
        // commitAllowingStateLoss does not throw if the activity state is already saved, though
        // the add may then be lost on restore.
        getSupportFragmentManager().beginTransaction().add(R.id.contentLayout, fragment = CircleThemeListFragment.newInstance(contentIds, titleListener)).commitAllowingStateLoss();
    }

    /**
     * Set by doPostThemeEvent and cleared on the next onResume, so one post gives one refresh.
     */
    private boolean isAutoRefreshThemeList;
    @Override
    protected void onResume() {
        super.onResume();
        if (isAutoRefreshThemeList){
            isAutoRefreshThemeList = false;
            // fragment is assigned on both paths of initViews, which runs in onCreate before any
            // resume.
            fragment.refreshData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btLeftForTitleBar) {
            finish();
        } else if (viewId == R.id.btRightForTitleBar) {
            // Users who are not logged in go to the host's login callback instead of the post
            // dialog.
            if (!CircleSdkConfig.getInstance().isLoginEnable()) {
                //如果是没有进行登录状态,则跳入登录页
                CircleSdkConfig.getInstance().getCallBack().doLogin(this);
                return;
            }
            showBottomListSheetView();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK refreshes the fragment and shows a success toast, whatever the request
        // code.
        if (resultCode == RESULT_OK) {
            if (fragment != null) {
                fragment.refreshData();
            }
            ToastUtil.showToast(this,"发布成功");
        }
    }

    private void showBottomListSheetView() {
        if (dialogChoosePhoto == null) {
            dialogChoosePhoto = new DialogChoosePhoto(this) {
                @Override
                public void btnPickByTake() {
                    // 拍照
                    SendActivity.start2takePic(CircleThemeListActivity.this);
                }

                @Override
                public void btnPickBySelect() {
                    // 相册选择照片
                    SendActivity.start2bySelect(CircleThemeListActivity.this);
                }

                @Override
                public void btnCancel() {

                }

                @Override
                public void btnWriteLongWord() {
                    SendActivity.startMore(CircleThemeListActivity.this);
                }
            };
        }
        // The isShowing check keeps repeated taps from showing the dialog again.
        if (!dialogChoosePhoto.isShowing()) {
            dialogChoosePhoto.show();
        }
    }

    /**
     * Only sets the flag; the fragment is refreshed when this activity resumes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doPostThemeEvent(DoPostThemeSuccessEvent event) {
        isAutoRefreshThemeList = true;

    }

}
