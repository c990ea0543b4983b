/*
 * Shows channel pages in a grid, each cell a title and a delete icon, and keeps the Page list it
 * was given in step with storage. getView draws fixed channels (commended 2) with no icon and no
 * selection. Other channels are drawn selected and show the icon only in delete mode. delete and
 * add each change the commended value, save the page through PageDaoOpe.updateData, change the
 * shared list and then redraw. setShowDel switches delete mode and redraws.
 */
package cn.com.mivetia.bdy.basic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.entity.page.Page;
import cn.com.mivetia.bdy.basic.greendao.ope.PageDaoOpe;

import java.util.List;

/**
 * pageview适配器
 */
public class PageGridViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<Page> channelList;
    /**
     * Reused scratch field; getView sets it on every call from either the new cell or the recycled
     * one.
     */
    private ViewHolder holder = null;

    //是否显示删除图标
    private boolean showDel;

    public PageGridViewAdapter(Context mContext, List<Page> channelList) {
        this.mContext = mContext;
        this.channelList = channelList;
    }

    @Override
    public int getCount() {
        return channelList != null ? channelList.size() : 0;
    }

    @Override
    public Page getItem(int position) {
        return channelList != null ? channelList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return channelList != null ? position : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Child views are inflated and looked up only for a fresh cell; a recycled cell carries
        // its ViewHolder as its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.my_channel_item, null);
            holder.textView = convertView.findViewById(R.id.text);
            holder.imageView = convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textView.setText(channelList.get(position).getTitle());
        // Commended 2 marks a fixed channel, so its icon stays hidden even in delete mode.
        if (channelList.get(position).getCommended() == 2){
            holder.imageView.setVisibility(View.INVISIBLE);
            holder.textView.setSelected(false);
        }else{
            if (showDel){
                holder.imageView.setVisibility(View.VISIBLE);
            }else{
                holder.imageView.setVisibility(View.INVISIBLE);
            }
            holder.textView.setSelected(true);
        }
        return convertView;
    }

    //删除频道列表
    public void delete(int position) {
        // Non-fixed pages are reset to 0, saved, then removed. Position must be in range, and the
        // redraw below runs either way.
        if (channelList.get(position).getCommended() != 2) {// commended为2的频道不可删除
            channelList.get(position).setCommended(0);
            PageDaoOpe.updateData(mContext, channelList.get(position));
            channelList.remove(position);
        }
        notifyDataSetChanged();
    }

    //添加频道列表
    public void add(Page page) {
        // The page is added at the end and marked 1 before it is saved, so storage receives the
        // new state.
        channelList.add(page);
        page.setCommended(1);
        PageDaoOpe.updateData(mContext, page);
        notifyDataSetChanged();
    }

    /**
     * grid空间具体数据
     */
    static class ViewHolder {
        TextView textView;
        ImageView imageView;
    }


    public void setShowDel(boolean showDel) {
        this.showDel = showDel;

        notifyDataSetChanged();
    }

    public boolean getShowDel(){
        return showDel;
    }

    /**
     * Returns the list the adapter itself edits, so callers also see later add and delete changes.
     */
    public List<Page> getChannelList(){
        return channelList;
    }
}
