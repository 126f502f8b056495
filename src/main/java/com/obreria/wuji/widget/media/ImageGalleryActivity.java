package com.obreria.wuji.widget.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obreria.wuji.R;
import com.obreria.wuji.base.activity.BaseActivity;

/**
 * Shows images full screen, one page each, starting at the tapped one, with "n/count" below; a tap
 * closes it. The images are paths, content:// URIs or web addresses.
 */
public class ImageGalleryActivity extends BaseActivity {

    private String[] images;

    public static void show(Context context, String image) {
        show(context, new String[]{image}, 0);
    }

    public static void showImage(Context context, String image) {
        show(context, image);
    }

    public static void showImages(Context context, String[] images, int position) {
        show(context, images, position);
    }

    public static void start(Context context, String[] images, int position) {
        show(context, images, position);
    }

    /**
     * The picker's preview of the images chosen so far.
     */
    public static void show(Activity activity, SelectOptions options, int position) {
        show(activity, Util.listToArray(options.getSelectedImages()), position);
    }

    public static void show(Context context, String[] images, int position) {
        Intent intent = new Intent(context, ImageGalleryActivity.class);
        intent.putExtra("images", images);
        intent.putExtra("position", position);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_gallery;
    }

    @Override
    protected void initData() {
        images = getIntent().getStringArrayExtra("images");
        if (images == null) {
            images = new String[0];
        }
        TextView index = findViewById(R.id.tv_index);
        ViewPager pager = findViewById(R.id.vp_image);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(v -> finish());
                getLoader().load(images[position]).into(image);
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                index.setText(String.format("%s/%s", position + 1, images.length));
            }
        });
        int position = Math.max(0, Math.min(getIntent().getIntExtra("position", 0), images.length - 1));
        pager.setCurrentItem(position, false);
        index.setText(String.format("%s/%s", position + 1, images.length));
    }
}
