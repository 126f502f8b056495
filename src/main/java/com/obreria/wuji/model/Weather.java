package com.obreria.wuji.model;

/**
 * A weather of assets/weather.json; icon is a resource name "package:type/name". Equal by id.
 */
public class Weather {
    private int id;
    private String icon;
    private String weather;

    public Weather(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Weather && ((Weather) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
