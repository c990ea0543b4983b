/*
 * Retrofit endpoints that load five kinds of page element: banners, icons, half-line menus, line
 * menus and subject menus. Each method takes a single ids string and returns a list, so one
 * request can fetch several elements of the same kind. How the ids are joined is left to the
 * caller.
 */
package cn.com.mivetia.bdy.basic.retrofit.page;

import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.element.Banner;
import cn.com.mivetia.bdy.basic.entity.element.HalfLineMenu;
import cn.com.mivetia.bdy.basic.entity.element.IconItem;
import cn.com.mivetia.bdy.basic.entity.element.LineMenu;
import cn.com.mivetia.bdy.basic.entity.element.SubjectMenu;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ElementsService {
    @GET("facade/app/elements/banners")
    Observable<Result<List<Banner>>> banners(@Query("ids") String ids);


    @GET("facade/app/elements/icons")
    Observable<Result<List<IconItem>>> icons(@Query("ids") String ids);

    @GET("facade/app/elements/menuhalfs")
    Observable<Result<List<HalfLineMenu>>> menuHalves(@Query("ids") String ids);

    @GET("facade/app/elements/menus")
    Observable<Result<List<LineMenu>>> menus(@Query("ids") String ids);

    @GET("facade/app/elements/subMenus")
    Observable<Result<List<SubjectMenu>>> submenus(@Query("ids") String ids);
}
