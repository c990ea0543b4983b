/*
 * Retrofit endpoints for reading albums: listing albums, paging the articles inside one, fetching
 * one album's info and loading several albums at once.
 */
package cn.com.mivetia.bdy.basic.retrofit.art;

import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.art.Album;
import cn.com.mivetia.bdy.basic.entity.art.Article;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AlbumService {
    @GET("cms/app/album/album")
    Observable<Result<List<Album>>> album(@Query("id")  Long pgmId, @Query("divcol") String divcol);

    /**
     * Retrofit sends ordertime as a raw long and isRefresh as the text true or false.
     */
    @GET("cms/app/album/arts")
    Observable<Result<List<Article>>> arts(@Query("id") int id, @Query("ordertime") long ordertime,
                                           @Query("isRefresh") boolean isRefresh);

    @GET("cms/app/album/info")
    Observable<Result<Album>> info(@Query("id") int id);


    /**
     * The parameter is named eleId in Java but goes to the server as ids.
     */
    @GET("cms/app/album/page")
    Observable<Result<List<Album>>> page(@Query("ids") String eleId);
}
