/*
 * Callback contract that BaseResponseObserver forwards RxJava events and sorted responses to.
 */
package com.abc.project.http.repository;

import io.reactivex.disposables.Disposable;

public interface OnGetDataListener<T> {

    void onSubscribe(Disposable d);

    void success(T data);

    void fail(T data, String msg);

    void onComplete();

}
