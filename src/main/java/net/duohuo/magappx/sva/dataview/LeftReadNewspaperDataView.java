/*
 * Draws one category row of a left-hand list and highlights it when its id matches the selected
 * category id carried in the shared catObj value.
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
import net.duohuo.magappx.sva.model.LeftReadNewspaperItem;

public class LeftReadNewspaperDataView extends DataView<LeftReadNewspaperItem>{

    @BindView(R.id.leftItem)
	View leftItemLayoutV;

    @BindView(R.id.title)
    TypefaceTextView title;

	@BindView(R.id.list_line)
	View listLine;
	@BindView(R.id.bottom_line)
	View bottomLineV;

    public LeftReadNewspaperDataView(Context context) {
		super(context);
		setView(View.inflate(context, R.layout.listview_left_item, null));
	}


	@Override
	public void bindView(LeftReadNewspaperItem data) {
		JSONObject catObj = get("catObj");
		String catid = catObj.getString("catid");
		// Styling changes only when a selected id is present. The id is compared as text, so
		// selected id "5" matches a row whose id is 5. The matching row gets a white background, a
		// visible side line, a dark title and a hidden bottom line; other rows get the grey
		// variants.
		if(!TextUtils.isEmpty(catid)){
			leftItemLayoutV.setBackgroundResource(catid.equals(""+data.getId())?R.color.white:R.color.grey_bg);
			listLine.setVisibility(catid.equals(""+data.getId())?View.VISIBLE:View.INVISIBLE);
			title.setTextColor(catid.equals(""+data.getId())?getContext().getResources().getColor(R.color.grey_dark):getContext().getResources().getColor(R.color.qianhei));
			bottomLineV.setVisibility(catid.equals(""+data.getId())?View.INVISIBLE:View.VISIBLE);
		}

		title.setText(data.getName());
	}

}
