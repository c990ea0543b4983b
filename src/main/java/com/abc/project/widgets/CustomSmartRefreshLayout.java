/*
 * SmartRefreshLayout that installs a text-only header and footer in both constructors. Both are
 * TextComponent, a SimpleComponent holding one centered TextView whose text follows the layout's
 * refresh state. The header flag picks the starting label and the finish labels. The layout calls
 * onStateChanged as the user drags and onFinish when a refresh or load ends, keeping the result
 * visible for the returned 300 milliseconds.
 */
package com.abc.project.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/** 带文字刷新头和加载尾的 SmartRefreshLayout */
public class CustomSmartRefreshLayout extends SmartRefreshLayout {

    public CustomSmartRefreshLayout(Context context) {
        // Delegating with null attrs runs the same header and footer setup.
        this(context, null);
    }

    public CustomSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRefreshHeader(new Header(context));
        setRefreshFooter(new Footer(context));
    }

    /**
     * true selects the header labels for the start and finish text.
     */
    static class Header extends TextComponent implements RefreshHeader {
        Header(Context context) {
            super(context, true);
        }
    }

    /**
     * false selects the footer labels for the start and finish text.
     */
    static class Footer extends TextComponent implements RefreshFooter {
        Footer(Context context) {
            super(context, false);
        }
    }

    static class TextComponent extends SimpleComponent {
        private final TextView textView;
        private final boolean header;

        TextComponent(Context context, boolean header) {
            super(context, null, 0);
            this.header = header;
            // Translate makes the component move along with the content as it is pulled.
            mSpinnerStyle = SpinnerStyle.Translate;
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            // 15dp of vertical padding in pixels, e.g. 45 at density 3.
            int p = (int) (15 * context.getResources().getDisplayMetrics().density);
            textView.setPadding(0, p, 0, p);
            textView.setText(header ? "下拉刷新" : "上拉加载更多");
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        @Override
        public void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
            // States not listed, such as None, leave the current text as it is.
            switch (newState) {
                case PullDownToRefresh: textView.setText("下拉刷新"); break;
                case ReleaseToRefresh: textView.setText("释放立即刷新"); break;
                case Refreshing: textView.setText("正在刷新..."); break;
                case PullUpToLoad: textView.setText("上拉加载更多"); break;
                case ReleaseToLoad: textView.setText("释放立即加载"); break;
                case Loading: textView.setText("正在加载..."); break;
                default: break;
            }
        }

        @Override
        public int onFinish(@NonNull RefreshLayout layout, boolean success) {
            // Picks one of four labels from success and the header flag, e.g. a failed footer
            // shows the load-failed text.
            textView.setText(success ? (header ? "刷新完成" : "加载完成") : (header ? "刷新失败" : "加载失败"));
            return 300;
        }
    }
}
