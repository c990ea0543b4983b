/*
 * Adapts an RxJava Observer to OnGetDataListener, sending each emitted response to success or
 * fail. Stream errors also become fail calls, each with a user-facing retry message. Events are
 * forwarded in RxJava order: onSubscribe first, then onNext for each item, then onComplete or
 * onError.
 */
package com.abc.project.http.repository;

import com.abc.project.http.entities.BaseResponseData;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.SocketTimeoutException;

public class BaseResponseObserver<T extends BaseResponseData> implements Observer<T> {

    private OnGetDataListener<T> onGetDataListener = null;

    public BaseResponseObserver(OnGetDataListener<T> onGetDataListener) {
        this.onGetDataListener = onGetDataListener;
    }

    @Override
    public void onSubscribe(Disposable d) {
        onGetDataListener.onSubscribe(d);
    }

    @Override
    public void onNext(T t) {
        // Success needs a non-null response with non-null data and no error flag. A null emission
        // reaches neither callback.
        if (t != null && t.getData() != null && !t.isError()) {
            onGetDataListener.success(t);
        } else if (t != null) {
            onGetDataListener.fail(t, t.getMsg());
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // A stream error has no response object, so fail gets null data. A timeout gets its own
        // message, and any other throwable gets a generic no-response message.
        if (e instanceof SocketTimeoutException) {
            onGetDataListener.fail(null, "连接超时，请重试");
        } else {
            onGetDataListener.fail(null, "服务器无响应，请重试");
        }
    }

    @Override
    public void onComplete() {
        onGetDataListener.onComplete();
    }



}
