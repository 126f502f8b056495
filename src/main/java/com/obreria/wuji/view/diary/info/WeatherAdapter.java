/*
 * Lists the weather choices read from the weather.json asset and draws each as an icon. The item
 * at index state is tinted with the highlight color and the rest with fixed colors.
 */
package com.obreria.wuji.view.diary.info;

import android.content.Context;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obreria.wuji.R;
import com.obreria.wuji.model.Weather;

import java.lang.reflect.Type;
import java.util.List;

import app.list.HeaderFooterAdapter;
import app.list.ItemViewHolder;

import app.util.AppSettings;
import app.util.AssetReader;

class WeatherAdapter extends HeaderFooterAdapter<Weather> {

    private AppSettings settings;

    WeatherAdapter(Context context, int color) {
        super(context, 0);
        this.color = color;
        settings = AppSettings.getInstance();
        // -1 means no item is highlighted; other values are list indexes.
        state = -1;
        Type type = new TypeToken<List<Weather>>() {
        }.getType();
        // Gson parses the asset text as a List of Weather, and that list becomes the adapter's
        // items.
        List<Weather> weathers = new Gson().fromJson(AssetReader.getInstance().readAsset("weather.json"), type);
        appendItems(weathers);
    }

    @Override
    protected int getLayoutId(int i) {
        return R.layout.item_weather;
    }

    @Override
    protected void bindItem(ItemViewHolder viewHolder, Weather weather, int i) {
        ImageView imageView = viewHolder.getImageView(R.id.image);

        // With null type and package, getIdentifier needs a fully qualified name in the icon
        // string; an unmatched name yields 0.
        int resId = context.getResources().getIdentifier(weather.getIcon(), null, null);
        imageView.setImageResource(resId);

        // The highlight uses the night resource color at night, otherwise the color passed at
        // construction.
        if (i == state) {
            imageView.setColorFilter(settings.isNightTheme() ? context.getResources().getColor(R.color.item_night) : color);
        } else {
            if (settings.isNightTheme()) {
                imageView.setColorFilter(0xfff0f0f0);
            } else {
                imageView.setColorFilter(0xff333333);
            }
        }
    }
}
