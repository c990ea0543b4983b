/*
 * Supplies tab titles for a vertical tab layout from a Domain list. Each tab shows the domain name
 * at text size 14, in the theme color when selected and the title color otherwise. Tabs have no
 * background, badge or icon.
 */
package cn.com.mivetia.bdy.basic.adapter;

import android.content.Context;
import android.content.res.TypedArray;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.entity.live.Domain;

import java.util.List;

import q.rorbin.verticaltablayout.adapter.TabAdapter;
import q.rorbin.verticaltablayout.widget.ITabView;

public class DomainTabAdapter implements TabAdapter {

    private List<Domain> list;
    private int selectColor;
    private int defaultColor;
    private int textSize;

    public DomainTabAdapter(Context context, List<Domain> list){
        this.list = list;
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(null, R.styleable.themeAttr, 0, 0);
        this.selectColor = typedArray.getColor(R.styleable.themeAttr_themeColor,context.getResources().getColor(R.color.themeColor));
        this.defaultColor = typedArray.getColor(R.styleable.themeAttr_titleColor,context.getResources().getColor(R.color.defaultTitleColor));
        this.textSize = 14;
    }

    @Override
    public int getCount() {
        // A null list yields no tabs.
        return list == null ? 0 : list.size();
    }

    @Override
    public ITabView.TabTitle getTitle(int position) {
        // The list must hold an entry at position.
        return new ITabView.TabTitle.Builder()
                .setContent(list.get(position).getName())
                .setTextColor(this.selectColor, this.defaultColor)
                .setTextSize(this.textSize)
                .build();
    }

    public void refresh(List<Domain> list){
        // Only swaps the list reference; getCount and getTitle read the new list on their next
        // call.
        this.list = list;
    }

    @Override
    public int getBackground(int position) {
        // 0 is the resource id Android treats as no resource, so no background is set.
        return 0;
    }

    @Override
    public ITabView.TabBadge getBadge(int position) {
        return null;
    }

    @Override
    public ITabView.TabIcon getIcon(int position) {
        return null;
    }
}
