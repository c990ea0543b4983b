package com.abc.project.http.parm;

import lombok.Data;

/**
 * Carries only the target play state; Lombok generates the accessors.
 */
@Data
public class MusicParam {

    // 需要改变的状态 1:可播放 0:暂停
    private int status;

}
