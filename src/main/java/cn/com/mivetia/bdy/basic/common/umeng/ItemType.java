/*
 * Content-type values that EventUtil sends as item_type, using getValue.
 */
package cn.com.mivetia.bdy.basic.common.umeng;

/**
 * 行为事件的内容类型
 */
public enum ItemType {
    ARTICLE("article");

    private final String value;

    ItemType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
