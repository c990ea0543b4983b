/*
 * Scene values that EventUtil sends as biz_id, using the string from getValue.
 */
package cn.com.mivetia.bdy.basic.common.umeng;

/**
 * 行为事件发生的场景
 */
public enum BizId {
    DETAIL("detail"),
    REMARK("remark");

    private final String value;

    BizId(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
