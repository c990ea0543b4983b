/*
 * Overrides the pull-to-refresh release handlers of MagListView to show a fixed-height loading
 * header or footer, then either asks the page adapter to refresh or load the next page, or ends
 * the gesture at once when isHasMore is set or no adapter can supply data.
 */
package net.duohuo.magappx.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.fennotix.app.R;

import net.duohuo.core.util.IUtil;

public class LocalListView extends MagListView {

	/**
	 * When true, both releases skip the page adapter and finish immediately.
	 */
	public boolean isHasMore = false;
	
	public LocalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 下拉，松开
	@Override
	public boolean onTopUp(float dis) {
		// 开始请求刷新
		if (dis * 1.2f >= 1) {
			// A dis of 0.85 gives 1.02 and reaches here; 0.8 gives 0.96 and cancels.
			topBox.findViewById(R.id.array).setVisibility(View.GONE);
			topBox.findViewById(R.id.progressBar).setVisibility(View.GONE);
			float h = IUtil.dip2px(getContext(), 60);
			android.view.ViewGroup.LayoutParams p = topBox.getLayoutParams();
			p.height = ((Float) h).intValue();
			topBox.setLayoutParams(p);
			TypefaceTextView tipsView = (TypefaceTextView) topBox.findViewById(R.id.tips);
			tipsView.setText("加载中...");
			// Without an adapter there is nothing to reload, so refresh completes at once.
			if(getPageAdapter() == null) {
				onTopBack(true, "刷新完成");
			}else {
				if(isHasMore) {
					onTopBack(true, "刷新完成");
				}else {
					getPageAdapter().refresh();
				}
			}
			return true;
		} else {
			onTopBack(false, "取消刷新");
		}
		return true;
	}

	// 上拉，松开时候
	@Override
	public boolean onBottomUp(float dis) {
		if (dis >= 0.8) {
			if (footBox != null) {
				footBox.findViewById(R.id.array).setVisibility(View.GONE);
				footBox.findViewById(R.id.progressBar).setVisibility(View.GONE);
				float h = IUtil.dip2px(getContext(), 60);
				android.view.ViewGroup.LayoutParams p = footBox.getLayoutParams();
				p.height = ((Float) h).intValue();
				footBox.setLayoutParams(p);
				TypefaceTextView tipsView = (TypefaceTextView) footBox.findViewById(R.id.tips);
				tipsView.setText("加载更多数据中...");
				if (isHasMore) {
					onUpdateBottom(0);
				} else {
					// Requests the next page only when the adapter reports more; otherwise the
					// footer is reset.
					if (getPageAdapter() != null && getPageAdapter().hasMore()) {
						getPageAdapter().next();
					} else {
						onUpdateBottom(0);
					}
				}
			}
			return true;
		} else {
			// Below the 0.8 threshold the footer resets and false is returned.
			onUpdateBottom(0);
		}
		return false;
	}
	
	
	
}
