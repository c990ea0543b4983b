package cn.com.mivetia.bdy.basic.retrofit.user;

import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.item.CountItem;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 部落相关数据
 */
public interface ThemeService {

    /**
     * 删除部落
     *
     * @param themeId
     * @param divcol
     * @return
     */
    @POST("circle/api/theme/delete")
    Observable<Result> deleteTheme(@Query("themeId") String themeId, @Query("divcol") String divcol);

    /**
     * 获取用户部落的信息
     *
     * @param userId
     * @return
     */
    @GET("circle/api/theme/getNum")
    Observable<Result<CountItem>> getCounts(@Query("userId") String userId);
}
