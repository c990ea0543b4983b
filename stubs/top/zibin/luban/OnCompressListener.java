// Stand-in for Luban (top.zibin.luban): callbacks of an asynchronous compression run.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
