/*
 * Retrofit endpoints for live streaming: listing the domains of a group, and for a given domainId,
 * fetching an auth key, its program schedule and its pull domain.
 */
package cn.com.mivetia.bdy.basic.retrofit.live;

import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.art.Program;
import cn.com.mivetia.bdy.basic.entity.live.Domain;
import cn.com.mivetia.bdy.basic.entity.live.PullDomain;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LiveService {
    @GET("live/api/domain/getGroupDomain")
    Observable<Result<List<Domain>>> domains(@Query("groupId") String groupId, @Query("shows") int shows);

    /**
     * The leading slash makes Retrofit resolve this path from the host root instead of under the
     * base URL's path, unlike the relative paths beside it.
     */
    @POST("/cloud/apis/live/api/domain/getOauth")
    Observable<Result<String>> getAuthKey(@Query("domainId") String domainId);

    @GET("live/api/program/getProgram")
    Observable<Result<List<Program>>> programs(@Query("times") String times, @Query("domainId") String domainId);

    @GET("live/api/domain/getPull")
    Observable<Result<PullDomain>> pulldomains(@Query("domainId") String domainId);
}
