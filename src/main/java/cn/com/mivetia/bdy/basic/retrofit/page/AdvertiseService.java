/*
 * Retrofit endpoints without parameters that fetch the open-screen advertisements and the pop-up
 * windows, each as a list inside a Result.
 */
package cn.com.mivetia.bdy.basic.retrofit.page;

import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.page.OpenScreen;
import cn.com.mivetia.bdy.basic.entity.page.PopWindow;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;

public interface AdvertiseService {
    @GET("facade/app/adv/op")
    Observable<Result<List<OpenScreen>>> openScreen();


    @GET("facade/app/adv/pop")
    Observable<Result<List<PopWindow>>> popWindow();
}
