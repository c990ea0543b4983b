/*
 * Declares one Retrofit GET for the latest app version record.
 */
package cn.com.mivetia.bdy.basic.retrofit.version;

import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.version.Version;

import io.reactivex.Observable;

import retrofit2.http.GET;

/**
 * app版本问题
 */
public interface VersionService {

    /**
     * type=0 is fixed in the path, so callers pass nothing.
     */
    @GET("background/api/edition/inspect?type=0")
    Observable<Result<Version>> lastestVer();

}
