/*
 * Hooks VideoRecommendScrollDataView into the IProxy injection contract. inject passes its changeV
 * view to IUtil.touchAlpha, which matches the @ClickAlpha annotation on that field, and both event
 * hooks do nothing.
 */
package net.duohuo.magappx.video.dataview;

import android.content.Context;

import net.duohuo.core.IProxy;
import net.duohuo.core.util.IUtil;

public class VideoRecommendScrollDataView$$Proxy implements IProxy<VideoRecommendScrollDataView> {

	@Override
	public void inject(Context context, final VideoRecommendScrollDataView t) {
		IUtil.touchAlpha(t.changeV);
	}


	@Override
	public void injectEvent(final VideoRecommendScrollDataView t) {
	}

	@Override
	public void unInjectEvent(VideoRecommendScrollDataView t) {
	}

}
