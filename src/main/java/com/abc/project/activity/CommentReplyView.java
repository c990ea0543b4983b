/*
 * Bottom dialog for a post's comments, built in code: a title, a refreshable list backed by
 * CommentDialogMutiAdapter, and an input row. Requests go to CommentReplyPresenter, which answers
 * through the ICommentReplyView callbacks below. Tapping a row stores it as replyTarget so the
 * next send becomes a reply, and tapping a row's expand button loads that comment's replies.
 * show() resets the input and reloads the first page. Each success clears the input, posts a
 * DoCommentSuccessEvent on the default EventBus, and reloads either the list or one comment's
 * replies.
 */
package com.abc.project.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.abc.project.adapter.CommentDialogMutiAdapter;
import com.abc.project.event.DoCommentSuccessEvent;
import com.abc.project.http.entities.CircleFirstCommentDetailsResponseData;
import com.abc.project.http.entities.CircleSecondCommentDetailsResponseData;
import com.abc.project.http.entities.SecondCommentLevelBean;
import com.abc.project.presenter.CommentReplyPresenter;
import com.abc.project.util.SoftInputMethodUtil;
import com.abc.project.util.ToastUtils;
import com.abc.project.view.ICommentReplyView;
import com.abc.project.widgets.CustomSmartRefreshLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 帖子的评论弹窗：评论列表（点一条评论即回复它），底部输入框发评论或回复。
 */
public class CommentReplyView extends Dialog implements ICommentReplyView {
    private final Activity activity;
    private final CommentReplyPresenter presenter;
    private final CommentDialogMutiAdapter adapter = new CommentDialogMutiAdapter(new ArrayList<>());
    private final CustomSmartRefreshLayout refreshLayout;
    private final EditText etContent;
    /**
     * First-level comment total from the last full load; load-more stays on while fewer
     * first-level rows than this are shown.
     */
    private int total;
    /** 正在回复的评论及其位置，为空时发表一级评论 */
    private SecondCommentLevelBean replyTarget;
    /**
     * Adapter position of replyTarget, read only while replyTarget is non-null.
     */
    private int replyPosition;

    public CommentReplyView(Activity activity, String themeId, String divcol, CommentDialogMutiAdapter.UserNameClickListener listener) {
        super(activity);
        this.activity = activity;
        presenter = new CommentReplyPresenter(this, themeId, divcol);
        // Density truncated to an int, so a 2.75 screen uses 2 for every size below.
        int dp = (int) activity.getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(activity);
        title.setText("评论");
        title.setGravity(Gravity.CENTER);
        title.setTextSize(16);
        title.setPadding(0, 12 * dp, 0, 12 * dp);
        root.addView(title);

        refreshLayout = new CustomSmartRefreshLayout(activity);
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        refreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Off until showFirstCommentList learns there is more.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(l -> presenter.requestFirstCommentList());
        refreshLayout.setOnLoadMoreListener(l -> presenter.requestMoreFirstCommentList());
        // Zero height with weight 1 gives the list all height left between the title and the input
        // row.
        root.addView(refreshLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bottom = new LinearLayout(activity);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        bottom.setPadding(12 * dp, 6 * dp, 12 * dp, 6 * dp);
        etContent = new EditText(activity);
        etContent.setHint("说点什么...");
        bottom.addView(etContent, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView send = new TextView(activity);
        send.setText("发送");
        send.setTextColor(Color.parseColor("#FF4444"));
        send.setPadding(12 * dp, 8 * dp, 0, 8 * dp);
        send.setOnClickListener(v -> send());
        bottom.addView(send);
        root.addView(bottom);

        adapter.setUserNameClickListener(listener);
        adapter.setOnItemClickListener((a, v, position) -> {
            // May be a first-level comment or a reply; send() tells them apart.
            replyTarget = adapter.getItem(position);
            replyPosition = position;
            etContent.setHint("回复 " + replyTarget.getUserName() + ":");
            SoftInputMethodUtil.showSoftInput(activity, etContent);
        });
        // The adapter registers only the expand button (button1) for child clicks, and it exists
        // only on first-level rows.
        adapter.setOnItemChildClickListener((a, v, position) -> presenter.requestSecondCommentList(adapter.getItem(position), position));

        // Must come before setContentView; a window feature cannot be requested once content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // 70% of screen height; a 2000 px screen gives 1400.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, activity.getResources().getDisplayMetrics().heightPixels * 7 / 10);
        }
    }

    @Override
    public void show() {
        super.show();
        // Reopening the dialog starts as a new first-level comment, with no leftover reply target
        // or text.
        clearReply();
        presenter.requestFirstCommentList();
    }

    private void clearReply() {
        replyTarget = null;
        etContent.setText("");
        etContent.setHint("说点什么...");
    }

    /**
     * Text that is empty after trimming only shows a toast. No target sends a first-level comment.
     * A first-level target sends a reply to it at replyPosition. A reply target is resolved to its
     * parent row by walking back, and the reply is sent under that parent.
     */
    private void send() {
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(activity, "请输入评论内容");
            return;
        }
        if (replyTarget == null) {
            presenter.doFirstComment(content);
        } else if (CommentDialogMutiAdapter.isFirstLevel(replyTarget)) {
            presenter.doSecondComment(replyTarget, replyPosition, content);
        } else {
            int parentPosition = adapter.getParentPosition(replyPosition);
            presenter.doSecondReply(adapter.getItem(parentPosition), replyTarget, parentPosition, content);
        }
        // The keyboard hides as soon as the request is issued; the text stays until a success
        // callback clears it.
        SoftInputMethodUtil.hideSoftInput(activity, etContent.getWindowToken());
    }

    /**
     * Counts only first-level rows, because expanded replies share the same data list; used for
     * the load-more check.
     */
    private int firstLevelCount() {
        int n = 0;
        for (SecondCommentLevelBean item : adapter.getData()) if (CommentDialogMutiAdapter.isFirstLevel(item)) n++;
        return n;
    }

    @Override
    public void showFirstCommentList(CircleFirstCommentDetailsResponseData data, boolean hasMore) {
        // finishRefresh(false) on null marks the refresh failed and leaves the current list
        // unchanged.
        refreshLayout.finishRefresh(data != null);
        if (data == null) return;
        total = data.getData().getTotal();
        // Copied into a list of the supertype; the adapter's setList also forgets which comments
        // were expanded.
        adapter.setList(new ArrayList<SecondCommentLevelBean>(data.getData().getRecords()));
        refreshLayout.setEnableLoadMore(hasMore);
    }

    @Override
    public void showMoreFirstCommentList(CircleFirstCommentDetailsResponseData data) {
        refreshLayout.finishLoadMore(data != null);
        if (data == null) return;
        adapter.addData(new ArrayList<SecondCommentLevelBean>(data.getData().getRecords()));
        // With total 25, load-more stays on while 20 first-level rows are shown, however many
        // replies are expanded, and turns off at 25.
        refreshLayout.setEnableLoadMore(firstLevelCount() < total);
    }

    @Override
    public void showSecondCommentList(CircleSecondCommentDetailsResponseData data, int position) {
        // Results are dropped when position is past the end of the list as it is now.
        if (data != null && position < adapter.getData().size()) adapter.setReplies(position, data.getData().getRecords());
    }

    @Override
    public void doFirstCommentSuccess(String content) {
        ToastUtils.showToast(activity, "评论成功");
        clearReply();
        // A first-level comment carries no reply user.
        EventBus.getDefault().post(new DoCommentSuccessEvent(content, null, null));
        // The whole list is reloaded so the new comment shows.
        presenter.requestFirstCommentList();
    }

    @Override
    public void doFirstCommentFail() {
        ToastUtils.showToast(activity, "评论失败,请重试");
    }

    @Override
    public void doSecondCommentSuccess(SecondCommentLevelBean comment, int position, String content) {
        replySuccess(comment, position, content);
    }

    @Override
    public void doSecondCommentFail() {
        ToastUtils.showToast(activity, "回复失败,请重试");
    }

    @Override
    public void doSecondReplySuccess(SecondCommentLevelBean reply, int parentPosition, String content) {
        replySuccess(reply, parentPosition, content);
    }

    @Override
    public void doSecondReplyFail() {
        ToastUtils.showToast(activity, "回复失败,请重试");
    }

    /** 回复成功后重新读取该一级评论下的回复 */
    private void replySuccess(SecondCommentLevelBean target, int position, String content) {
        // Shared by both reply callbacks; the event carries the target's user id and name.
        ToastUtils.showToast(activity, "回复成功");
        clearReply();
        EventBus.getDefault().post(new DoCommentSuccessEvent(content, target.getUserId(), target.getUserName()));
        // A first-level position returns itself, so this works whether position is the parent or a
        // reply below it.
        int parentPosition = adapter.getParentPosition(position);
        presenter.requestSecondCommentList(adapter.getItem(parentPosition), parentPosition);
    }

    /**
     * Dismisses only if the dialog is showing.
     */
    public void onDestroy() {
        if (isShowing()) dismiss();
    }
}
