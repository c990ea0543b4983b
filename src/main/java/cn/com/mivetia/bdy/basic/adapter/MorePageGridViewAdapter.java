/*
 * Fills a grid with page titles and lets the host edit the list through delete and add, each
 * followed by a refresh. The list is held by reference, and getChannelList returns the same
 * object, so the host sees every change.
 */
package cn.com.mivetia.bdy.basic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.entity.page.Page;

import java.util.List;

public class MorePageGridViewAdapter extends BaseAdapter {
    private Context mContext;
    //定义数据源
    private List<Page> channelList;
    /**
     * Only the holder of the row being bound, reused from the view's tag when a recycled row comes
     * back.
     */
    private MorePageGridViewAdapter.ViewHolder holder = null;

    public MorePageGridViewAdapter(Context mContext, List<Page> channelList) {
        this.mContext = mContext;
        this.channelList = channelList;
    }

    @Override
    public int getCount() {
        // A null list reports zero items, so getView never reads from it.
        return channelList != null ? channelList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return channelList != null ? channelList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return channelList != null ? position : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new MorePageGridViewAdapter.ViewHolder();
            convertView = View.inflate(mContext, R.layout.more_channel_item, null);
            holder.textView = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (MorePageGridViewAdapter.ViewHolder) convertView.getTag();
        }
        holder.textView.setText(channelList.get(position).getTitle());
        return convertView;
    }

    public void delete(int position) {
        // A page whose getCommended returns 2 stays in the list, and the grid is still refreshed.
        // Every other value is removed; an out-of-range position throws from get before anything
        // changes.
        if (channelList.get(position).getCommended() != 2) {
            channelList.remove(position);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends at the end, so the new page shows as the last grid cell.
     */
    public void add(Page channelItem) {
        channelList.add(channelItem);
        notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView textView;
    }

    /**
     * Returns the live list rather than a copy, so it reflects every delete and add.
     */
    public List<Page> getChannelList() {
        return channelList;
    }
}
