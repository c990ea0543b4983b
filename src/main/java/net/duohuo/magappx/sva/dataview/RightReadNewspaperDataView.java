/*
 * Shows one newspaper entry in the same row layout as RightMediaOtherDataView, but read-only.
 * bindView switches the row between a section title and an entry with avatar and name. It always
 * hides the remark, the add and exit buttons and the message dot. Tapping the entry body passes
 * the item's link to UrlScheme.
 */
package net.duohuo.magappx.sva.dataview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fennotix.app.R;

import net.duohuo.core.dataview.DataView;
import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.magappx.UrlScheme;
import net.duohuo.magappx.common.util.PicSetUitl;
import net.duohuo.magappx.common.view.TypefaceTextView;
import net.duohuo.magappx.sva.model.RightReadNewspaperItem;

public class RightReadNewspaperDataView extends DataView<RightReadNewspaperItem> {

    @BindView(R.id.title)
    TypefaceTextView title;
    @BindView(R.id.item_view)
    View itemView;
    @BindView(R.id.icon)
    FrescoImageView head;

    @BindView(R.id.name)
    TypefaceTextView name;
    @BindView(R.id.des)
    TypefaceTextView des;
    @BindView(R.id.list_line)
    View listLine;
    @BindView(R.id.msg_dot)
    View msgDot;
    @BindView(R.id.add)
    ImageView addView;
    @BindView(R.id.exit)
    ImageView exitView;
    @BindView(R.id.default_view)
    View defaultView;
    @BindView(R.id.default_text)
    TypefaceTextView defaultText;

    public RightReadNewspaperDataView(Context context) {
        super(context);
        setView(View.inflate(context, R.layout.listview_right_item, null));
    }

    @Override
    public void bindView(RightReadNewspaperItem data) {
        defaultView.setVisibility(View.GONE);
        // A non-empty title makes the row a header with the entry body and divider hidden; an
        // empty title shows the entry instead.
        if(TextUtils.isEmpty(data.getTitle())){
            title.setVisibility(View.GONE);
            itemView.setVisibility(View.VISIBLE);
            listLine.setVisibility(View.VISIBLE);
        }else {
            title.setVisibility(View.VISIBLE);
            itemView.setVisibility(View.GONE);
            listLine.setVisibility(View.GONE);
            title.setText(data.getTitle());
        }
        msgDot.setVisibility(View.GONE);
        PicSetUitl.picWithRadius(head);
        head.loadView(data.getHeardPic(), R.color.image_def);
        name.setText(data.getName());
        // The remark is filled and then hidden, so des never shows for this row type.
        des.setText(data.getRemark());
        des.setVisibility(View.GONE);

        // Both subscription buttons come from the shared layout and are hidden on every bind; this
        // row offers no subscribe action.
        addView.setVisibility(View.GONE);
        exitView.setVisibility(View.GONE);
    }

    @OnClick(R.id.item_view)
    public void onClcik(){
        UrlScheme.toUrl(getContext(),getData().getLink());
    }


}
