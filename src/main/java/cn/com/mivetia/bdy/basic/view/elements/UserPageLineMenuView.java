/*
 * Builds the personal-center menu as a vertical list. Each entry with a title gets an inflated row
 * showing the title and an optional rounded icon, and tapping the row opens the entry's link. Null
 * or untitled entries are skipped, so an empty or fully skipped list yields an empty container.
 */
package cn.com.mivetia.bdy.basic.view.elements;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.common.IntentUtil;
import cn.com.mivetia.bdy.basic.entity.element.LineMenu;
import cn.com.mivetia.bdy.basic.glide.GlideUtil;

import java.util.List;

/**
 * @description 个人中心菜单 竖排列表样式
 */
public class UserPageLineMenuView {
    private Context mContext;
    private List<LineMenu> list;

    public UserPageLineMenuView(Context mContext, List<LineMenu> list) {
        this.list = list;
        this.mContext = mContext;
    }

    public View getView() {
        LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.VERTICAL);
        for (final LineMenu obj : list) {
            if (obj == null || obj.getTitle() == null) {
                continue;
            }
            View view = View.inflate(mContext, R.layout.my_page_line_menu, null);

            TextView title = view.findViewById(R.id.title);
            ImageView icon = view.findViewById(R.id.setting_icon);
            title.setText(obj.getTitle());
            // The icon is loaded with corner radius 6 and a square placeholder only when a URL is
            // present; otherwise the layout's own image stays.
            if (obj.getIcon() != null) {
                GlideUtil.RoundedCornerLoader(mContext, obj.getIcon(), icon, R.drawable.pic_square, 6);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntentUtil.openLink(obj.getLink(), mContext);
                }
            });

            ll.addView(view);
        }
        return ll;
    }
}
