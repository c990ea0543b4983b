/*
 * Declares the Retrofit search endpoints. A GET returns the list of hot search words, and a POST
 * sends a SearchParam as the request body and returns a SearchResult. Both are wrapped in Result.
 */
package cn.com.mivetia.bdy.basic.retrofit.search;

import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.item.HotSearch;
import cn.com.mivetia.bdy.basic.entity.item.SearchResult;
import cn.com.mivetia.bdy.basic.entity.param.SearchParam;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface SearchService {

    /**
     * 热搜
     *
     * @return
     */
    @GET("articletage/api/hot/words/all")
    Observable<Result<List<HotSearch>>> hots();

    /**
     * 搜索
     * @param searchParam
     * @return
     */
    @POST("globalsearch/api/search/list")
    Observable<Result<SearchResult>> search(@Body SearchParam searchParam);
}
