/*
 * Retrofit endpoints for articles and channels: one article or its active data, a channel's
 * article list by GET with query flags or by POST with a parameter object, comments, element
 * articles and a recommendation list. The NoElem paths return Article objects. Their counterparts,
 * artlistwithelem and artswithelem, return loosely typed data (a JSONArray or a list of Object)
 * that callers must inspect themselves.
 */
package cn.com.mivetia.bdy.basic.retrofit.art;

import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.art.AliItem;
import cn.com.mivetia.bdy.basic.entity.art.Article;
import cn.com.mivetia.bdy.basic.entity.art.Channel;
import cn.com.mivetia.bdy.basic.entity.art.Comment;
import cn.com.mivetia.bdy.basic.entity.item.PageItem;
import cn.com.mivetia.bdy.basic.entity.param.ArtListParam;
import cn.com.mivetia.bdy.basic.entity.param.CommListParam;
import cn.com.mivetia.bdy.basic.entity.param.ElemArtParam;

import io.reactivex.Observable;

import java.util.List;

import org.json.JSONArray;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ArticleService {
    @GET("cms/app/art/active")
    Observable<Result<Article>> active(@Query("id") Long artId, @Query("divcol") String divcol);
    /**
     * Unlike the other calls here, this path has no cms/app prefix, and userId is a String while
     * the other ids are numeric.
     */
    @GET("articletage/item")
    Observable<Result<List<AliItem>>> aliRecommend(@Query("userId") String userId , @Query("page") int page, @Query("limit") int limit );

    @GET("cms/app/art/info")
    Observable<Result<Article>> art(@Query("id") Long artId, @Query("divcol") String divcol);

    @POST("cms/app/channel/artlistNoElem")
    Observable<Result<PageItem<Article>>> artlist(@Body ArtListParam param);

    /**
     * The payload type is org.json's JSONArray, so the converter set on the Retrofit instance has
     * to produce it, and its elements carry no type.
     */
    @POST("cms/app/channel/artlist")
    Observable<Result<JSONArray>> artlistwithelem(@Body ArtListParam param);

    @GET("cms/app/channel/artsNoElem")
    Observable<Result<List<Article>>> arts(@Query("ordertime") long ordertime, @Query("channelid") int channelId,
                                           @Query("isfirst") boolean isfirst, @Query("isRefresh") boolean isRefresh);

    /**
     * It differs from arts by sending pageid where arts sends isRefresh, and each item comes back
     * as a plain Object.
     */
    @GET("cms/app/channel/arts")
    Observable<Result<List<Object>>> artswithelem(@Query("ordertime") long ordertime, @Query("channelid") int channelId,
                                           @Query("isfirst") boolean isfirst, @Query("pageid") int pageId);

    /**
     * This is a POST, but the id travels only as a query parameter, so the request carries no body
     * content.
     */
    @POST("cms/app/channel/info")
    Observable<Result<Channel>> channel(@Query("id") int id);

    @POST("cms/app/art/comments")
    Observable<Result<PageItem<Comment>>> comments(@Body CommListParam param);

    @POST("cms/app/channel/elemarts")
    Observable<Result<List<Article>>> elemArts(@Body ElemArtParam param);

}
