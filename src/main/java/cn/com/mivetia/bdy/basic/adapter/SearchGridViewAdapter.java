/*
 * Fills a grid of search words, one text cell with a divider view per word. Cells at odd positions
 * hide the divider and get a left padding of 12dp, converted to pixels in the constructor. Even
 * positions show the divider and have no padding. clear empties, in place, the list that was given
 * to the constructor, so the caller's list is emptied too.
 */
package cn.com.mivetia.bdy.basic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.common.DensityUtil;

import java.util.List;

public class SearchGridViewAdapter extends BaseAdapter {
    private ViewHolder holder;
    private List<String> wordslist;
    private Context mContext;
    private int left;

    public SearchGridViewAdapter(Context context, List<String> list){
        this.mContext = context;
        this.wordslist = list;
        // Pixel value of 12dp, computed once and reused for every odd cell.
        left = DensityUtil.dip2px(context,12.0F);
    }

    @Override
    public int getCount() {
        return wordslist == null ? 0 : wordslist.size();
    }

    @Override
    public Object getItem(int i) {
        return wordslist == null ? null : wordslist.get(i);
    }

    @Override
    public long getItemId(int i) {
        return wordslist == null ? 0 : i;
    }

    /** 具体数据项 */
    class ViewHolder {
        TextView text;
        View line;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.search_item,null);
            holder.text = convertView.findViewById(R.id.text);
            holder.line = convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        holder.text.setText(wordslist.get(position));

        // Example: position 3 leaves remainder 1, so its divider is hidden and its text is
        // indented by left, while position 2 shows the divider. Both branches set visibility and
        // padding because cells are recycled.
        if (position % 2 == 1){
            holder.line.setVisibility(View.INVISIBLE);
            holder.text.setPadding(left,0,0,0);
        }else{
            holder.line.setVisibility(View.VISIBLE);
            holder.text.setPadding(0,0,0,0);
        }


        return convertView;
    }

    public void clear(){
        wordslist.clear();
        notifyDataSetChanged();
    }

    public List<String > getWordslist(){
        return wordslist;
    }
}
