/*
 * Retrofit endpoints for three history lists: collected articles, comments and read articles. All
 * three page the same way, sending page and size as query parameters and getting each page wrapped
 * in a PageItem.
 */
package cn.com.mivetia.bdy.basic.retrofit.history;

import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.art.Article;
import cn.com.mivetia.bdy.basic.entity.art.Comment;
import cn.com.mivetia.bdy.basic.entity.item.PageItem;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface HistoryService {
    @GET("cms/app/history/collects")
    Observable<Result<PageItem<Article>>> collects(@Query("page") int page, @Query("size") int size);

    @GET("cms/app/history/comments")
    Observable<Result<PageItem<Comment>>> comments(@Query("page") int page, @Query("size") int size);

    //历史浏览
    @GET("cms/app/history/readed")
    Observable<Result<PageItem<Article>>> readed(@Query("page") int page, @Query("size") int size);
}
