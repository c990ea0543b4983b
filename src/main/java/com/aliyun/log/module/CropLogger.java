/*
 * Configures a log object for the crop module: it is fetched from LogCreator, given the project id
 * as trace id and a per-project cache folder, and given a listener that calls destory once uploads
 * finish or an error arrives.
 */
package com.aliyun.log.module;

import android.content.Context;

import com.alivc.conan.log.AlivcLog;
import com.alivc.conan.log.AlivcLogListener;

import java.io.File;

/**
 * 封装了crop裁剪模块日志。
 */
public class CropLogger extends BaseLogger {

    public CropLogger(Context context, String projectId) {
        alivcLog = LogCreator.createLog(context);
        // On a null result the constructor returns early, leaving alivcLog null and filePath
        // unset.
        if (alivcLog == null) {
            return;
        }
        alivcLog.setTraceId(projectId);
        // With cache dir /cache and projectId p1 this gives /cache/crop/p1, one folder per
        // project.
        filePath = context.getCacheDir() + File.separator + "crop" + File.separator + projectId;
        alivcLog.setFilePath(filePath);
        alivcLog.setSubModuleName("crop");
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
                // Only this callback and the error callback act; the other callbacks are empty.
                alivcLog.destory();
            }

            @Override
            public void onLogErrorOccur(AlivcLog alivcLog, int code) {
                alivcLog.destory();
            }
        });
    }
}
