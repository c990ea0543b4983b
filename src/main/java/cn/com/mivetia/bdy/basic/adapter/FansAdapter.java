/*
 * Shows users in a RecyclerView with avatar, name, fan count and a follow button, and toggles each
 * user's follow state through a network call. mList is the same List object the caller passes in,
 * so appendData and the follow callback both change it in place. Each bind attaches two click
 * handlers that capture that row's user and position. A tap on the button calls follow, and a
 * successful reply flips the stored flag and rebinds that one row. A tap on the avatar opens the
 * user's page through the callback held by UserIntent.
 */
package cn.com.mivetia.bdy.basic.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.UserIntent;
import cn.com.mivetia.bdy.basic.common.TextUtil;
import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.param.FollowParam;
import cn.com.mivetia.bdy.basic.entity.user.UserSimple;
import cn.com.mivetia.bdy.basic.glide.GlideUtil;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitFactory;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitObserver;
import cn.com.mivetia.bdy.basic.retrofit.user.FollowService;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class FansAdapter extends RecyclerView.Adapter<FansAdapter.ViewHolder> {
    /**
     * Kept by reference rather than copied: follow results and appendData write straight into it,
     * and the caller's list changes with it.
     */
    private List<UserSimple> mList;
    private Context mContext;

    public FansAdapter(List<UserSimple> list, Context context) {
        mList = list;
        mContext = context;
    }

    /**
     * Looks up the four child views once per inflated row, so rebinding a recycled row only sets
     * their contents.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView pic;
        TextView name;
        TextView fansCount;
        Button subscribe;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            pic = itemView.findViewById(R.id.pic);
            name = itemView.findViewById(R.id.name);
            fansCount = itemView.findViewById(R.id.fans_count);
            subscribe = itemView.findViewById(R.id.subscribe);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed for layout params with attachToRoot false, because RecyclerView
        // adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fans_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        UserSimple user = mList.get(position);
        GlideUtil.imageLoader(mContext, user.getPhoto(), holder.pic, R.mipmap.not_logged_in_icon, R.mipmap.not_logged_in_icon);
        holder.name.setText(user.getName());
        holder.fansCount.setText("粉丝数：" + TextUtil.toW(user.getFans()));
        // A follow value of 1 gets the gray followed style; any other value, such as 0, gets the
        // themed follow button.
        if (user.getFollow() == 1) {
            holder.subscribe.setBackground(mContext.getResources().getDrawable(R.drawable.btn_bg_gray));
            holder.subscribe.setText("已关注");
        } else {
            // The getDrawable overload that takes a Theme exists only from API 21, so older
            // devices load a separate default drawable without a theme.
            if (Build.VERSION.SDK_INT >= 21) {
                holder.subscribe.setBackground(mContext.getResources().getDrawable(R.drawable.btn_bg_theme, mContext.getTheme()));
            } else {
                holder.subscribe.setBackground(mContext.getResources().getDrawable(R.drawable.btn_bg_theme_default));
            }
            holder.subscribe.setText("关注");
        }
        holder.subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same request is sent whether the user is followed or not; the reply handler
                // decides the new state by flipping the flag.
                follow(user.getId(), position);
            }
        });
        holder.pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserIntent.getInstance().getUserCallback().jumpToUserMainPage(mContext, user.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private void follow(String userId, int pos) {
        FollowParam param = new FollowParam();
        param.setUserId(userId);
        // The request runs on the io scheduler and its result arrives on the main thread, so
        // onSuccess may change mList and notify the adapter.
        RetrofitFactory.getInstance(mContext).getRetrofit(false, false).create(FollowService.class).
                follow(param).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(new RetrofitObserver<Result>(mContext) {
                    @Override
                    public void onSuccess(Result result) {
                        // Only a result code of 200 counts as success; any other code leaves the
                        // flag and the row as they were.
                        if (result.getCode() != 200) {
                            return;
                        }
                        int subscribe = mList.get(pos).getFollow();
                        // Subtracting from 1 swaps 0 and 1. For example, follow 0 becomes 1 and
                        // the row rebinds with the gray followed label, while 1 becomes 0 and the
                        // row shows the themed button again.
                        mList.get(pos).setFollow(1 - subscribe);
                        notifyItemChanged(pos);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Appends to the shared list in place and rebinds every row, so positions already shown stay
     * valid.
     */
    public void appendData(List<UserSimple> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }
}
