/*
 * Shows LiveGroup names as tags. One selected tag is drawn with the theme text color and a
 * highlighted background, and the rest with the describe color and a white background. The caller
 * moves the selection with setSelectedPosition, which rebinds every row. Taps only report a
 * position to the listener, so the caller decides whether to change the selection.
 */
package cn.com.mivetia.bdy.basic.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.common.DensityUtil;
import cn.com.mivetia.bdy.basic.entity.live.LiveGroup;

import java.util.List;

public class ChannelTagAdapter extends RecyclerView.Adapter<ChannelTagAdapter.ViewHolder> {

    private List<LiveGroup> list;
    private Context context;
    /**
     * Starts at 0, so the first tag shows as selected before any call to setSelectedPosition.
     */
    private int selectedPosition;
    private OnItemClickListener onItemClickListener;
    private int selectedColor;
    private int unselectedColor;
    private int paddingh;
    private int paddingv;

    public ChannelTagAdapter(Context context, List<LiveGroup> list){
        this.list = list;
        this.context = context;
        this.selectedPosition = 0;
        // Reads both colors from the current theme's themeAttr values and falls back to the app's
        // color resources when the theme leaves them unset.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(null, R.styleable.themeAttr, 0, 0);
        this.selectedColor = typedArray.getColor(R.styleable.themeAttr_textColor,context.getResources().getColor(R.color.defaultTextColor));
        this.unselectedColor = typedArray.getColor(R.styleable.themeAttr_describeColor,context.getResources().getColor(R.color.defaultDescribeColor));
        //java代码里面的dp转px
        paddingh = DensityUtil.dip2px(context, 15.0F);
        // The 15dp horizontal and 5dp vertical paddings are converted to pixels once here. They
        // are reapplied after each setBackground so that both states keep the same padding.
        paddingv = DensityUtil.dip2px(context, 5.0F);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_tag_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        LiveGroup item = list.get(position);
        holder.title.setText(item.getName());
        // Both branches set color, background and padding, because a recycled holder may still
        // carry the other state.
        if(selectedPosition == position){
            //选中
            holder.title.setTextColor(selectedColor);
            holder.title.setBackground(context.getResources().getDrawable(R.drawable.channel_tag_bg));
            holder.title.setPadding(paddingh,paddingv,paddingh,paddingv);
        }else{
            //非选中
            holder.title.setTextColor(unselectedColor);
            holder.title.setBackground(context.getResources().getDrawable(R.drawable.channel_tag_bg_white));
            holder.title.setPadding(paddingh,paddingv,paddingh,paddingv);
        }
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be set before any tap; the position reported is the one
                // captured when this row was bound.
                onItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must not be null.
        return list.size();
    }

    public void setSelectedPosition(int position){
        // notifyDataSetChanged rebinds every row, so the previously selected tag is redrawn as
        // unselected too.
        this.selectedPosition = position;
        this.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.onItemClickListener = listener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }



    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }
}
