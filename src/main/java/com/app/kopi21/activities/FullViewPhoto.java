package com.app.kopi21.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;

import c.b.a.e_2;
import c.b.a.s.g_2;
import c.b.a.s.l.h_2;

import com.app.kopi21.R;
import com.app.kopi21.utils.GlideHelper;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.n.j_2;
import com.bumptech.glide.load.n.q;

/**
 * Shows one image full screen; its address comes from the "thumbnail" string extra set by
 * PreviewMovieItem.
 */
public class FullViewPhoto extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_full_view_photo);
        AppCompatImageButton backBtn = findViewById(R.id.backBtn);
        backBtn.setOnClickListener(view -> onBackPressed());
        // Without the extra nothing is loaded, and only the back button works.
        if (getIntent().hasExtra("thumbnail")) {
            // Any exception while setting up the load is dropped, leaving the view empty.
            try {
                GlideHelper.with(this).a_6(getIntent().getStringExtra("thumbnail")).a_6(e_2.a(this).a(Integer.valueOf(R.drawable.loading))).a(j_2.c).b_5(new g_2<Drawable>() {
                    @Override
                    public boolean a(Drawable drawable, Object model, h_2<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Both listener methods return false, so the default handling still places
                        // the image or the fallback on the view.
                        return false;
                    }

                    @Override
                    public boolean a(q e, Object model, h_2<Drawable> target, boolean isFirstResource) {
                        return false;
                    }
                }).a(R.drawable.no_image).a((AppCompatImageView) findViewById(R.id.thumbnailFull));
            } catch (Exception ignored) {
            }
        }
    }
}
