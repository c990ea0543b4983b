/*
 * Draws one row of a left-hand list and marks it as selected when the static selection value
 * equals the row's position.
 */
package net.duohuo.magappx.sva.dataview;

import android.content.Context;
import android.view.View;

import butterknife.BindView;

import com.fennotix.app.R;

import net.duohuo.core.dataview.DataView;
import net.duohuo.magappx.common.view.TypefaceTextView;
import net.duohuo.magappx.sva.model.LeftTVItem;

public class LeftTVDataView extends DataView<LeftTVItem>{

    @BindView(R.id.leftItem)
    View leftItemLayoutV;
    @BindView(R.id.title)
    TypefaceTextView title;
    @BindView(R.id.list_line)
    View listLine;
    @BindView(R.id.bottom_line)
    View bottomLineV;

    /**
     * Static, so every instance reads the same value. A change takes effect on a row only when
     * that row is bound again.
     */
    public static int selection=-1;
    public LeftTVDataView(Context context) {
        super(context);
        setView(View.inflate(context, R.layout.listview_left_item, null));
    }


    @Override
    public void bindView(LeftTVItem data) {
        title.setText(data.getName());
        // The selected row gets a white background, a visible side line, a dark title and a hidden
        // bottom line; other rows get the grey variants.
        leftItemLayoutV.setBackgroundResource(selection==getPosition()?R.color.white:R.color.grey_bg);
        listLine.setVisibility(selection==getPosition()?View.VISIBLE:View.INVISIBLE);
        title.setTextColor(selection==getPosition()?getContext().getResources().getColor(R.color.grey_dark):getContext().getResources().getColor(R.color.qianhei));
        bottomLineV.setVisibility(selection==getPosition()?View.INVISIBLE:View.VISIBLE);
    }
}
