/*
 * Builds analytics event payloads and reports them through MobclickAgent. Both public methods fill
 * the shared fields through params, and the stay event also adds a duration. The trace fields are
 * only added when they are not null.
 */
package cn.com.mivetia.bdy.basic.common.umeng;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 友盟行为事件：点击（click）与停留（stay，秒）
 */
public class EventUtil {
    public static final String EVENT_CLICK = "click";
    public static final String EVENT_STAY = "stay";

    public static void sendEventClick(Context context, ItemType itemType, BizId bizId, String itemId, String traceId, String traceInfo) {
        MobclickAgent.onEventObject(context, EVENT_CLICK, params(itemType, bizId, itemId, traceId, traceInfo));
    }

    public static void sendEventStay(Context context, ItemType itemType, BizId bizId, long duration, String itemId, String traceId, String traceInfo) {
        Map<String, Object> map = params(itemType, bizId, itemId, traceId, traceInfo);
        // The long duration is boxed into the map after the shared fields.
        map.put("duration", duration);
        MobclickAgent.onEventObject(context, EVENT_STAY, map);
    }

    /**
     * itemType and bizId must not be null, because getValue is called on them. itemId is stored
     * even when it is null, unlike the trace fields, which are left out.
     */
    static Map<String, Object> params(ItemType itemType, BizId bizId, String itemId, String traceId, String traceInfo) {
        Map<String, Object> map = new HashMap<>();
        map.put("item_type", itemType.getValue());
        map.put("biz_id", bizId.getValue());
        map.put("item_id", itemId);
        if (traceId != null) {
            map.put("trace_id", traceId);
        }
        if (traceInfo != null) {
            map.put("trace_info", traceInfo);
        }
        return map;
    }
}
