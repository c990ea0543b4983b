/*
 * Both sorts run in place with Long.compare on b before a, so larger modified values come first;
 * being stable, equal times keep their input order.
 */
package com.abc.project.imgsread;

import java.util.Collections;
import java.util.List;

/** 按修改时间排序，新的在前 */
public class ImageReadShortHelper {
    public void sortByModifiedGroup(List<GroupBean> list) {
        Collections.sort(list, (a, b) -> Long.compare(b.getModified(), a.getModified()));
    }

    public void sortByModified(List<ImageInfoBean> list) {
        Collections.sort(list, (a, b) -> Long.compare(b.getModified(), a.getModified()));
    }
}
