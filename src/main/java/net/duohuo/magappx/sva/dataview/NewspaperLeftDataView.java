/*
 * Draws one row of a left-hand category list and highlights the row whose id equals the "catid"
 * string read from the JSONObject stored under "catObj". That row gets a white background, a
 * visible list line, a grey_dark title and a hidden bottom line. Every other row gets grey_bg,
 * qianhei and the reverse line visibility.
 */
package net.duohuo.magappx.sva.dataview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.fennotix.app.R;

import net.duohuo.core.dataview.DataView;
import net.duohuo.magappx.common.view.TypefaceTextView;
import net.duohuo.magappx.sva.model.NewspaperLeftItem;

public class NewspaperLeftDataView extends DataView<NewspaperLeftItem> {
	@BindView(R.id.title)
	TypefaceTextView title;
	@BindView(R.id.bottom_line)
	View bottomLineV;
	@BindView(R.id.list_line)
	View listLine;

	@BindView(R.id.leftItem)
	View leftItemLayoutV;

	public NewspaperLeftDataView(Context context) {
		super(context);
		setView(View.inflate(context, R.layout.listview_left_item, null));
	}

	@Override
	public void bindView(final NewspaperLeftItem item) {
		JSONObject cat = (JSONObject) get("catObj");
		String currentId = cat.getString("catid");
		// When catid is empty, colors and lines are left as they were and only the title text is
		// set. item.getId() + "" turns the id into text, so an id of 7 matches a catid of "7".
		if (!TextUtils.isEmpty(currentId)) {
			leftItemLayoutV.setBackgroundResource(currentId.equals(item.getId() + "") ? R.color.white : R.color.grey_bg);
			listLine.setVisibility(currentId.equals(item.getId() + "") ? View.VISIBLE : View.INVISIBLE);
			title.setTextColor(currentId.equals(item.getId() + "") ? getContext().getResources().getColor(R.color.grey_dark) : getContext().getResources().getColor(R.color.qianhei));
			bottomLineV.setVisibility(currentId.equals(item.getId() + "") ? View.INVISIBLE : View.VISIBLE);
		}
		title.setText(item.getName());
	}
}
