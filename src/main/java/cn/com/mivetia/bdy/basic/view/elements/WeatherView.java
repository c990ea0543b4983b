/*
 * Shows a 50dp-high weather strip for the area code given to the constructor. getView inflates the
 * layout. request asks WeatherService about that code for today's date, formatted yyyy-MM-dd, and
 * on code 200 fills in the city, the low/high temperature, the weather type text and a matching
 * icon. getIcon picks that icon by substring matches on the type. getView must run first, because
 * the callback looks up its views inside the view field.
 */
package cn.com.mivetia.bdy.basic.view.elements;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.common.DateTimeUtil;
import cn.com.mivetia.bdy.basic.common.DensityUtil;
import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.weather.Weather;
import cn.com.mivetia.bdy.basic.entity.weather.WeatherDay;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitFactory;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitObserver;
import cn.com.mivetia.bdy.basic.retrofit.weather.WeatherService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * @description 天气
 */
public class WeatherView {
    private Context mContext;
    private View view;
    private int code;
    private Weather mWeather;

    public WeatherView(Context mContext, int code) {
        this.mContext = mContext;
        this.code = code;
    }

    public View getView() {
        view = View.inflate(mContext, R.layout.element_weather, null);
        // Width matches the parent, and the height is fixed at 50dp converted to pixels.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext, 50));
        view.setLayoutParams(lp);
        return view;
    }

    public void request() {
        DateTimeUtil dateTimeUtil = new DateTimeUtil();
        String date = dateTimeUtil.getDateString("yyyy-MM-dd");

        RetrofitFactory.getInstance(mContext).getRetrofit(false, false)
                .create(WeatherService.class)
                .getWeather(code, date)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<Weather>>(mContext) {
                    @Override
                    public void onSuccess(Result<Weather> obj) {
                        // Any other code leaves the inflated layout without data.
                        if (obj.getCode() == 200) {
                            mWeather = obj.getData();
                            TextView cityTv = view.findViewById(R.id.city);
                            TextView tempTv = view.findViewById(R.id.temp);
                            TextView weatherTv = view.findViewById(R.id.weather);
                            ImageView iconIv = view.findViewById(R.id.icon);
                            cityTv.setText(mWeather.getCity().getNameCn());
                            WeatherDay weatherDay = mWeather.getWeather();
                            // Shows the two values as "low/high", in the strings exactly as
                            // returned.
                            tempTv.setText(weatherDay.getLow() + "/" + weatherDay.getHigh());
                            String weather = weatherDay.getType();
                            weatherTv.setText(weather);
                            // The drawable comes from the type text, so an unrecognised type still
                            // gets the default icon.
                            iconIv.setImageDrawable(mContext.getResources().getDrawable(getIcon(weather)));
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * @param weather 天气类型字符串
     * @return 天气类型的图标资源id
     */
    private int getIcon(String weather) {
        // Checks run in order and the first match wins. Sleet (雨夹雪) is tested before rain (雨) and
        // snow (雪), because its text contains both. A type with both the haze (霾) and fog (雾)
        // terms gets the haze icon.
        if(weather.contains("雨夹雪")){
            return R.mipmap.sleet_icon;
        }
        if(weather.contains("多云")){
            return R.mipmap.overcast_icon;
        }
        if(weather.contains("霾")){
            return R.mipmap.haze_icon;
        }
        if(weather.contains("雾")){
            return R.mipmap.frog_icon;
        }
        if(weather.contains("雨")){
            return R.mipmap.rain_icon;
        }
        if(weather.contains("雪")){
            return R.mipmap.snow_icon;
        }
        if(weather.contains("风")){
            return R.mipmap.wind_iocn;
        }
        if(weather.contains("阴")){
            return R.mipmap.cloud_icon;
        }
        // Reached when none of the terms appear, for example a clear-sky type.
        return R.mipmap.fine_icon;

    }
}
