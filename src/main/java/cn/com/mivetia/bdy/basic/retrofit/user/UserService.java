/*
 * Declares the Retrofit account endpoints: SMS codes, templates and validation, registration,
 * login and logout, token refresh, password and phone changes, profile updates, password reset,
 * WeChat user submission and single-user lookup. Each method returns an RxJava Observable that
 * sends its request when subscribed and delivers the server's Result envelope. logout, forget and
 * validates use the raw Result, so their payload has no checked type. Most values travel as URL
 * query parameters even on POST and PUT, and only update and wechatno send an object as the body.
 * Several Java parameter names differ from their wire names: login sends phone as userName and
 * smsCode as password.
 */
package cn.com.mivetia.bdy.basic.retrofit.user;

import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.TokenResult;
import cn.com.mivetia.bdy.basic.entity.user.TempleteCode;
import cn.com.mivetia.bdy.basic.entity.user.User;
import cn.com.mivetia.bdy.basic.entity.wx.WXUser;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * 用户接口
 */
public interface UserService {
    /**
     * 获取验证码
     *
     * @param phonenum
     * @param templateCode
     * @return
     */
    @GET("sms/api/short/getToken")
    Observable<Result<String>> requestMsgCode(@Query("phone") String phonenum,
                                              @Query("templateCode") String templateCode);

    /**
     * 注册
     *
     * @param phone
     * @param smsCode
     * @return
     */
    @POST("background/api/entrance/register")
    Observable<Result<User>> register(@Query("phone") String phone,
                                      @Query("code") String smsCode,
                                      @Query("type") String type,
                                      @Query("smsToken") String smsToken,
                                      @Query("distinguish") String distinguish,
                                      @Query("equipment") String sjxx,
                                      @Query("manufacturer") String cjmc);

    /**
     * 登录
     *
     * @param phone
     * @param smsCode
     * @param smsToken
     * @param sjxx
     * @param cjmc
     * @return
     */
    @POST("background/api/entrance/login")
    Observable<Result<Object>> login(@Query("userName") String phone,
                                     @Query("password") String smsCode,
                                     @Query("loginType") String loginType,
                                     @Query("smsToken") String smsToken,
                                     @Query("distinguish") String distinguish,
                                     @Query("equipment") String sjxx,
                                     @Query("manufacturer") String cjmc);


    /**
     * 注销
     *
     * @return
     */
    @DELETE("background/api/entrance/logout")
    Observable<Result> logout();

    /**
     * 刷新token
     *
     * @return
     */
    @POST("background/api/entrance/refresh")
    Observable<Result<TokenResult>> refreshToken(@Query("refresh_token") String refreshToken, @Query("oldToken") String oldToken, @Query("userId") String userId);


    /**
     * 修改密码
     *
     * @param newPassword
     * @param code
     * @param smsToken
     * @return
     */
    @PUT("background/api/user/updatePassword")
    Observable<Result<User>> updatePassword(@Query("newPassword") String newPassword,
                                            @Query("code") String code,
                                            @Query("smsToken") String smsToken);

    /**
     * 修改手机
     *
     * @param phone
     * @param code
     * @param smsToken
     * @return
     */
    @PUT("background/api/user/updatePhone")
    Observable<Result<User>> updatePhone(@Query("phone") String phone,
                                         @Query("code") String code,
                                         @Query("smsToken") String smsToken);


    /**
     * 用户信息修改
     *
     * @param user
     * @return
     */
    @PUT("background/api/user/updateMy")
    Observable<Result<User>> update(@Body User user);


    /**
     * 忘记密码
     *
     * @param newPassword
     * @param phone
     * @param code
     * @param smsToken
     * @return
     */
    @POST("background/api/entrance/forget")
    Observable<Result> forget(@Query("newPassword") String newPassword,
                              @Query("phone") String phone,
                              @Query("code") String code,
                              @Query("smsToken") String smsToken);

    /**
     * 提交微信用户信息
     *
     * @param wxUser
     * @return
     */
    @POST("background/api/entrance/wechatno")
    Observable<Result<Object>> wechatno(@Body WXUser wxUser);

    /**
     * Fetches one user's record by id, sent as the userId query parameter, in the same
     * Result<User> envelope used by register and the update calls. Unlike register, login,
     * updatePassword, updatePhone and forget, it pairs no code with an smsToken. Retrofit omits a
     * query parameter whose value is null, so a null userId sends the request with no userId at
     * all.
     */
    @GET("background/api/feign/one")
    Observable<Result<User>> getUserInfo(@Query("userId") String userId);

    /**
     * 校验验证码
     *
     * @return
     */
    @POST("sms/api/short/validates")
    Observable<Result> validates(@Query("phone") String phone,
                                 @Query("token") String token,
                                 @Query("code") String code);

    /**
     * 获取验证码模板
     *
     * @return
     */
    @GET("sms/api/short/getSms")
    Observable<Result<TempleteCode>> getTempleteCode(@Query("templateType") int templateType);

}
