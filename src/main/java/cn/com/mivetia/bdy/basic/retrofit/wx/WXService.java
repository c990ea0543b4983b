package cn.com.mivetia.bdy.basic.retrofit.wx;

import cn.com.mivetia.bdy.basic.entity.wx.AccessToken;
import cn.com.mivetia.bdy.basic.entity.wx.WXResult;
import cn.com.mivetia.bdy.basic.entity.wx.WXUser;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 微信接口
 */
public interface WXService {

    /**
     * 获取微信token
     *
     * @return
     */
    @GET("sns/oauth2/access_token")
    Observable<AccessToken> accessToken(@Query("appid") String wx_app_id,
                                        @Query("secret") String wx_app_s,
                                        @Query("code") String wx_code,
                                        @Query("grant_type") String grant_type);

    /**
     * 刷新微信token
     *
     * @return
     */
    @GET("sns/oauth2/refresh_token")
    Observable<AccessToken> refreshToken(@Query("appid") String wx_app_id,
                                         @Query("refresh_token") String wx_r_token,
                                         @Query("grant_type") String grant_type);

    /**
     * 校验token
     *
     * @return
     */
    @GET("sns/auth")
    Observable<WXResult> auth(@Query("access_token") String wx_token,
                              @Query("openid") String openid);


    /**
     * 获取用户信息
     *
     * @return
     */
    @GET("sns/userinfo")
    Observable<WXUser> userinfo(@Query("access_token") String wx_token,
                                @Query("openid") String openid);

}
