/*
 * Base holder for a module's log object and the path of its log file.
 */
package com.aliyun.log.module;

import com.alivc.conan.log.AlivcLog;

/**
 * 模块日志的基类：持有日志对象和日志文件路径。
 */
public class BaseLogger {

    protected AlivcLog alivcLog;
    protected String filePath;
}
