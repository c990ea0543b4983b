/*
 * Carries the one user id to follow; it stays null until set.
 */
package com.abc.project.http.parm;

import lombok.Data;

@Data
public class DoFollowParam {

    /**
     * 要关注的人
     */
    private String userId;

}
