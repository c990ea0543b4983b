/*
 * Base RxJava observer for Retrofit calls: it screens Result codes before handing data to
 * subclasses and turns failures into either a message or a classified error. onNext and onError
 * each end in onFinish on their normal paths, while the login-redirect paths in onNext return
 * early. Subclasses supply onSuccess and onFinish and may override onFail, onNetError and
 * onOtherError.
 */
package cn.com.mivetia.bdy.basic.retrofit;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.com.mivetia.bdy.basic.activity.LoginActivity;
import cn.com.mivetia.bdy.basic.common.ToastUtil;
import cn.com.mivetia.bdy.basic.common.TokenUtil;
import cn.com.mivetia.bdy.basic.entity.ErrResult;
import cn.com.mivetia.bdy.basic.entity.Result;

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

public abstract class RetrofitObserver<T> implements Observer<T> {

    private static final String TAG = "RetrofitObserver";

    private Context context;

    public RetrofitObserver(Context context){
       ToastUtil.init(context);
        this.context=context;
    }


    public enum ExceptionReason {
        PARSE_ERROR,//数据解析错误
        BAD_NETWORK,//无法连接到服务器
        CONNECT_ERROR,//连接错误
        CONNECT_TIMEOUT,//连接超时
        UNKNOWN_ERROR,//未知错误
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        // Only Result payloads are screened. 401 with an empty stored token opens the login screen
        // and stops; 401 with a token starts a token refresh and still delivers the data; 413
        // shows a message, clears the token and opens login. Both early returns skip onSuccess and
        // onFinish.
        if(t instanceof Result){
            int code=((Result)t).getCode();
            if(code==401){ //token过期，刷新token
                if("".equals(TokenUtil.getToken(context))){//如果token为空，重新登录
                    Intent intent =new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    return;
                }else{
                    TokenRefresh.getInstance().refresh(context);

                }
            }else if(code==413){//登陆过期，重新登录
                ToastUtil.show("登陆过期，请重新登录");
                TokenUtil.deleteToken(context);
                Intent intent =new Intent(context, LoginActivity.class);
                context.startActivity(intent);
                return;
            }
        }
        onSuccess(t);
        onFinish();
    }

    @Override
    public void onError(Throwable e) {

        if(e instanceof HttpException) {     //网络错误后台返回错误信息
            // For HTTP error statuses the error body is read and parsed as ErrResult, so the
            // server's message reaches onFail.
            ResponseBody body = ((HttpException) e).response().errorBody();
            if (body != null) {
                String str = "";
                try {
                    str = body.string();
                } catch (IOException e1) {
                    // If reading fails, str stays empty and parsing still runs; Gson returns null
                    // for empty input, so onFail is then called a second time with "null".
                    onFail(e1.toString());
                }
                try {

                    ErrResult errResult = new Gson().fromJson(str, ErrResult.class);
                    if (errResult == null) {
                        onFail("null");
                    } else {
                        onFail(errResult.getMessage());
                    }
                } catch (Exception e2) {
                    // The raw body is appended, so the log shows what came back.
                    onException(ExceptionReason.PARSE_ERROR, e2.toString() + "\n" + str);
                }


            } else {

                onFail("error Body is null");
            }
        }else if(e instanceof ConnectException || e instanceof UnknownHostException|| e instanceof UnknownServiceException){    //连接错误
            onException(ExceptionReason.CONNECT_ERROR,e.getMessage());
        }else if(e instanceof InterruptedIOException){                                  //连接超时
            onException(ExceptionReason.CONNECT_TIMEOUT,e.getMessage());
        }else if(e instanceof JsonParseException || e instanceof JSONException|| e instanceof ParseException){   //数据解析错误
            onException(ExceptionReason.PARSE_ERROR,e.toString());
        }else{
            onException(ExceptionReason.UNKNOWN_ERROR,e.getMessage());
        }

        onFinish();
    }

    @Override
    public void onComplete() {

    }

    public abstract void onSuccess(T t);

    public void onFail(String message){
        ToastUtil.show(message);
    }
    public abstract void onFinish();

    public void onException(ExceptionReason reason,String message){
        // String.valueOf turns a null message into the text "null" before logging.
        Log.d(TAG,String.valueOf(message));
        // Connection, timeout and bad-network reasons go to onNetError; parse and unknown reasons
        // go to onOtherError. Both hooks do nothing unless a subclass overrides them.
        switch (reason) {
            case CONNECT_ERROR:
                onNetError();
                break;

            case CONNECT_TIMEOUT:
                onNetError();
                break;

            case BAD_NETWORK:
                onNetError();
                break;

            case PARSE_ERROR:
                onOtherError();
                break;

            case UNKNOWN_ERROR:
            default:
                onOtherError();
                break;
        }
    }
    public void onOtherError(){

    }
    public void onNetError(){

    }
}
