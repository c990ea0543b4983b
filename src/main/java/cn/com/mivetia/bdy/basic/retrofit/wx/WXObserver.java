/*
 * An abstract RxJava Observer that sends WeChat HTTP results to onSuccess and failures to onFail
 * or onException, then calls onFinish after either. onError sorts the throwable by type. For
 * HttpException it reads the error body and parses it with Gson into a WXResult so that its errmsg
 * is shown. Network, timeout and parse failures map to RetrofitObserver.ExceptionReason values.
 * Subclasses may override onFail and onException, which by default show toasts through ToastUtil.
 */
package cn.com.mivetia.bdy.basic.retrofit.wx;

import android.content.Context;
import android.util.Log;

import cn.com.mivetia.bdy.basic.common.ToastUtil;
import cn.com.mivetia.bdy.basic.entity.wx.WXResult;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitObserver;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.text.ParseException;

import okhttp3.ResponseBody;

import org.json.JSONException;

import retrofit2.HttpException;

/**
 * 订阅者
 */
public abstract class WXObserver<T> implements Observer<T> {

    private static final String TAG = "RetrofitObserver";

    private Context context;

    /**
     * ToastUtil is initialised here, before any callback can run, so the default onFail and
     * onException can show toasts.
     */
    public WXObserver(Context context) {
        ToastUtil.init(context);
        this.context = context;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T t) {
        // onSuccess runs before onFinish for every emitted item. onComplete does nothing, so a
        // source that emits several items calls onFinish several times.
        onSuccess(t);
        onFinish();
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException) {
            HttpException exception = (HttpException) e;
            ResponseBody body = exception.response().errorBody();
            if (body != null) {
                String error = "";
                try {
                    // The error body is read once into a string. If reading fails, onFail reports
                    // the IOException and parsing continues with the empty string.
                    error = body.string();
                } catch (IOException e1) {
                    onFail(e1.toString());
                }
                try {
                    Gson gson = new Gson();
                    // Gson returns null for an empty string, which leads to the onFail("null")
                    // branch.
                    WXResult result = gson.fromJson(error, WXResult.class);
                    if (result == null) {
                        onFail("null");
                    } else {
                        onFail(result.getErrmsg());
                    }
                } catch (Exception exception2) {
                    // The raw error text is appended after a newline, so the message shows what
                    // the server actually sent.
                    onException(RetrofitObserver.ExceptionReason.PARSE_ERROR, exception2.toString() + "\n" + error);
                }

            } else {
                onFail("error Body is null");
            }

        } else if (e instanceof ConnectException || e instanceof UnknownHostException || e instanceof UnknownServiceException) {
            onException(RetrofitObserver.ExceptionReason.CONNECT_ERROR, e.getMessage());
        } else if (e instanceof InterruptedIOException) {
            // SocketTimeoutException extends InterruptedIOException, so read and connect timeouts
            // land here.
            onException(RetrofitObserver.ExceptionReason.CONNECT_TIMEOUT, e.getMessage());
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            // toString is used instead of getMessage so that the exception class name appears in
            // the message.
            onException(RetrofitObserver.ExceptionReason.PARSE_ERROR, e.toString());
        } else {
            onException(RetrofitObserver.ExceptionReason.UNKNOWN_ERROR, e.getMessage());
        }
        // onFinish runs after every error branch, matching the call in onNext.
        onFinish();
    }

    /**
     * 请求成功后的回调方法
     */
    public abstract void onSuccess(T t);

    /**
     * 在结束后执行的方法
     */
    public abstract void onFinish();

    @Override
    public void onComplete() {

    }

    /**
     * 请求失败后回调的方法
     *
     * @param msg
     */
    public void onFail(String msg) {
        //默认是toast提示(有需求的可以自己修改)
        ToastUtil.show(msg);
    }

    /**
     * 请求异常后的回调方法
     *
     * @param msg
     */
    public void onException(RetrofitObserver.ExceptionReason reason, String msg) {
        // String.valueOf logs a null message, as getMessage can return, as the text "null".
        Log.d(TAG, String.valueOf(msg));
        switch (reason) {
            case CONNECT_ERROR:
                ToastUtil.show("连接错误：" + msg);
                break;
            case CONNECT_TIMEOUT:
                ToastUtil.show("连接超时：" + msg);
                break;
            // onError in this class never passes BAD_NETWORK; only an overriding or external
            // caller can reach this case.
            case BAD_NETWORK:
                ToastUtil.show("找不到网络：" + msg);
                break;
            case PARSE_ERROR:
                ToastUtil.show("数据转换错误：" + msg);
                break;
            case UNKNOWN_ERROR:
            // Any reason without its own case falls through to the same generic text as
            // UNKNOWN_ERROR.
            default:
                ToastUtil.show("出错了：" + msg);
                break;
        }
    }
}
