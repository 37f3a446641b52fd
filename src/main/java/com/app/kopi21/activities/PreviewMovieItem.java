/*
 * Detail screen for one movie. It needs a serializable "movie" and a serializable "movieList"
 * extra and leaves at once without them. It fills the text views and a rating bar from the
 * MovieModel, shows the list in a horizontal strip, and loads the poster. The buttons share a
 * screenshot once storage permissions are held, open the poster in FullViewPhoto with a
 * shared-element transition, open the player URL in a Custom Tab, or go back.
 * onRequestPermissionsResult reports a denial with a snackbar that links to this app's settings.
 */
package com.app.kopi21.activities;

import android.Manifest;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.app.kopi21.R;
import com.app.kopi21.adapters.MovieAdapter2;
import com.app.kopi21.models.MovieModel;
import com.app.kopi21.utils.GlideHelper;
import com.app.kopi21.utils.ScreenshotShare;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

public class PreviewMovieItem extends AppCompatActivity {

    /**
     * Kept as a field because the permission result uses it as the snackbar's anchor, and the
     * share button passes it to ScreenshotShare.
     */
    private LinearLayout parentLayout;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_movie_item);
        // Both checks return right after onBackPressed, so none of the view setup below runs with
        // missing data.
        if (!getIntent().hasExtra("movie") || !getIntent().hasExtra("movieList")) {
            onBackPressed();
            return;
        }
        MovieModel movieModel = (MovieModel) getIntent().getSerializableExtra("movie");
        // A raw, unchecked cast. Elements are treated as MovieModel only when the adapter reads
        // them.
        List<MovieModel> list = (List) getIntent().getSerializableExtra("movieList");
        if (movieModel == null || list == null) {
            onBackPressed();
            return;
        }
        MovieAdapter2 movieAdapter = new MovieAdapter2(this, list, true);
        RecyclerView recyclerView = findViewById(R.id.fixedRecycler);
        // A span count of 1 with horizontal orientation gives a single row that scrolls sideways.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(movieAdapter);
        recyclerView.setHasFixedSize(true);
        RatingBar ratingBar = findViewById(R.id.rateBar);
        AppCompatImageView thumbnail = findViewById(R.id.thumbnail);
        parentLayout = findViewById(R.id.parentView);
        AppCompatImageButton shareButton = findViewById(R.id.shareBtn);
        AppCompatImageButton playButton = findViewById(R.id.playBtn);
        AppCompatImageButton infoButton = findViewById(R.id.infoBtn);
        AppCompatImageButton backButton = findViewById(R.id.backBtn);
        AppCompatTextView titleText = findViewById(R.id.titleMovie);
        AppCompatTextView genreText = findViewById(R.id.genreMovie);
        AppCompatTextView yearText = findViewById(R.id.yearMovie);
        AppCompatTextView timeText = findViewById(R.id.timeMovie);
        AppCompatTextView countryText = findViewById(R.id.countryMovie);
        AppCompatTextView rateText = findViewById(R.id.rateTxt);
        AppCompatTextView contentText = findViewById(R.id.movieContent);
        String playerUri = movieModel.getPlayerUri();
        // Only the first comma-separated country is shown, so "USA, UK" displays "USA".
        String[] countries = movieModel.getCountry().split(",");
        titleText.setText(movieModel.getTitle());
        // Removes every literal "null" text from the value before it is shown. The runtime and
        // plot lines below do the same.
        genreText.setText(movieModel.getGenre().replace("null", ""));
        // Keeps only digits and dots, so "(2019)" shows as "2019".
        yearText.setText(movieModel.getYear().replaceAll("[^\\d.]", ""));
        timeText.setText(movieModel.getRuntime().replace("null", ""));
        countryText.setText(countries[0]);
        // The plot is shown as HTML, so any markup in it is rendered rather than printed.
        contentText.setText(Html.fromHtml(movieModel.getPlot().replace("null", "")));
        // A rating that does not parse as a float throws here, which ends onCreate. The bar gets
        // half the ten-point value, so "7.4" shows the text 7.4 and a bar rating of 3.7.
        float rating = Float.parseFloat(movieModel.getImdbRate().replace("null", ""));
        rateText.setText(String.valueOf(rating));
        ratingBar.setRating(rating / 2.0f);
        shareButton.setOnClickListener(view -> {
            // Runtime checks apply only from API 23. Below that the share goes straight ahead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (isDestroyed()) {
                    return;
                }
                // When either storage permission is missing, both are requested and this tap
                // shares nothing. The user has to tap share again after granting.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                    return;
                }
            }
            ScreenshotShare.shareScreenshot(parentLayout, "");
        });
        infoButton.setOnClickListener(view -> {
            // The poster view animates into the next screen under the transition name "shared".
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(this, thumbnail, "shared");
            // FullViewPhoto reads the poster URL from the "thumbnail" extra.
            startActivity(new Intent(PreviewMovieItem.this, FullViewPhoto.class).putExtra("thumbnail", movieModel.getPoster()), options.toBundle());
        });
        playButton.setOnClickListener(view -> {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setToolbarColor(getResources().getColor(R.color.colorPrimary));
            // Opens the movie's player URL in a Custom Tab with a colorPrimary toolbar, then shows
            // a long hint toast.
            builder.build().launchUrl(this, Uri.parse(playerUri));
            Toast.makeText(this, "Tekan Video 2 Kali Untuk Menampilkan Full Screen.\nPastikan bahwa Sistem \"Putar Otomatis\" Pada Handphone Anda Telah Aktif.", Toast.LENGTH_LONG).show();
        });
        backButton.setOnClickListener(view -> onBackPressed());
        // Poster loading mirrors FullViewPhoto: the loading drawable shows until the image is
        // ready, and no_image shows on failure.
        if (movieModel.getPoster() != null) {
            try {
                GlideHelper.with(this).load(movieModel.getPoster()).thumbnail(Glide.with(this).load(R.drawable.loading)).diskCacheStrategy(DiskCacheStrategy.DATA).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Clears the view's background once the image is ready, so the background
                        // no longer shows around the poster.
                        thumbnail.setBackgroundResource(android.R.color.transparent);
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }
                }).error(R.drawable.no_image).into(thumbnail);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked. An empty result array, which happens when the request
        // is cancelled, counts as a denial.
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            if (parentLayout != null) {
                Snackbar snackbar = Snackbar.make(parentLayout, "Permission is required.", Snackbar.LENGTH_LONG);
                snackbar.setAction("SETTINGS", view -> {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The snackbar action opens the system details page for the package
                    // "com.app.kopi21". The NEW_TASK flag starts Settings in its own task.
                    Uri uri = Uri.fromParts("package", "com.app.kopi21", null);
                    intent.setData(uri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                });
                snackbar.show();
            }
            return;
        }
        Toast.makeText(this, "Permission granted.", Toast.LENGTH_LONG).show();
    }
}
