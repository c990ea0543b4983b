/*
 * Pairs a City with a WeatherDay; both start null and change only through the setters.
 */
package cn.com.mivetia.bdy.basic.entity.weather;

public class Weather {
    private City city;
    private WeatherDay weather;

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public WeatherDay getWeather() {
        return weather;
    }

    public void setWeather(WeatherDay weather) {
        this.weather = weather;
    }
}
