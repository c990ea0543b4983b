/*
 * Handles the comment thread of one post, whose themeId and divcol are fixed at construction.
 * Top-level comments are paged with pageNum, while replies to one comment come as a single page of
 * up to REPLY_PAGE_SIZE. The three posting methods report success with the typed content and its
 * target, so the view can insert the new text itself. Failed loads are reported by passing null to
 * the same view method.
 */
package com.abc.project.presenter;

import com.abc.project.http.entities.SecondCommentLevelBean;
import com.abc.project.http.repository.GankDataRepository;
import com.abc.project.view.ICommentReplyView;

/**
 * 帖子的评论：一级评论分页、某条评论的回复、发评论、回复评论、回复回复
 */
public class CommentReplyPresenter {
    private static final int PAGE_SIZE = 10;
    /**
     * Replies are loaded once with this size and no further page is requested, so at most 100
     * replies are shown per comment.
     */
    private static final int REPLY_PAGE_SIZE = 100;
    private final ICommentReplyView view;
    private final String themeId;
    private final String divcol;
    /**
     * Next top-level page to request, 1-based.
     */
    private int pageNum = 1;

    public CommentReplyPresenter(ICommentReplyView view, String themeId, String divcol) {
        this.view = view;
        this.themeId = themeId;
        this.divcol = divcol;
    }

    public void requestFirstCommentList() {
        pageNum = 1;
        // e.g. page 1 against total 12 gives 10 < 12, so more pages exist and pageNum becomes 2; a
        // failure passes null and false.
        Calls.data(GankDataRepository.getFirstCommentReplyDetailsData(themeId, divcol, pageNum, PAGE_SIZE),
                data -> view.showFirstCommentList(data, pageNum++ * PAGE_SIZE < data.getData().getTotal()),
                msg -> view.showFirstCommentList(null, false));
    }

    public void requestMoreFirstCommentList() {
        // No has-more flag is computed here; pageNum advances only on success.
        Calls.data(GankDataRepository.getFirstCommentReplyDetailsData(themeId, divcol, pageNum, PAGE_SIZE), data -> {
            pageNum++;
            view.showMoreFirstCommentList(data);
        }, msg -> view.showMoreFirstCommentList(null));
    }

    /** 某条一级评论（在列表中的位置为 position）的回复 */
    public void requestSecondCommentList(SecondCommentLevelBean comment, int position) {
        // Always page 1, using the comment's own id and divcol rather than the post's.
        Calls.data(GankDataRepository.getSecondCommentReplyDetailsData(comment.getId(), comment.getDivcol(), 1, REPLY_PAGE_SIZE),
                data -> view.showSecondCommentList(data, position), msg -> view.showSecondCommentList(null, position));
    }

    public void doFirstComment(String content) {
        // The view gets the content as typed, not a copy returned by the server.
        Calls.empty(GankDataRepository.doFirstComment(themeId, divcol, content),
                () -> view.doFirstCommentSuccess(content), view::doFirstCommentFail);
    }

    /** 回复一级评论 comment */
    public void doSecondComment(SecondCommentLevelBean comment, int position, String content) {
        // Sends the post's ids together with the target comment's id and divcol.
        Calls.empty(GankDataRepository.doSecondComment(themeId, divcol, comment.getId(), comment.getDivcol(), content),
                () -> view.doSecondCommentSuccess(comment, position, content), view::doSecondCommentFail);
    }

    /** 回复一级评论 parent 下的回复 reply */
    public void doSecondReply(SecondCommentLevelBean parent, SecondCommentLevelBean reply, int position, String content) {
        // Success passes reply, not parent, to the view together with the position.
        Calls.empty(GankDataRepository.doSecondReply(themeId, divcol, parent.getId(), parent.getDivcol(), reply.getId(), reply.getDivcol(), content),
                () -> view.doSecondReplySuccess(reply, position, content), view::doSecondReplyFail);
    }
}
