/*
 * Retrofit endpoint that loads one subject page by its integer id and emits it wrapped in a
 * Result.
 */
package cn.com.mivetia.bdy.basic.retrofit.art;

import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.art.Subject;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SubjectService {
    @GET("cms/app/subject/page")
    Observable<Result<Subject>> page(@Query("id") int id);
}
