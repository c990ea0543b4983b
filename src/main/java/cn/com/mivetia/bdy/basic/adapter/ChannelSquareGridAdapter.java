/*
 * Lays out Domain covers either one per row or two per row, choosing the mode from the list size
 * when the adapter is built or refreshed. In two-per-row mode each adapter position covers two
 * list entries. getItemCount halves the size, and onBindViewHolder maps position p to entries 2p
 * and 2p+1. Tapping a cover opens that Domain through IntentUtil.openLive, together with the whole
 * list.
 */
package cn.com.mivetia.bdy.basic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.common.IntentUtil;
import cn.com.mivetia.bdy.basic.entity.live.Domain;
import cn.com.mivetia.bdy.basic.glide.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class ChannelSquareGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Domain> list;
    private Context context;
    /**
     * Set to 2 when the list holds more than five entries, otherwise 1; for example 5 entries give
     * 1 and 6 give 2.
     */
    private int type; //单排为1，双排为2

    public ChannelSquareGridAdapter(Context context, List<Domain> list) {
        this.list = list;
        this.context = context;
        this.type = list.size()>5 ? 2 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the layout resource id returned by getItemViewType, so it is inflated
        // directly; the holder class is picked from type, which matches that layout.
        View itemView = View.inflate(context, viewType, null);
        if(type == 1){
            return new SingleViewHolder(itemView);
        }else{
            return new ViewHolder(itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if(type == 1){
            return R.layout.channel_square_item_single;
        }else{
            return R.layout.channel_square_item;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof SingleViewHolder){
            //单排
            final Domain domain = list.get(position);
            GlideUtil.RoundedCornerLoader(context,domain.getCover(),((SingleViewHolder) holder).logo,R.drawable.pic_square,4);
            ((SingleViewHolder) holder).container1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list is cast to ArrayList for openLive, so the list handed in must be an
                    // ArrayList or the tap throws ClassCastException.
                    IntentUtil.openLive(domain, (ArrayList<Domain>) list, context);
                }
            });
        }else{
            //双排
            final Domain domain = list.get(position * 2);
            GlideUtil.RoundedCornerLoader(context,domain.getCover(),((ViewHolder)holder).logo,R.drawable.pic_square,4);
            ((ViewHolder) holder).container1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtil.openLive(domain, (ArrayList<Domain>) list, context);
                }
            });
            // The right slot is filled only when entry 2p+1 exists; with 7 entries row 3 has no
            // partner, so container2 is made INVISIBLE, which still keeps its space in the row.
            if(list.size()>position * 2 + 1){
                ((ViewHolder) holder).container2.setVisibility(View.VISIBLE);
                // Visibility is set back to visible first because a recycled holder may have
                // hidden this slot for an odd last row.
                final Domain domain2 = list.get(position * 2 + 1);
                GlideUtil.RoundedCornerLoader(context,domain2.getCover(),((ViewHolder)holder).logo2,R.drawable.pic_square,4);
                ((ViewHolder) holder).container2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtil.openLive(domain2, (ArrayList<Domain>) list, context);
                    }
                });
            }else{
                ((ViewHolder) holder).container2.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        int size = list ==null ? 0 : list.size();
        if(type == 1){
            return size;
        }else{
            // Rounds up: 7 entries give 3 + 1 = 4 rows, and 8 give 4.
            int L1 = (size % 2)!=0 ? 1 : 0;
            return (size / 2) + L1; //多余的一个下个判断中会单独处理
        }
    }

    //刷新数据
    public void refreshData(List<Domain> data){
        list = data;
        // Recomputes the mode from the new list, which must not be null here.
        this.type = list.size()>5 ? 2 : 1;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions.
        return position;
    }

    static class SingleViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container1;
        ImageView logo;

        public SingleViewHolder(View itemView) {
            super(itemView);
            logo = (ImageView) itemView.findViewById(R.id.logo);
            container1 = (LinearLayout) itemView.findViewById(R.id.container1);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container1;
        ImageView logo;
        LinearLayout container2;
        ImageView logo2;

        public ViewHolder(View itemView) {
            super(itemView);
            logo = (ImageView) itemView.findViewById(R.id.logo);
            logo2 = (ImageView) itemView.findViewById(R.id.logo2);
            container1 = (LinearLayout) itemView.findViewById(R.id.container1);
            container2 = (LinearLayout) itemView.findViewById(R.id.container2);
        }
    }
}
