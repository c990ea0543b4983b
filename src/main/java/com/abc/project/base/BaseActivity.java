/*
 * Base screen that registers each activity in ActivityStack from onCreate until finish or
 * onDestroy, and tracks whether it is on screen in isShow through the lifecycle callbacks. The
 * confirmation dialog and the loading dialog share one dialog field, so showing one dismisses the
 * other, and onDestroy dismisses it so it does not outlive the window. The rest are helpers for
 * subclasses: status bar colors, a resend-button countdown, number and money formatting, colored
 * text spans, input filters, Base64 conversion and intents for dialing, sharing and browsing.
 */
package com.abc.project.base;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.abc.project.R;
import com.abc.project.helper.TimeCountdownHelper;
import com.abc.project.statusbar.StatusBarCompat;
import com.abc.project.util.DialogUtil;
import com.abc.project.util.EmojiFilter;
import com.abc.project.util.SoftInputMethodUtil;
import com.abc.project.util.StringCheck;
import com.abc.project.util.Sys;
import com.abc.project.util.ToastUtils;
import com.xuexiang.xui.utils.StatusBarUtils;

import java.text.DecimalFormat;
import java.util.List;

public class BaseActivity extends AppCompatActivity {
    /**
     * Request codes; each value is distinct so results can be told apart.
     */
    public final static int REQUEST_FLUSH = 100;//刷新数据
    public final static int REQUEST_CODE_ALBUM = 101;//相册
    public final static int READ_IMGS_REQUEST = 102;

    public final static int CAMERA_REQUEST = 103;//拍照
    public final static int DETIAL_REQUEST = 105;
    public final static int SEND_REQUEST = 104;

    public final static int NAMESET_REQUEST = 106;
    public final static int CROP_REQUEST = 107;

    public final static String KEY = "key";
    public final static String KEY2 = "key2";
    public final static String KEY3 = "key3";
    public final static String KEY4 = "key4";
    /**
     * True after onCreate or onResume, false after onPause, onStop, onDestroy or finish.
     */
    public boolean isShow = false;

    public void initStatBarT() {
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.transparent));
    }

    public void initStatBar() {
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.main_color));
    }

    public void initStatBarWhite() {
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.bg_color));
    }

    public void initStatBarNone() {
        StatusBarCompat.translucentStatusBar(this, true);
    }

    /**
     * Empty here; it does nothing unless a subclass overrides it.
     */
    public void initTitle(String title, View.OnClickListener onClickListener) {

    }

    public void initTitle(String title, String title2, View.OnClickListener onClickListener) {

    }

    public void showToast(String result) {
        ToastUtils.showToast(this, result);
    }


    /**
     * Replaces any open dialog, loading spinner included, with a cancelable two-button dialog; the
     * negative button only closes it, the positive one closes it and then runs callBack, which
     * must not be null.
     */
    public void showContent(String title, String content, final String btnTxt, SelectCallBack callBack) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new AlertDialog.Builder(this).setCancelable(true).setTitle(title).setMessage(content).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton(btnTxt, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                callBack.callBack();

            }
        }).show();
    }

    public Dialog dialog = null;


    /**
     * Set in onCreate and cleared in onDestroy, so a non-null value means this screen has been
     * created and not yet destroyed.
     */
    private AppCompatActivity instance = null;

    public interface EditCommonListenr {
        void comit(String content);
    }

    public void showEdit(EditCommonListenr editLis, String s) {

    }

    public void dismissloading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Dismisses whatever dialog is stored, showing or not, before replacing it with a fresh
     * loading dialog.
     */
    public void showloading() {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = DialogUtil.getLoadingDialog(this);
        dialog.show();
    }

    /**
     * Unlike the no-argument form, shows the dialog only while the activity is alive and not
     * finishing, so no dialog is attached to a closing window; the dialog is still stored, so
     * dismissloading can clear it.
     */
    public void showloading(boolean isCancel) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = DialogUtil.getLoadingDialog(this);
        dialog.setCancelable(isCancel);
        if (instance != null && !instance.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Countdown length in milliseconds (60 seconds), handed to TimeCountdownHelper.
     */
    public static int COUNT_TIME = 60 * 1000;

    public TimeCountdownHelper countdownHelper;

    /**
     * Only builds the helper and binds tv to it; nothing here starts the countdown. While it runs,
     * tv is disabled so it cannot be tapped again, and finish restores the label and re-enables
     * it; onDestroy stops the helper.
     */
    public void setCountDown(TextView tv) {
        countdownHelper = new TimeCountdownHelper(COUNT_TIME, new TimeCountdownHelper.CountDownListener() {
            @Override
            public void start() {
                tv.setText(COUNT_TIME + "s后重新获取");
                tv.setClickable(false);
                tv.setEnabled(false);
            }

            @Override
            public void onTick(String time) {
                tv.setText(time + "s后重新获取");
                tv.setClickable(false);
                tv.setEnabled(false);
            }

            @Override
            public void finish() {
                tv.setText("获取验证码");
                tv.setClickable(true);
                tv.setEnabled(true);
            }
        });
    }

    public void flushCallBack() {
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.StatusBarLightMode(this);
        StatusBarUtils.setColor(this, getResources().getColor(R.color.white), 0);
        isShow = true;
        this.instance = this;
        // Registration happens here, so each subclass that calls super.onCreate is tracked by
        // ActivityStack.
        ActivityStack.getInstance().addInStack(this);
    }

    @Override
    protected void onResume() {
        isShow = true;
        super.onResume();
    }

    @Override
    protected void onStop() {
        isShow = false;
        super.onStop();
    }

    @Override
    protected void onPause() {
        isShow = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        isShow = false;
        // Cleared first so a late showloading(boolean) call no longer shows a dialog.
        this.instance = null;
        dismissloading();
        if (countdownHelper != null) {
            // Stopped so its callbacks do not touch views of a destroyed screen.
            countdownHelper.stop();
        }
        ToastUtils.onBackPressed();
        // Already removed if finish ran, in which case this does nothing; it is needed for screens
        // destroyed without finish being called.
        ActivityStack.getInstance().removeInStack(this);
        dismissloading();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void finish() {
        isShow = false;
        // Removed here, before onDestroy, so ActivityStack stops counting the screen as open as
        // soon as it starts closing.
        ActivityStack.getInstance().removeInStack(this);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    public void setTextImgRight(TextView str, int pic) {
        Drawable drawable = getResources().getDrawable(pic);
        // setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws nothing for a
        // drawable without bounds, so bounds are set to its minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        str.setCompoundDrawables(null, null, drawable, null);
    }

    public void setTextImgLeft(TextView str, int pic) {
        Drawable drawable = getResources().getDrawable(pic);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        str.setCompoundDrawables(drawable, null, null, null);
    }

    public void setTextImgLeftNull(TextView str) {
        // Clears the drawables on all four sides, not just the left.
        str.setCompoundDrawables(null, null, null, null);
    }


    public String setFloatString(float str) {
        // Always two decimals, with DecimalFormat's default half-even rounding: 3.14159 gives
        // "3.14" and 2 gives "2.00".
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(str);
    }

    public String setIntString(float str) {
        DecimalFormat decimalFormat = new DecimalFormat("0");

        // Rounds to a whole number first and shows one decimal only if rounding changed the value:
        // 3.0 gives "3", which matches and is returned; 2.5 gives "2", which differs, so the
        // result is "2.5".
        String str1 = decimalFormat.format(str);
        int rounded = Integer.valueOf(str1);
        if (rounded != str) {
            DecimalFormat decimalFormat1 = new DecimalFormat("0.0");
            return decimalFormat1.format(str);
        }
        return str1;
    }

    //设置需要显示颜色的内容
    public static void setTextViewStyle(Context mContext, TextView tv_title, String title, String content, int colorId) {

        // Colors only the first occurrence of content in title; if content is absent, the text is
        // set uncolored. With title "Total 20" and content "20", the span covers offsets 6 to 8,
        // and SPAN_EXCLUSIVE_INCLUSIVE lets text inserted right after it take the color.
        int indexUsername = title.indexOf(content);
        SpannableString ss = new SpannableString(title);

        ForegroundColorSpan redSpan = new ForegroundColorSpan(mContext.getResources().getColor(colorId));
        //如果你需要设置颜色
        if (indexUsername >= 0) {
            ss.setSpan(redSpan, indexUsername, indexUsername + content.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        tv_title.setText(ss);
    }

    //设置需要显示颜色的内容
    public void setTextViewStyle(TextView tv_title, String title, String content, int colorId) {

        // Same as the static form, but the color comes from this activity's resources.
        int indexUsername = title.indexOf(content);
        SpannableString ss = new SpannableString(title);

        ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(colorId));
        //如果你需要设置颜色
        if (indexUsername >= 0) {
            ss.setSpan(redSpan, indexUsername, indexUsername + content.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        tv_title.setText(ss);
    }

    //设置需要显示颜色的内容
    public Spannable setTextViewStyle(CharSequence text, String title, String content, int colorId) {

        // The offset is found in title but the span is placed on text, so the two must line up for
        // the right characters to be colored; returns null when content is not in title.
        int indexUsername = title.indexOf(content);
        if (-1 != indexUsername) {
            Spannable ss = SpannableString.valueOf(text);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(colorId));
            //如果你需要设置颜色
            ss.setSpan(redSpan, indexUsername, indexUsername + content.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            return ss;
        } else
            return null;
    }

    public void setTextBaseLine(TextView messageCurr) {
        // setFlags replaces all paint flags with the underline flag, so anti-aliasing has to be
        // added back afterwards.
        messageCurr.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        messageCurr.getPaint().setAntiAlias(true);//抗锯齿
    }

    /**
     * 判断是否在前台
     */
    public boolean isAppOnForeground() {
        // True only when a running process named after this package has foreground importance; a
        // null process list counts as background.
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    public void setInputGone(EditText edit) {

        // A null field is ignored; otherwise the field's window token is used to hide the
        // keyboard.
        if (edit != null) {
            SoftInputMethodUtil.hideSoftInput(this, edit.getWindowToken());
        }
    }

    /**
     * 禁止EditText输入空格
     *
     * @param editText
     */
    public static void setEditTextInhibitInputSpace(EditText editText) {
        // Drops an input chunk only when the whole chunk is exactly one space, tab or newline; an
        // empty string drops it and null keeps it. A pasted "a b" is one chunk and passes.
        // setFilters replaces any filters the field already had.
        InputFilter filter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals(" ") || source.toString().contentEquals("\t") || source.toString().contentEquals("\n"))
                    return "";
                return null;
            }
        };
        editText.setFilters(new InputFilter[]{filter});

    }

    public static void setEditTextInhibitInputSpace(EditText editText, int Num) {
        InputFilter filter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals(" ") || source.toString().contentEquals("\t") || source.toString().contentEquals("\n"))
                    return "";
                return null;
            }
        };
        // Same space filter, plus a limit of Num characters.
        editText.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(Num)});

    }


    /**
     * 过滤表情输入，并限制长度为10
     */
    public static void setEditTextNoEmoji(EditText editText) {
        // Replaces existing filters; the 10-character limit is applied after EmojiFilter.
        editText.setFilters(new InputFilter[]{new EmojiFilter(), new InputFilter.LengthFilter(10)});

    }


    /**
     * 将字符串编码为Base64
     */

    public static String content2Base64(String content) {
        // Empty input, as StringCheck judges it, is returned unchanged. The bytes use the platform
        // default charset, and Base64.DEFAULT wraps long output and ends it with a newline.
        if (StringCheck.isEmptyString(content)) {
            return content;
        }

        byte[] contentByte = content.getBytes();

        String base64Output = Base64.encodeToString(contentByte, Base64.DEFAULT);
        return base64Output;
    }

    /**
     * 将Base64解码为字符串，解码失败时原样返回
     */

    public static String base642Content(String base64) {
        // Malformed input, such as bad padding, makes decode throw IllegalArgumentException, and
        // then the input string is returned, so callers cannot tell a failed decode from plain
        // text.
        if (StringCheck.isEmptyString(base64)) {
            return base64;
        }
        try {
            byte[] contentByte2 = Base64.decode(base64, Base64.DEFAULT);
            String base64Output2 = new String(contentByte2);
            return base64Output2;
        } catch (IllegalArgumentException e) {
            return base64;
        }
    }

    public void go2Login() {
    }


    public void call(String mobile) {
        // ACTION_DIAL only opens the dialer with the number filled in; it places no call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + mobile);
        intent.setData(data);
        startActivity(intent);
    }

    //弹出系统分享
    public void startShare(String title, String content) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, content);
        shareIntent.setType("text/plain");
        // The chooser shows title as its heading and lists apps that accept plain text.
        startActivity(Intent.createChooser(shareIntent, title));
    }

    public void  startWeb(String url) {
        // Empty URLs are skipped; anything else is parsed as-is and handed to whichever app
        // handles ACTION_VIEW.
        if (StringCheck.isEmptyString(url)) {
            return;
        }
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static String formatString(String money) {
        // Pads to two decimals: "12.5" has 2 characters from the dot on, so it becomes "12.50",
        // and "12" becomes "12.00"; forms such as "12.345" or "12." come back unchanged.
        if (money.contains(".")) {
            int nn = money.indexOf(".");
            int ll = money.length() - nn;
            if (ll == 2) {
                money = money + "0";
            }
        }
        if (!money.contains(".")) {
            money = money + ".00";
        }
        return money;
    }
    /** 弹窗事件*/
    public interface SelectCallBack {
        /**
         * Run by showContent when its positive button is pressed.
         */
        void callBack();
    }

    public interface DeletListener {
        void delet();
    }

    public interface DialogListener {
        void ok();

        void cancle();
    }
    public void logout(){
        Sys.out(">>>>>>>>>>>>>logout");
        // RESULT_OK reaches the screen that started this one for a result before this screen
        // closes.
        setResult(RESULT_OK);
        finish();
    }
}
