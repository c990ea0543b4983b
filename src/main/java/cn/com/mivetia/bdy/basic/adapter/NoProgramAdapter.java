/*
 * Shows Domain entries in a RecyclerView with cover, name, explanation and a play state, and
 * reports row taps to a PlayClickListener by position. The entry whose id equals playing is drawn
 * with the selected icon, a playing label and the theme colour. Every other entry shows the normal
 * icon, a tap-to-play label and the default description colour. updatePlaying replaces that id and
 * rebinds every row, so the highlight moves to the newly playing entry.
 */
package cn.com.mivetia.bdy.basic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.entity.live.Domain;
import cn.com.mivetia.bdy.basic.glide.GlideUtil;

import java.util.List;

public class NoProgramAdapter extends RecyclerView.Adapter<NoProgramAdapter.ViewHolder> {
    private Context context;
    /**
     * Must not be null, because binding calls equals on it; it is compared with each Domain's id.
     */
    private String playing;
    private List<Domain> list;

    public NoProgramAdapter(Context context, List<Domain> list, String playing) {
        this.list = list;
        this.context = context;
        this.playing = playing;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.no_program_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Domain liveItem = list.get(position);
        holder.name.setText(liveItem.getName());
        GlideUtil.RoundedCornerLoader(context, liveItem.getCover(), holder.logo, R.drawable.pic_square, 6);
        holder.describe.setText(liveItem.getExplains());
        // Only an exact id match is highlighted. For example, with playing "a", the row whose id
        // is "a" shows the selected icon and every other row shows the normal one.
        if (playing.equals(liveItem.getId())) {
            holder.playIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.viedio_icon_sel));
            holder.playText.setText("播放中");
            holder.playText.setTextColor(context.getResources().getColor(R.color.themeColor));
        } else {
            holder.playIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.viedio_icon_nor));
            holder.playText.setText("点击播放");
            holder.playText.setTextColor(context.getResources().getColor(R.color.defaultDescribeColor));
        }
        // Set again on each bind, so a recycled row reports the position it now holds.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be set before the user taps a row, since it is called without
                // a null check.
                playClickListener.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void updatePlaying(String playing) {
        this.playing = playing;
        // A full refresh is needed because both the row that stops playing and the row that starts
        // must be redrawn, and neither position is stored.
        notifyDataSetChanged();
    }

    public interface PlayClickListener {
        void onClick(int pos);
    }

    private PlayClickListener playClickListener;

    public void setPlayClickListener(PlayClickListener listener) {
        playClickListener = listener;
    }

    /**
     * Looks up the five child views once per row, so binding only sets their content.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView logo;
        TextView name;
        TextView describe;
        ImageView playIcon;
        TextView playText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.logo);
            name = itemView.findViewById(R.id.name);
            describe = itemView.findViewById(R.id.describe);
            playIcon = itemView.findViewById(R.id.play_icon);
            playText = itemView.findViewById(R.id.play_text);
        }
    }
}
