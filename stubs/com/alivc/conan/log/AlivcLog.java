// Stand-in for AlivcConan log (com.alivc.conan.log): a local module log file (no upload), created when a listener is set.
package com.alivc.conan.log;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class AlivcLog {
    private final Context context;
    private String traceId;
    private String filePath;
    private String subModuleName;
    private String sdkVersion;
    private AlivcLogListener listener;
    private boolean destroyed;

    public AlivcLog(Context context) {
        this.context = context;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setSubModuleName(String subModuleName) {
        this.subModuleName = subModuleName;
    }

    public void setSDKVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    /** Opens the log file under the file path with a header line and reports to the listener. */
    public void setAlivcLogListener(AlivcLogListener listener) {
        this.listener = listener;
        if (destroyed || listener == null) return;
        File dir = new File(filePath != null ? filePath : context.getCacheDir().getPath());
        File log = new File(dir, (subModuleName == null ? "log" : subModuleName) + ".log");
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
            try (FileWriter w = new FileWriter(log, true)) {
                w.write(System.currentTimeMillis() + " trace=" + traceId + " module=" + subModuleName + " sdk=" + sdkVersion + "\n");
            }
        } catch (IOException e) {
            listener.onLogErrorOccur(this, -1);
            return;
        }
        listener.onAlivcLogCreateLogFileSuccess(this, log.getPath());
        listener.onAlivcLogInitComplete(this);
    }

    public void destory() {
        destroyed = true;
        listener = null;
    }
}
