/*
 * Prepares the recorder module's log object: LogCreator creates it, logId tags it as the trace id,
 * it writes under a recorder folder in the app cache, and its listener tears it down when uploads
 * end or an error is raised.
 */
package com.aliyun.log.module;

import android.content.Context;

import com.alivc.conan.log.AlivcLog;
import com.alivc.conan.log.AlivcLogListener;

import java.io.File;

/**
 * 封装了录制模块日志。
 */
public class RecorderLogger extends BaseLogger {

    public RecorderLogger(Context context, String logId) {
        alivcLog = LogCreator.createLog(context);
        // The constructor returns early when creation fails; filePath is then left untouched and
        // no listener is registered.
        if (alivcLog == null) {
            return;
        }
        alivcLog.setTraceId(logId);
        // logId names both the trace and the folder, e.g. /cache/recorder/abc for logId abc.
        filePath = context.getCacheDir() + File.separator + "recorder" + File.separator + logId;
        alivcLog.setFilePath(filePath);
        alivcLog.setSubModuleName("recorder");
        alivcLog.setSDKVersion("3.16.0");
        alivcLog.setAlivcLogListener(new AlivcLogListener() {
            @Override
            public void onAlivcLogCreateLogFileSuccess(AlivcLog alivcLog, String logPath) {

            }

            @Override
            public void onAlivcLogUploadLogFileSuccess(AlivcLog alivcLog, String objectKey, String fileUrl) {

            }

            @Override
            public void onStsExpired(AlivcLog alivcLog) {

            }

            @Override
            public void onAlivcLogInitComplete(AlivcLog alivcLog) {

            }

            @Override
            public void onStsWillExpireSoon(AlivcLog alivcLog, long expireSecs) {

            }

            @Override
            public void onAlivcLogUploadLogFilesFinish(AlivcLog alivcLog) {
                // Calling destory here ends the log object once all its files have been uploaded.
                alivcLog.destory();
            }

            @Override
            public void onLogErrorOccur(AlivcLog alivcLog, int code) {
                alivcLog.destory();
            }
        });
    }
}
