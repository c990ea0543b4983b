/*
 * Renders a program-list row that is either a day header or a program entry, and highlights the
 * entry at the shared selected position. A tap on the entry passes the item's link, its code
 * source and the row position to the adapter's callback.
 */
package net.duohuo.magappx.sva.dataview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import com.fennotix.app.R;

import net.duohuo.core.dataview.DataView;
import net.duohuo.magappx.common.view.TypefaceTextView;
import net.duohuo.magappx.sva.model.RightTVItem;

/**
 * 节目列表项
 */
public class RightTVDataView extends DataView<RightTVItem> {
    /**
     * Static, so one value is shared by every row. Each row compares it with its own position, and
     * it starts at -1 so that, with non-negative positions, no row is highlighted until something
     * sets it.
     */
    public static int selection = -1;
    @BindView(R.id.text2)
    TypefaceTextView text2;
    @BindView(R.id.text1)
    TypefaceTextView text1;
    @BindView(R.id.listview)
    View listviewV;
    @BindView(R.id.name)
    TypefaceTextView nameV;

    @BindColor(R.color.grey_dark)
    int grey_dark;
    @BindColor(R.color.red)
    int red;


    public RightTVDataView(Context mContext) {
        super(mContext);
        setView(View.inflate(mContext, R.layout.right_tv_dataview, null));
    }

    @Override
    public void bindView(RightTVItem data) {
        // A non-empty day makes the row a header: name shows the day and the entry container is
        // hidden. An empty day hides the header and shows the entry.
        nameV.setVisibility(TextUtils.isEmpty(data.getDay()) ? View.GONE : View.VISIBLE);
        nameV.setText(data.getDay());
        text1.setText(data.getName());
        listviewV.setVisibility(!TextUtils.isEmpty(data.getDay()) ? View.GONE : View.VISIBLE);


        // The selected row shows a fixed now-playing label in place of its time and turns both
        // texts red; every other row shows its time in grey.
        text2.setText(selection == getPosition() ? "正在播放" : data.getTime());
        text1.setTextColor(selection == getPosition() ? red : grey_dark);
        text2.setTextColor(selection == getPosition() ? red : grey_dark);

    }


    @OnClick(R.id.text_box)
    public void textClick() {
        // When no callback is set on the adapter, taps are ignored.
        if (getAdapter().onClickCallBack != null) {
            String code = getData().getLink();
            // The link and code source are joined with a comma, so link "abc" with source "2"
            // sends "abc,2" together with this row's position.
            getAdapter().onClickCallBack.OnClickCallBack(code + "," + getData().getCodeSource(), getPosition());
        }
    }
}
