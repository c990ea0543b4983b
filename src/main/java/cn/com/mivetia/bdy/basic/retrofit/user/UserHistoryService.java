package cn.com.mivetia.bdy.basic.retrofit.user;

import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.art.Article;
import cn.com.mivetia.bdy.basic.entity.art.Comment;
import cn.com.mivetia.bdy.basic.entity.user.UserActiveCount;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 用户历史记录相关
 */
public interface UserHistoryService {

    /**
     * 用户已读文章
     *
     * @return
     */
    @GET("cms/app/history/readed")
    Observable<Result<Article>> userReaded(@Query("page") int page, @Query("size") int size);

    /**
     * 用户收藏文章
     *
     * @return
     */
    @GET("cms/app/history/collects")
    Observable<Result<Article>> userCollect(@Query("page") int page, @Query("size") int size);

    /**
     * 获取用户的评论
     *
     * @return
     */
    @GET("cms/app/history/comments")
    Observable<Result<Comment>> userComment(@Query("page") int page, @Query("size") int size);


    /**
     * 获取文章评论，收藏，已读的数量
     *
     * @return
     */
    @GET("cms/app/history/count")
    Observable<Result<UserActiveCount>> userActiveCount(@Query("userid")String userId);
}
