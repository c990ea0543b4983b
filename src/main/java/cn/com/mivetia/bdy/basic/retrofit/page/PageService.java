/*
 * Retrofit endpoints for tab pages and their contents: the list of pages for a tabId, one page by
 * id, and the elements for a pageId and type.
 */
package cn.com.mivetia.bdy.basic.retrofit.page;

import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.page.Element;
import cn.com.mivetia.bdy.basic.entity.page.Page;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PageService {
    //获取tab集合
    @GET("facade/app/tab/page")
    Observable<Result<List<Page>>> getPages(@Query("tabId") Integer tabId);

    /**
     * The parameters are Integer, so Retrofit leaves a null one out of the query instead of
     * sending it.
     */
    @GET("facade/app/tab/single")
    Observable<Result<Page>> getPage(@Query("id") Integer id);

    //获取element集合
    @GET("facade/app/elements/page")
    Observable<Result<List<Element>>> getElements(@Query("pageId") Integer pageId  ,@Query("type") Integer type);
}
