package com.obreria.wuji.widget.media;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.obreria.wuji.R;
import com.obreria.wuji.base.activity.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops the picked image to the options' width:height (the middle part), scaled to that size, and
 * returns its file as "crop_path" (request code 4). A size of 0 keeps the image's own.
 */
public class CropActivity extends BaseActivity {

    private Bitmap source;

    public static void show(Fragment fragment, SelectOptions selectOptions) {
        fragment.startActivityForResult(new Intent(fragment.getContext(), CropActivity.class)
                .putExtra("path", selectOptions.getSelectedImages().get(0))
                .putExtra("crop_width", selectOptions.getCropWidth())
                .putExtra("crop_height", selectOptions.getCropHeight()), 4);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_crop;
    }

    @Override
    protected void initData() {
        String path = getIntent().getStringExtra("path");
        try (InputStream in = path.startsWith("content:")
                ? getContentResolver().openInputStream(Uri.parse(path)) : new java.io.FileInputStream(path)) {
            source = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (source == null) {
            finish();
            return;
        }
        ImageView image = new ImageView(this);
        image.setImageBitmap(source);
        ((FrameLayout) findViewById(R.id.cropLayout)).addView(image, 0);
        findViewById(R.id.tv_crop).setOnClickListener(v -> crop());
    }

    private void crop() {
        int cropWidth = getIntent().getIntExtra("crop_width", 0);
        int cropHeight = getIntent().getIntExtra("crop_height", 0);
        int width = cropWidth > 0 ? cropWidth : source.getWidth();
        int height = cropHeight > 0 ? cropHeight : source.getHeight();
        // the largest middle part with the asked proportions
        float scale = Math.min(source.getWidth() / (float) width, source.getHeight() / (float) height);
        int partWidth = Math.round(width * scale);
        int partHeight = Math.round(height * scale);
        Bitmap part = Bitmap.createBitmap(source, (source.getWidth() - partWidth) / 2,
                (source.getHeight() - partHeight) / 2, partWidth, partHeight);
        Bitmap cropped = Bitmap.createScaledBitmap(part, width, height, true);
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            finish();
            return;
        }
        setResult(Activity.RESULT_OK, new Intent().putExtra("crop_path", file.getAbsolutePath()));
        finish();
    }
}
