package cn.com.mivetia.bdy.basic.retrofit.user;

import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.item.PageItem;
import cn.com.mivetia.bdy.basic.entity.param.FollowParam;
import cn.com.mivetia.bdy.basic.entity.user.UserSimple;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 用户关注
 */
public interface FollowService {
    /**
     * 我关注的人
     *
     * @param pageNum
     * @param pageSize
     * @return
     */
    @POST("background/api/user/followUser")
    Observable<Result<PageItem<UserSimple>>> follows(@Query("userId") String userId, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * 关注我的人
     *
     * @param pageNum
     * @param pageSize
     * @return
     */
    @POST("background/api/user/fansUser")
    Observable<Result<PageItem<UserSimple>>> fans(@Query("userId") String userId, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * 关注操作
     *
     * @return
     */
    @Headers({"ContentType:application/json"})
    @POST("circle/api/theme/follow")
    Observable<Result> follow(@Body FollowParam followParam);

    /**
     * 获取当前用户的偶像
     * @return
     */
    @GET("circle/api/theme/getIdol")
    Observable<Result<List<UserSimple>>> idles();
}
