/*
 * Posted on EventBus after a comment succeeds; the reply fields are null for first-level comments.
 */
package com.abc.project.event;

import lombok.AllArgsConstructor;
import lombok.Data;

/*评论或回复成功*/
@Data
@AllArgsConstructor
public class DoCommentSuccessEvent {
    private String content;
    private String replyUserId;
    private String replyUserName;
}
