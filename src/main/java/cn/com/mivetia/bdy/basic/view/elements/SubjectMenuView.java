/*
 * Lays out a vertical list of topic menu rows, one inflated row per entry showing its title, tags
 * and subtitle. Tapping a row opens the entry's link through IntentUtil.openLink. Entries that are
 * null or have no title are skipped, so the list can yield fewer rows, or an empty container.
 */
package cn.com.mivetia.bdy.basic.view.elements;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.common.IntentUtil;
import cn.com.mivetia.bdy.basic.entity.element.SubjectMenu;

import java.util.List;

/**
 * @description 专题菜单
 */
public class SubjectMenuView {
    private Context mContext;
    private List<SubjectMenu> list;

    public SubjectMenuView(Context mContext, List<SubjectMenu> list) {
        this.list = list;
        this.mContext = mContext;
    }

    public View getView() {

        LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.VERTICAL);
        // The loop variable is final so that each row's click listener captures its own entry.
        for (final SubjectMenu obj : list) {
            if (obj == null || obj.getTitle() == null) {
                continue;
            }
            View view = View.inflate(mContext, R.layout.element_subject_menu, null);
            TextView title = view.findViewById(R.id.title);
            TextView tag = view.findViewById(R.id.tag);
            TextView describe = view.findViewById(R.id.describe);

            title.setText(obj.getTitle());
            tag.setText(obj.getTags());
            describe.setText(obj.getSubtitle());

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntentUtil.openLink(obj.getLink(),mContext);
                }
            });

            ll.addView(view);
        }
        return ll;
    }
}
