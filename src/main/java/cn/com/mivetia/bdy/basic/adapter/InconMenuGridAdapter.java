/*
 * Fills a grid with icon menu entries, each showing a title and a rounded-corner icon, and a tap
 * opens the entry's link through IntentUtil. Rows are recycled by storing a ViewHolder in the
 * view's tag. A null list counts as empty.
 */
package cn.com.mivetia.bdy.basic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.common.IntentUtil;
import cn.com.mivetia.bdy.basic.entity.element.IconItem;
import cn.com.mivetia.bdy.basic.glide.GlideUtil;

import java.util.List;

public class InconMenuGridAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Only the holder of the row being bound right now; each getView call either creates it or
     * reads it back from the recycled view's tag.
     */
    private ViewHolder holder;
    private List<IconItem> list;

    public InconMenuGridAdapter(Context mContext, List<IconItem> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list reports zero items, so the grid never asks for a view or an item from it.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return list == null ? 0 : position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated and its views looked up only when there is no recycled view;
        // otherwise the holder stored in the tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.element_icon_menu_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(list.get(position).getTitle());
        GlideUtil.RoundedCornerLoader(mContext, list.get(position).getIcon(), holder.image, R.drawable.pic_short, 6);
        // The listener is set again on every call, so a recycled view always opens the link of the
        // position it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.openLink(list.get(position).getLink(), mContext);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView title;
        ImageView image;
    }
}
