/*
 * Shows one episode of a series passed in the launching intent: it fills the text fields, loads
 * the poster, and lists one entry per episode in a horizontal strip. The intent must carry a
 * serializable "series" extra, and the optional "position" extra (default 1) picks the episode,
 * both for the number shown and for the play URL built once in onCreate. Buttons open the poster
 * full-screen with a shared-element transition, open the episode URL in a Custom Tab, share a
 * screenshot of the parent layout, or go back. Sharing on Android 6 and later first asks for
 * storage permissions, and onRequestPermissionsResult reports the outcome, offering the app
 * settings page on denial.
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
import android.widget.LinearLayout;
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
import com.app.kopi21.adapters.SeriesListAdapter;
import com.app.kopi21.models.SeriesModel;
import com.app.kopi21.utils.ScreenshotShare;
import com.app.kopi21.utils.GlideHelper;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

public class PreviewSeriesItem extends AppCompatActivity {

	/**
	 * Kept as a field so the permission callback can anchor its Snackbar here; it stays null if
	 * onCreate left early.
	 */
	private LinearLayout parentLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_series_item);

		// Leaving before any view lookup keeps the rest of onCreate from running without a model;
		// the return is needed because onBackPressed does not stop this method.
		if (!getIntent().hasExtra("series")) {
			onBackPressed();
			return;
		}

		final SeriesModel series = (SeriesModel) getIntent().getSerializableExtra("series");

		if (series == null) {
			onBackPressed();
			return;
		}

		List<SeriesModel> seriesModels = new ArrayList<>();
		// Replaces the placeholder "{insert 1 - N}", where N is the trimmed episode total, with
		// the position; for total "12" and position 3, "{insert 1 - 12}" becomes "3". A URL
		// without that exact text is used unchanged, and the result is fixed for this screen.
		final String currentEpisodeUrl =
				series.getPlayer_url().replace("{insert 1 - " + series.getTotal_episode().trim() + "}", String.valueOf(getIntent().getIntExtra("position", 1)));
		// The list holds the same model once per episode, e.g. 24 references for "24"; a
		// non-numeric total throws NumberFormatException, which nothing here catches.
		for (int i = 0; i < Integer.parseInt(series.getTotal_episode().trim()); i++) {
			seriesModels.add(series);
		}
		final RecyclerView.Adapter adapter = new SeriesListAdapter(this, seriesModels);
		adapter.notifyDataSetChanged();
		RecyclerView recyclerView = findViewById(R.id.fixedRecycler);
		GridLayoutManager layoutManager = new GridLayoutManager(this,
				1, GridLayoutManager.HORIZONTAL, false);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		recyclerView.setHasFixedSize(true);
		final AppCompatImageView thumbnail = findViewById(R.id.thumbnail);
		parentLayout = findViewById(R.id.parentView);
		final AppCompatImageButton shareBtn = findViewById(R.id.shareBtn);
		final AppCompatImageButton playBtn = findViewById(R.id.playBtn);
		AppCompatImageButton infoBtn = findViewById(R.id.infoBtn);
		AppCompatImageButton backBtn = findViewById(R.id.backBtn);
		shareBtn.setOnClickListener(v -> {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (isDestroyed()) {
					return;
				}
				// If either permission is missing, both are requested with request code 0 and
				// nothing is shared on this click, so the user taps again after granting.
				if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
						|| ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
						PackageManager.PERMISSION_GRANTED) {
					requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
							Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
				} else {
					ScreenshotShare.shareScreenshot(parentLayout, "");
				}
			} else {
				// Below Android 6 permissions are granted at install time, so the screenshot is
				// shared directly.
				ScreenshotShare.shareScreenshot(parentLayout, "");
			}
		});
		infoBtn.setOnClickListener(v -> {
			// The thumbnail view is the shared element under the name "shared", and the poster URL
			// travels as the "thumbnail" extra.
			ActivityOptions options =
					ActivityOptions.makeSceneTransitionAnimation(this, thumbnail, "shared");
			Intent intent = new Intent(this, FullViewPhoto.class).putExtra("thumbnail", series.getPoster());
			startActivity(intent, options.toBundle());
		});
		playBtn.setOnClickListener(v -> {
			CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
			builder.setToolbarColor(getResources().getColor(R.color.colorPrimary));
			// Opens the URL built in onCreate, then shows the full-screen and auto-rotate hint
			// while the tab loads.
			builder.build().launchUrl(this, Uri.parse(currentEpisodeUrl));
			Toast.makeText(this, "Tekan Video 2 Kali Untuk Menampilkan Full Screen.\n" +
					"Pastikan bahwa Sistem \"Putar Otomatis\" Pada Handphone Anda Telah Aktif.", Toast.LENGTH_LONG).show();
		});
		backBtn.setOnClickListener(v -> onBackPressed());
		final AppCompatTextView title = findViewById(R.id.titleMovie);
		final AppCompatTextView genre = findViewById(R.id.genreMovie);
		final AppCompatTextView epCount = findViewById(R.id.epCount);
		final AppCompatTextView epStatus = findViewById(R.id.epStatus);
		final AppCompatTextView epSub = findViewById(R.id.epSub);
		final AppCompatTextView content = findViewById(R.id.movieContent);
		title.setText(series.getTitle());
		// Removes the text "null" wherever it appears, so "Drama null" becomes "Drama "; a getter
		// that returns an actual null throws NullPointerException here.
		genre.setText(series.getGenre().replace("null", ""));
		// Shows the chosen episode position, not the total count.
		epCount.setText(String.valueOf(getIntent().getIntExtra("position", 1)));
		epStatus.setText(series.getStatus().replace("null", ""));
		epSub.setText(series.getSub().replace("null", ""));
		content.setText(series.getSummary().replace("null", ""));
		// The loading drawable stands in until the poster arrives, and no_image replaces it on
		// failure; with no poster URL the view keeps its layout defaults.
		if (series.getPoster() != null) {
			try {
				GlideHelper.with(this)
						.load(series.getPoster())
						.thumbnail(Glide.with(this).load(R.drawable.loading))
						.diskCacheStrategy(DiskCacheStrategy.DATA)
						.listener(new RequestListener<Drawable>() {
							@Override
							public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
								// Clears the placeholder background once the poster is ready;
								// returning false lets Glide still put the drawable into the view.
								thumbnail.setBackgroundResource(android.R.color.transparent);
								return false;
							}

							@Override
							public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
								// Returning false lets Glide go on to show the error drawable.
								return false;
							}
						})
						.error(R.drawable.no_image)
						.into(thumbnail);
			} catch (Exception e) {
				//ignored
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the first result decides, which is the read permission as requested above.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			Toast.makeText(this, "Permission granted.", Toast.LENGTH_LONG).show();
		} else {
			if (parentLayout != null) {
				Snackbar snackbar = Snackbar.make(parentLayout, "Permission is required.", Snackbar.LENGTH_LONG);
				snackbar.setAction("SETTINGS",
						v -> {
							Intent intent = new Intent();
							intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
							// The settings page is opened for a fixed package name; NEW_TASK is
							// set on the settings intent before it starts.
							Uri uri = Uri.fromParts("package", "com.app.kopi21", null);
							intent.setData(uri);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
						});
				snackbar.show();
			}
		}
	}
}
