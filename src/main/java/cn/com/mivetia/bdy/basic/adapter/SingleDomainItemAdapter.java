/*
 * Lists the entries of one program schedule, built from the program's parallel time and name
 * lists, with a play button on each row. Two indexes drive each row: now splits the rows into
 * past, live and upcoming, and selected marks the highlighted row. Past and live rows that are not
 * selected get a click that reports their position to the PlayClickListener. setSelected and
 * setNow change one index and redraw the whole list.
 */
package cn.com.mivetia.bdy.basic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.entity.art.Program;

import java.util.List;

public class SingleDomainItemAdapter extends ArrayAdapter {
    private Context mContext;
    private int resourceId;
    private List<String> timelist;
    private List<String > namelist;
    private int  selected;//当前选择
    private ViewHolder holder;
    private int now;//正在播出，已经播出，没有播出
    private PlayClickListener playClickListener;

    public SingleDomainItemAdapter(Context context, int textViewResourceId, Program program,int selected) {
        super(context, textViewResourceId);
        this.resourceId = textViewResourceId;
        this.mContext = context;
        // Names are read by the same index as times, so the name list must be at least as long as
        // the time list that sets getCount.
        timelist = program.getTime();
        namelist = program.getName();
        this.selected = selected;
        // Both indexes start at the selected value, so the chosen entry is first shown as live.
        this.now = selected;
    }

    @Override
    public int getCount() {
        return timelist == null ? 0 : timelist.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, resourceId,null);
            holder.name = convertView.findViewById(R.id.name);
            holder.clock = convertView.findViewById(R.id.clock);
            holder.time = convertView.findViewById(R.id.time);
            holder.btn = convertView.findViewById(R.id.btn);
            holder.selectLine = convertView.findViewById(R.id.select_line);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.name.setText(namelist.get(position));
        holder.time.setText(timelist.get(position));

        // Example with now = 3: row 3 reads live, rows 0 to 2 read replay, and rows from 4 on read
        // waiting.
        if (position == now){
            holder.btn.setText("直播中");
        }else if (position < now){
            holder.btn.setText("回放");
        }else{
            holder.btn.setText("等待开播");
        }

        // Clears any listener left on a recycled row; only the branch below sets a new one.
        holder.btn.setOnClickListener(null);
        // Example with now = 3 and selected = 1: row 1 is highlighted with the theme background
        // and has no click. Rows 0 and 3 are blue and clickable, and row 5 is gray with no click.
        if (position == selected){
            holder.selectLine.setVisibility(View.VISIBLE);
            holder.clock.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.viedio_icon_time_sel));
            holder.btn.setBackgroundResource(R.drawable.btn_bg_theme);
        }else{
            holder.selectLine.setVisibility(View.INVISIBLE);
            holder.clock.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.viedio_icon_time_nor));

            if (position <= now){
                holder.btn.setBackgroundResource(R.drawable.btn_bg_blue);
                holder.btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // setPlayClickListener must be called before any click, because the field
                        // is read here without a check.
                        playClickListener.onClick(position);
                    }
                });
            }else{
                holder.btn.setBackgroundResource(R.drawable.btn_bg_gray);
            }
        }

        return convertView;
    }

    static class ViewHolder {
        TextView time;
        ImageView clock;
        TextView name;
        Button btn;
        View selectLine;
    }

    public void setSelected(int selected){
        this.selected = selected;
        notifyDataSetChanged();
    }

    public int getSelected(){
        return selected;
    }

    public void setNow(int now){
        this.now = now;
        notifyDataSetChanged();
    }

    public void setPlayClickListener(PlayClickListener listener){
        this.playClickListener = listener;
    }
    public interface PlayClickListener{
        void onClick(int position);
    }

}
