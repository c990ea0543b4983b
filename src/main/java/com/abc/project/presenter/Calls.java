/*
 * Shared RxJava plumbing for the presenters: each request is subscribed on the io scheduler and
 * its result delivered on the Android main thread, so callbacks may touch views directly. empty
 * reduces a response to success or failure by its code. data routes through BaseResponseObserver
 * and passes on the whole response or a message. splitPictures turns comma-joined image fields
 * into lists.
 */
package com.abc.project.presenter;

import android.text.TextUtils;

import com.abc.project.http.entities.BaseResponseData;
import com.abc.project.http.entities.CircleThemeResponseData;
import com.abc.project.http.entities.EmptyStringResponseData;
import com.abc.project.http.entities.ResponseCode;
import com.abc.project.http.repository.BaseResponseObserver;
import com.abc.project.http.repository.OnGetDataListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.function.Consumer;

/** 各 Presenter 共用的请求方式 */
final class Calls {

    /** 只看返回码的请求（点赞、关注、收藏、评论） */
    static void empty(Observable<EmptyStringResponseData> request, Runnable ok, Runnable fail) {
        // The subscription is not stored, so nothing here cancels it; ok or fail runs whenever the
        // request finishes.
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    // A null response, any code other than the success code, and a stream error
                    // all run fail.
                    if (data != null && data.getCode() == ResponseCode.ResponseSuccessCode) ok.run();
                    else fail.run();
                }, e -> fail.run());
    }

    /** 带数据的请求 */
    @SuppressWarnings({"rawtypes", "unchecked"})
    static <T extends BaseResponseData> void data(Observable<T> request, Consumer<T> ok, Consumer<String> fail) {
        // Whether a response counts as success is decided by BaseResponseObserver; this adapter
        // forwards success to ok and only the message of a failure to fail.
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseResponseObserver<T>(new OnGetDataListener<T>() {
                    // onSubscribe and onComplete do nothing, so the Disposable is dropped.
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void success(T data) {
                        ok.accept(data);
                    }

                    @Override
                    public void fail(T data, String msg) {
                        fail.accept(msg);
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    /** 把逗号分隔的图片和视频封面拆成列表 */
    static void splitPictures(CircleThemeResponseData.DataBean.RecordsBean item) {
        // Only non-empty strings are split, otherwise the list fields keep their previous value;
        // e.g. "a.jpg,b.jpg," gives [a.jpg, b.jpg] since split drops trailing empties, and
        // Arrays.asList makes a fixed-size list.
        if (!TextUtils.isEmpty(item.getImg())) item.setImgBean(Arrays.asList(item.getImg().split(",")));
        if (!TextUtils.isEmpty(item.getVideoCover())) item.setVideoCoverBean(Arrays.asList(item.getVideoCover().split(",")));
    }
}
