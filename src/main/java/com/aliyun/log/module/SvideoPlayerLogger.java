/*
 * Sets up the log object for the short-video player module: LogCreator provides it, traceId serves
 * as the trace id and as the last folder name under the cache, and a listener disposes of it once
 * uploads finish or an error occurs.
 */
package com.aliyun.log.module;

import android.content.Context;

import com.alivc.conan.log.AlivcLog;
import com.alivc.conan.log.AlivcLogListener;

import java.io.File;

/**
 * 封装了视频播放器模块日志。
 */
public class SvideoPlayerLogger extends BaseLogger {

    public SvideoPlayerLogger(Context context, String traceId) {
        alivcLog = LogCreator.createLog(context);
        // A null log from LogCreator ends setup at once, leaving alivcLog null and filePath
        // unassigned.
        if (alivcLog == null) {
            return;
        }
        alivcLog.setTraceId(traceId);
        // With cache dir /cache and traceId t1 the path is /cache/svideo_player/t1.
        filePath =  context.getCacheDir() + File.separator + "svideo_player" + File.separator + traceId;
        alivcLog.setFilePath(filePath);
        alivcLog.setSubModuleName("svideo_player");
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
                // Of the listener callbacks, only this one and onLogErrorOccur do anything.
                alivcLog.destory();
            }

            @Override
            public void onLogErrorOccur(AlivcLog alivcLog, int code) {
                alivcLog.destory();
            }
        });
    }
}
