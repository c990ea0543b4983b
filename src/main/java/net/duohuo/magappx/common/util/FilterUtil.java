package net.duohuo.magappx.common.util;

import com.alibaba.fastjson.JSONArray;

public class FilterUtil {
    /** The ids of one batch (page from 0, step ids each) joined with commas; "" past the end. */
    public static String filterVideoIds(int page, int step, JSONArray ids) {
        StringBuilder b = new StringBuilder();
        if (ids == null) return "";
        for (int i = page * step; i < Math.min(ids.size(), (page + 1) * step); i++) {
            if (b.length() > 0) b.append(',');
            b.append(ids.getString(i));
        }
        return b.toString();
    }
}
