// Stand-in for the Aliyun short-video demo (com.aliyun.svideo.base.http): result callback of a request.
package com.aliyun.svideo.base.http;

public interface HttpCallback<T> {
    void onSuccess(T result);
}
