/*
 * Creates a log object bound to the application context when there is one, otherwise to the given
 * context; a null context gives null.
 */
package com.aliyun.log.module;

import android.content.Context;

import com.alivc.conan.log.AlivcLog;

/**
 * 创建模块日志对象。
 */
public class LogCreator {

    public static AlivcLog createLog(Context context) {
        if (context == null) {
            return null;
        }
        return new AlivcLog(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }
}
