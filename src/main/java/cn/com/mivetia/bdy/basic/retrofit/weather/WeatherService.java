/*
 * Declares one Retrofit weather lookup that returns a Weather wrapped in Result.
 */
package cn.com.mivetia.bdy.basic.retrofit.weather;

import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.weather.Weather;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WeatherService {
    /**
     * The city code is an int and the date a string, and both are sent as query parameters.
     */
    @GET("facade/app/elements/weather")
    Observable<Result<Weather>> getWeather(@Query("city") int cityCode,
                                           @Query("date") String date);
}
