/*
 * Holds five int identifiers for named XML entries as compile-time constants; the private
 * constructor blocks instantiation.
 */
package com.obreria.wuji;

public final class R$xml {
    public static final int admob_download_paths = 2132017152;
    public static final int app_widget_day_write = 2132017153;
    public static final int app_widget_weather = 2132017154;
    public static final int provider_paths = 2132017155;
    public static final int wuji_diary = 2132017161;

    private R$xml() {
    }
}
