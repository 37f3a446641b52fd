/*
 * Shows one image full screen. onCreate wires the back button to onBackPressed, then loads the URL
 * from the "thumbnail" string extra into the thumbnailFull view through GlideHelper. While it
 * loads, the loading drawable shows as a thumbnail request, and no_image shows if the load fails.
 */
package com.app.kopi21.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.app.kopi21.R;
import com.app.kopi21.utils.GlideHelper;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;

public class FullViewPhoto extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_full_view_photo);
        AppCompatImageButton backBtn = findViewById(R.id.backBtn);
        backBtn.setOnClickListener(view -> onBackPressed());
        // Without the extra nothing is requested, and the view keeps whatever the layout gives it.
        if (getIntent().hasExtra("thumbnail")) {
            try {
                // DiskCacheStrategy.DATA keeps the fetched source data on disk. Both listener
                // callbacks return false, so Glide still sets the loaded image, or the error
                // drawable, itself.
                GlideHelper.with(this).load(getIntent().getStringExtra("thumbnail")).thumbnail(Glide.with(this).load(R.drawable.loading)).diskCacheStrategy(DiskCacheStrategy.DATA).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }
                }).error(R.drawable.no_image).into((AppCompatImageView) findViewById(R.id.thumbnailFull));
            } catch (Exception ignored) {
            }
        }
    }
}
