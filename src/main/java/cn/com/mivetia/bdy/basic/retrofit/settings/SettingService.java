package cn.com.mivetia.bdy.basic.retrofit.settings;

import cn.com.mivetia.bdy.basic.entity.Result;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;

/**
 * 系统参数
 */
public interface SettingService {

    /**
     * 获取白名单
     * @return
     */
    @GET("background/api/white/all")
    Observable<Result<List<String>>> white();
}
