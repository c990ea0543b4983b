/*
 * Lombok data holder for an upload's show flag, which starts at 0, and its cover.
 */
package com.abc.project.http.parm;

import lombok.Data;

@Data
public class UploadResParm {

    private int show = 0;

    private String cover;

}
