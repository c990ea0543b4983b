/*
 * Callbacks for the comment and reply page. First-level comments are paged, second-level replies
 * load under a given first-level item, and each posting path reports success or failure.
 */
package com.abc.project.view;

import com.abc.project.http.entities.CircleFirstCommentDetailsResponseData;
import com.abc.project.http.entities.CircleSecondCommentDetailsResponseData;
import com.abc.project.http.entities.SecondCommentLevelBean;

/**
 * 评论/回复页面
 *
 */

public interface ICommentReplyView {

    void showFirstCommentList(CircleFirstCommentDetailsResponseData firstCommentDetailsResponseData, boolean isFirst);
    void showMoreFirstCommentList(CircleFirstCommentDetailsResponseData firstCommentDetailsResponseData);

    /**
     * position marks which first-level comment the loaded replies belong under.
     */
    void showSecondCommentList(CircleSecondCommentDetailsResponseData secondCommentDetailsResponseData, int position);

    void doFirstCommentSuccess(String content);

    void doFirstCommentFail();

    /**
     * Success passes back the new reply bean, its position and the posted text, so the view can
     * insert the reply locally.
     */
    void doSecondCommentSuccess(SecondCommentLevelBean secondCommentLevelBean, int position, String content);
    void doSecondCommentFail();

    /**
     * A reply to a reply reports the same three values as a second-level comment.
     */
    void doSecondReplySuccess(SecondCommentLevelBean secondCommentLevelBean, int position, String content);
    void doSecondReplyFail();

}
