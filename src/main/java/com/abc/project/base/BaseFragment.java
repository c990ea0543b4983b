/*
 * Base fragment that turns setUserVisibleHint calls into onVisible and onInvisible hooks and
 * records the result in isVisible; onVisible runs inLoad, so subclasses can load data when the
 * page is shown. It holds one loading dialog, which showloading replaces and hideLoading
 * dismisses, and which is dismissed again when the view or the fragment is destroyed.
 */
package com.abc.project.base;

import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.abc.project.util.DialogUtil;

public abstract class BaseFragment extends Fragment{

    public Dialog dialog = null;

    private BaseFragment instance = null;

    /**
     * Null before onCreate and after onDestroyView or onDestroy, so a non-null result means the
     * fragment was created and its view is not yet torn down.
     */
    public BaseFragment getInstance() {
        return instance;
    }


    public void showloading() {
        // Any stored dialog is dismissed before it is replaced, so only one spinner is tracked.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = DialogUtil.getLoadingDialog(getContext());
        dialog.show();
    }

    public void hideLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    public boolean isVisible;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.instance = this;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is read back after super stores it; each call runs one of the hooks, even when
        // visibility did not change.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    protected void onVisible() {
        inLoad();
    }

    public void locationCityBack(String s) {

    }

    protected void inLoad() {
    }

    protected void onInvisible() {
    }


    @Override
    public void onDestroyView() {
        instance = null;
        // Also dismissed in onDestroy; doing it here keeps the dialog from staying up once the
        // fragment's view is gone.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        instance = null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }



    public void callFlush() {
    }
    public void callFlush2() {
    }

    public void doDestory(){

    }

    public boolean getGoBack() {
        return false;
    }

    //设置需要显示颜色的内容
    public void setTestViewStyle(TextView tv_title, String title, String content, int colorId) {

        // Colors the first occurrence of content in title, or sets the plain text when it is
        // absent; with title "Total 20" and content "20", offsets 6 to 8 are colored.
        int indexUsername = title.indexOf(content);
        SpannableString ss = new SpannableString(title);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(colorId));
        if (indexUsername >= 0) {
            ss.setSpan(redSpan, indexUsername, indexUsername + content.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        tv_title.setText(ss);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
