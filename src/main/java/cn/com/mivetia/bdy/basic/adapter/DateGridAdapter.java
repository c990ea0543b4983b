/*
 * Feeds a grid of DateItem cells that show the day and the day of the week. One selected cell is
 * marked with a visible line and the theme color. The selected index starts at 0 and changes
 * through setSelected, and setList replaces the data. Both call notifyDataSetChanged, so every
 * cell is redrawn.
 */
package cn.com.mivetia.bdy.basic.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.entity.item.DateItem;

import java.util.List;

public class DateGridAdapter extends BaseAdapter {

    /**
     * Index into the list of the highlighted cell; it is not checked against the size, so a value
     * out of range simply leaves no cell highlighted.
     */
    private int selected = 0;
    private Context mContext;
    private List<DateItem> list;
    /**
     * Reused for whichever cell getView bound last.
     */
    private ViewHolder holder;
    private int selectColor;
    private int defaultColor;

    public DateGridAdapter(Context context, List<DateItem> list){
        mContext = context;
        this.list = list;
        // Colors come from the current theme's themeAttr values, with the app's color resources as
        // fallback.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(null, R.styleable.themeAttr, 0, 0);
        selectColor = typedArray.getColor(R.styleable.themeAttr_themeColor, context.getResources().getColor(R.color.themeColor));
        defaultColor = typedArray.getColor(R.styleable.themeAttr_describeColor,context.getResources().getColor(R.color.defaultDescribeColor));
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid; getItem and getItemId also guard against null.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.date_tab_item, null);
            holder.date = convertView.findViewById(R.id.date);
            holder.week = convertView.findViewById(R.id.week);
            holder.line = convertView.findViewById(R.id.line);
            convertView.setTag(holder);//挂在convertView下
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        holder.week.setText(list.get(position).getDayOfWeek());
        // Appending an empty string turns the day into a string, so the TextView shows it as text.
        holder.date.setText(list.get(position).getDay()+"");
        if(position == selected){
            holder.line.setVisibility(View.VISIBLE);
            holder.date.setTextColor(selectColor);
            holder.week.setTextColor(selectColor);
        }else{
            // INVISIBLE rather than GONE keeps the line's space, so cells stay the same height
            // whether selected or not.
            holder.line.setVisibility(View.INVISIBLE);
            holder.date.setTextColor(defaultColor);
            holder.week.setTextColor(defaultColor);
        }
        return convertView;
    }

    public void setList(List<DateItem> list){
        this.list = list;
        notifyDataSetChanged();
    }

    public void setSelected(int selected){
        this.selected = selected;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView date;
        TextView week;
        View line;
    }
}
