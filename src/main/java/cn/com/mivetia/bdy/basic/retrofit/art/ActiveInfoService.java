/*
 * Retrofit endpoints for user actions on a content item: approving, collecting and cancelling a
 * collect, commenting, deleting a comment and recording a read. Each method returns an RxJava
 * Observable of a Result with no typed payload, so callers learn only whether the call succeeded.
 */
package cn.com.mivetia.bdy.basic.retrofit.art;

import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.param.CommentUserParam;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ActiveInfoService {
    /**
     * Retrofit drops a query parameter whose value is null, so a null cancel sends only id and
     * divcol.
     */
    @GET("cms-kafka/app/acitve/approve")
    Observable<Result> approve(@Query("id") Long id, @Query("divcol") String divcol, @Query("cancel") Integer cancel);

    @GET("cms-kafka/app/acitve/collect")
    Observable<Result> collect(@Query("id") Long id, @Query("divcol") String divcol);

    @GET("cms-kafka/app/acitve/collectCancel")
    Observable<Result> collectCancel(@Query("id") Long id, @Query("divcol") String divcol);


    @POST("cms-kafka/app/acitve/comment")
    Observable<Result> comment(@Body CommentUserParam comment);



    @GET("cms-kafka/app/acitve/delComment")
    Observable<Result> delComment(@Query("id") Long id, @Query("artid") Long artid, @Query("divcol") String divcol);

    @GET("cms-kafka/app/acitve/read")
    Observable<Result> read(@Query("id") Long id, @Query("divcol") String divcol);

}
