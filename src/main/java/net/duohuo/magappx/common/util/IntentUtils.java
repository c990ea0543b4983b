package net.duohuo.magappx.common.util;

/** Request codes of the screens started for a result. */
public class IntentUtils {
    public static final int code_start_simple_edit = 0x2001;
}
