/*
 * Grid cell for TV channel items shown three to a row. The constructor sizes the picture as a
 * square one third of the screen wide. bindValue hides the divider on the last tile of each row,
 * loads the picture, and sends taps to the listener set through setOnClickListener.
 */
package net.duohuo.magappx.sva.dataview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.fennotix.app.R;

import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.util.IUtil;
import net.duohuo.magappx.DataPageRecycleAdapter;
import net.duohuo.magappx.common.view.TypefaceTextView;
import net.duohuo.magappx.sva.model.WatchTVItem;

public class WatchTVDataview extends DataPageRecycleAdapter.MagViewHolder<WatchTVItem> {

	@BindView(R.id.right_line)
	View rightLineV;
	@BindView(R.id.item)
	View itemV;
	@BindView(R.id.name)
	TypefaceTextView nameV;
	@BindView(R.id.pic)
	FrescoImageView picV;
	OnClickListener onClickListener;
	Context context;
	public WatchTVDataview(Context context) {
		super(LayoutInflater.from(context).inflate(R.layout.watchtv_item, null));
		this.context = context;
		ViewGroup.LayoutParams vl = picV.getLayoutParams();
		// Integer division of the screen width minus one by three; a 1080 px wide screen gives
		// 1079 / 3 = 359 px, and the height copies it for a square.
		vl.width = (IUtil.getDisplayWidth() - 1) / 3;
		vl.height = vl.width;
		picV.setWidthAndHeight(vl.width, vl.width);
		picV.setLayoutParams(vl);
	}
	String url1 = "http://ivi.bupt.edu.cn/hls/cctv1hd.m3u8";
	String url2 = "http://ivi.bupt.edu.cn/hls/cctv3hd.m3u8";
	@Override
	public void bindValue(final WatchTVItem item, final int position) {
		// every third item in a row has no right divider
		rightLineV.setVisibility((position + 1) % 3 == 0 ? View.GONE : View.VISIBLE);
		picV.loadView(item.getHeardUrl(), R.color.image_def);
		itemV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = item.getLink();
				// With no listener set, a tap does nothing; the listener gets the item's link,
				// background URL, cell position and code source.
				if (onClickListener != null) {
					onClickListener.OnClickListener(url, item.getBackgroundUrl(),position,item.getCodeSource());
				}
			}
		});
	}
	/**
	 * Callback given the tapped item's link, background URL, adapter position and code source.
	 */
	public interface OnClickListener {
		void OnClickListener(String url, String backgroundUrl, int index,String codeSource);
	}
	public void setOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}
}
