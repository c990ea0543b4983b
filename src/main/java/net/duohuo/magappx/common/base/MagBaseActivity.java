/*
 * Base activity whose two setContentView overrides each end by binding views, running the
 * injection proxy, wiring a back control to onBackPressed, and copying the activity title into the
 * navigator bar. The Navigator looks up its views by id on every call, so each of its methods does
 * nothing when the layout lacks that view. A main-thread Handler runs postDelay tasks and is
 * emptied in onDestroy, so pending delayed work is dropped when the screen is destroyed. The
 * swipe-back flag is only stored here.
 */
package net.duohuo.magappx.common.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.fennotix.app.R;

import net.duohuo.core.ProxyTool;

/**
 * Base of the magappx screens: setContentView binds the views (ButterKnife), runs the $$Proxy (@Extra, @Inject,
 * @ClickAlpha) and wires the navigator bar of the layout (navi_back, navi_title, navi_action, navi_action_text).
 */
public class MagBaseActivity extends AppCompatActivity {
    final Handler handler = new Handler(Looper.getMainLooper());
    Navigator navigator;
    boolean swipeBackEnable = true;

    /** The navigator bar of the screen's layout. */
    public class Navigator {
        public void setTitle(CharSequence title) {
            TextView t = findViewById(R.id.navi_title);
            if (t != null) t.setText(title);
        }

        public void setActionText(String text, View.OnClickListener l) {
            TextView t = findViewById(R.id.navi_action_text);
            if (t == null) return;
            t.setText(text);
            // The action text stays hidden until this is called; calling it again replaces both
            // the text and the listener.
            t.setVisibility(View.VISIBLE);
            t.setOnClickListener(l);
        }

        public void setAction(int icon, View.OnClickListener l) {
            ImageView v = findViewById(R.id.navi_action);
            if (v == null) return;
            v.setImageResource(icon);
            v.setVisibility(View.VISIBLE);
            v.setOnClickListener(l);
        }

        public void setVisibility(int visibility) {
            View bar = findViewById(R.id.navigator_bar);
            if (bar != null) bar.setVisibility(visibility);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Both overridden overloads end here, so the binding and navigator wiring run each time a
        // layout is set, and only after its views exist.
        afterContentView();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        afterContentView();
    }

    void afterContentView() {
        ButterKnife.bind(this);
        ProxyTool.inject(this);
        View back = findViewById(R.id.navi_back);
        // navi_back_text is used only when navi_back is absent. With neither, no back handler is
        // set.
        if (back == null) back = findViewById(R.id.navi_back_text);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        // Fills navi_title once the layout exists. A setTitle call made before setContentView
        // could not find the view, but its title is still returned by getTitle, which otherwise
        // gives the activity label.
        CharSequence title = getTitle();
        if (title != null) getNavigator().setTitle(title);
    }

    @Override
    protected void onDestroy() {
        // The null token removes every runnable still pending from postDelay, along with any other
        // message on this handler.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public Navigator getNavigator() {
        if (navigator == null) navigator = new Navigator();
        return navigator;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Before setContentView this finds no navi_title and does nothing; afterContentView
        // applies the title later.
        getNavigator().setTitle(title);
    }

    public Activity getActivity() {
        return this;
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void postDelay(Runnable r, long delayMillis) {
        handler.postDelayed(r, delayMillis);
    }

    /** Whether a swipe from the left edge closes the screen (kept for the screens that turn it off). */
    public void setSwipeBackEnable(boolean enable) {
        this.swipeBackEnable = enable;
    }

    public boolean isSwipeBackEnable() {
        return swipeBackEnable;
    }

    /** A video went full screen (true) or back: the navigator bar hides and shows with it. */
    public void videoModeChange(boolean fullScreen) {
        // Needs a navigator_bar view in the layout, which the other Navigator methods do not use;
        // without it, full screen leaves the bar in place.
        getNavigator().setVisibility(fullScreen ? View.GONE : View.VISIBLE);
    }
}
