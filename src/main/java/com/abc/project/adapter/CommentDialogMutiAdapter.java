/*
 * Flat adapter in which first-level comments (RecordsBean, a SecondCommentLevelBean subtype) and
 * their loaded replies share one data list, each reply block directly after its parent. Rows are
 * built in code with platform ids, and first-level rows add an expand button. convert fills the
 * rows and routes avatar and replied-name taps to UserNameClickListener. setReplies splices a
 * reply block in and records the parent id in expanded, which hides that expand button; setList
 * clears the set. getParentPosition relies on this ordering.
 */
package com.abc.project.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.abc.project.http.entities.CircleFirstCommentDetailsResponseData;
import com.abc.project.http.entities.SecondCommentLevelBean;
import com.abc.project.util.TimeUtils;
import com.abc.project.widgets.TextClickSpans;
import com.abc.project.widgets.TextMovementMethods;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 评论弹窗的列表：一级评论（CircleFirstCommentDetailsResponseData.RecordsBean）和展开后紧跟其后的回复（SecondCommentLevelBean）。
 * 头像 android.R.id.icon，名字 text1，时间 summary，内容 text2，一级评论的“展开回复” button1（子控件点击）。
 */
public class CommentDialogMutiAdapter extends BaseQuickAdapter<SecondCommentLevelBean, BaseViewHolder> {
    /**
     * View types picked by getDefItemViewType.
     */
    private static final int TYPE_FIRST = 1;
    private static final int TYPE_SECOND = 2;
    private UserNameClickListener userNameClickListener;
    /**
     * Ids of first-level comments whose replies are currently inserted.
     */
    private final Set<String> expanded = new HashSet<>();

    public interface UserNameClickListener {
        void userNameClick(String userId);
    }

    public CommentDialogMutiAdapter(List<SecondCommentLevelBean> data) {
        // Layout id 0, because onCreateDefViewHolder builds the views itself.
        super(0, data);
        // Routes expand-button clicks to the item-child-click listener.
        addChildClickViewIds(android.R.id.button1);
    }

    public void setUserNameClickListener(UserNameClickListener userNameClickListener) {
        this.userNameClickListener = userNameClickListener;
    }

    /**
     * Decided by runtime type, so a plain SecondCommentLevelBean always counts as a reply.
     */
    public static boolean isFirstLevel(SecondCommentLevelBean item) {
        return item instanceof CircleFirstCommentDetailsResponseData.RecordsBean;
    }

    /** position 处的条目所属的一级评论的位置 */
    public int getParentPosition(int position) {
        while (position > 0 && !isFirstLevel(getData().get(position))) position--;
        // Walks back to a first-level row or index 0; with rows F,R,R,F,R, position 2 gives 0,
        // position 4 gives 3, and a first-level position gives itself.
        return position;
    }

    @Override
    public void setList(java.util.Collection<? extends SecondCommentLevelBean> list) {
        // New data has no inserted replies, so every expand button must show again.
        expanded.clear();
        super.setList(list);
    }

    /** 用 replies 替换 parentPosition 处一级评论下已显示的回复 */
    public void setReplies(int parentPosition, List<SecondCommentLevelBean> replies) {
        // The parent must be first-level for the casts below.
        SecondCommentLevelBean parent = getData().get(parentPosition);
        // Removes the reply rows already under this parent, up to the next first-level row or the
        // end, so reloading replaces the block instead of duplicating it.
        while (parentPosition + 1 < getData().size() && !isFirstLevel(getData().get(parentPosition + 1))) {
            getData().remove(parentPosition + 1);
        }
        getData().addAll(parentPosition + 1, replies);
        ((CircleFirstCommentDetailsResponseData.RecordsBean) parent).setChildNum(Math.max(replies.size(), ((CircleFirstCommentDetailsResponseData.RecordsBean) parent).getChildNum()));
        // childNum above never drops: 5 with 3 loaded stays 5, while 7 loaded raises it to 7.
        // Recording the id hides the expand button.
        expanded.add(parent.getId());
        // A full refresh, since rows were both removed and inserted.
        notifyDataSetChanged();
    }

    @Override
    protected int getDefItemViewType(int position) {
        return isFirstLevel(getData().get(position)) ? TYPE_FIRST : TYPE_SECOND;
    }

    @NonNull
    @Override
    protected BaseViewHolder onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        int dp = (int) context.getResources().getDisplayMetrics().density;
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        // Replies get 52 dp of left indent against 12 dp for first-level rows.
        item.setPadding(viewType == TYPE_FIRST ? 12 * dp : 52 * dp, 8 * dp, 12 * dp, 8 * dp);
        item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        ImageView head = new ImageView(context);
        head.setId(android.R.id.icon);
        row.addView(head, new LinearLayout.LayoutParams(32 * dp, 32 * dp));
        TextView name = new TextView(context);
        name.setId(android.R.id.text1);
        name.setTextColor(Color.parseColor("#666666"));
        name.setPadding(8 * dp, 0, 8 * dp, 0);
        row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView time = new TextView(context);
        time.setId(android.R.id.summary);
        time.setTextSize(12);
        row.addView(time);
        item.addView(row);

        TextView content = new TextView(context);
        content.setId(android.R.id.text2);
        content.setTextColor(Color.parseColor("#333333"));
        // 40 dp matches the 32 dp avatar plus the name's 8 dp padding, so content lines up under
        // the name.
        content.setPadding(40 * dp, 4 * dp, 0, 0);
        item.addView(content);

        // Only first-level rows get button1, and convert touches it only for them.
        if (viewType == TYPE_FIRST) {
            TextView more = new TextView(context);
            more.setId(android.R.id.button1);
            more.setTextColor(Color.parseColor("#3F6FB5"));
            more.setPadding(40 * dp, 4 * dp, 0, 0);
            item.addView(more);
        }
        return createBaseViewHolder(item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, SecondCommentLevelBean item) {
        Glide.with(getContext()).load(item.getUserPhoto()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into((ImageView) holder.getView(android.R.id.icon));
        // Reset on every bind, so recycled rows call back with the current item's user.
        holder.getView(android.R.id.icon).setOnClickListener(v -> userNameClick(item.getUserId()));
        holder.setText(android.R.id.text1, item.getUserName());
        holder.setText(android.R.id.summary, TimeUtils.getRecentTimeSpanByNow(item.getCreateTime()));
        TextView content = holder.getView(android.R.id.text2);
        // A "回复 name :" prefix is added only for a reply with a reply user name whose
        // getReplyComment differs from getParentId.
        if (!isFirstLevel(item) && !TextUtils.isEmpty(item.getReplyUserName()) && !TextUtils.equals(item.getReplyComment(), item.getParentId())) {
            String str = "回复 " + item.getReplyUserName() + " : " + item.getContent();
            SpannableString span = new SpannableString(str);
            // The span covers the name after the 3-character "回复 " prefix; name "Amy" spans
            // characters 3 to 6.
            span.setSpan(new TextClickSpans() {
                @Override
                public void onClick(@NonNull View widget) {
                    userNameClick(item.getReplyUserId());
                }
            }, 3, 3 + item.getReplyUserName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.setText(span);
            // Set here and cleared in the else branch, so a recycled view does not keep it.
            content.setMovementMethod(new TextMovementMethods());
        } else {
            content.setText(item.getContent());
            content.setMovementMethod(null);
        }
        if (isFirstLevel(item)) {
            int childNum = ((CircleFirstCommentDetailsResponseData.RecordsBean) item).getChildNum();
            // The button shows only when childNum is positive and the replies are not yet
            // inserted.
            boolean showMore = childNum > 0 && !expanded.contains(item.getId());
            holder.setGone(android.R.id.button1, !showMore);
            holder.setText(android.R.id.button1, "展开" + childNum + "条回复");
        }
    }

    private void userNameClick(String userId) {
        // Ignored when no listener is set or the id is empty.
        if (userNameClickListener != null && !TextUtils.isEmpty(userId)) userNameClickListener.userNameClick(userId);
    }
}
