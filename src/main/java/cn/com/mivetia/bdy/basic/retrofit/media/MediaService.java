/*
 * Retrofit endpoints for media accounts: type groups, media within given groups, a media's
 * articles, the user's subscriptions and subscribing. Type groups are looked up by typeId, and
 * media by a single groupIds string. In both calls, status and shows are passed through unchanged.
 */
package cn.com.mivetia.bdy.basic.retrofit.media;

import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.art.Article;
import cn.com.mivetia.bdy.basic.entity.item.PageItem;
import cn.com.mivetia.bdy.basic.entity.media.Media;
import cn.com.mivetia.bdy.basic.entity.media.MediaTypeGroup;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MediaService {

    @GET("background/api/media/type/allGroup")
    Observable<Result<List<MediaTypeGroup>>> groups(@Query("typeId") String typeId, @Query("status") int status,
                                                    @Query("shows") int shows);

    @GET("background/api/media/all")
    Observable<Result<List<Media>>> medias(@Query("groupIds") String groupIds, @Query("status") int status, @Query("shows") int shows);

    /**
     * Pages with page and size, whereas mySubscribe pages with pageNum and pageSize.
     */
    @GET("cms/app/media/artlist")
    Observable<Result<PageItem<Article>>> arts(@Query("mediaId") String mediaId, @Query("type") int type,
                                               @Query("page") int page, @Query("size") int size);


    @GET("background/api/media/getMySubscribe")
    Observable<Result<PageItem<Media>>> mySubscribe(@Query("name") String name, @Query("pageNum") int pageNum,
                                                    @Query("pageSize") int pageSize);
    /**
     * Returns an untyped Result, and the id argument is sent under the name mediaId.
     */
    @POST("background/api/media/subscribe")
    Observable<Result> subscribe(@Query("mediaId") String id);

}
