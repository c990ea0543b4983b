// Stand-in for AlivcConan log (com.alivc.conan.log): events of a module log file.
package com.alivc.conan.log;

public interface AlivcLogListener {
    void onAlivcLogCreateLogFileSuccess(AlivcLog alivcLog, String logPath);

    void onAlivcLogUploadLogFileSuccess(AlivcLog alivcLog, String objectKey, String fileUrl);

    void onStsExpired(AlivcLog alivcLog);

    void onAlivcLogInitComplete(AlivcLog alivcLog);

    void onStsWillExpireSoon(AlivcLog alivcLog, long expireSecs);

    void onAlivcLogUploadLogFilesFinish(AlivcLog alivcLog);

    void onLogErrorOccur(AlivcLog alivcLog, int code);
}
