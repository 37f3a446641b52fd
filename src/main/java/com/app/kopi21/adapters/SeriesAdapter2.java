/*
 * Feeds a RecyclerView whose first row is a rotating ad banner and whose other rows are
 * SeriesModel cards, so each adapter position is one ahead of its list index. When a network is
 * present, the banner holder reads Firebase Remote Config and parses a JSON list of banner links.
 * It then starts a Timer that runs BannerRotationTask2 every 60 seconds. The adapter's context,
 * bannerIndex and timer are package-visible so that task can read and update them. Series rows are
 * cleared and then bound with title, episode count and a Glide-loaded poster, and a tap opens
 * PreviewSeriesItem.
 */
package com.app.kopi21.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.kopi21.R;
import com.app.kopi21.activities.PreviewSeriesItem;
import com.app.kopi21.models.SeriesModel;
import com.app.kopi21.utils.GlideHelper;
import com.app.kopi21.utils.NetworkUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeriesAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<SeriesModel> seriesList;
    final Context context;
    /**
     * Counter shared with BannerRotationTask2, which wraps it to 0 when it reaches the link count
     * and increments it on the UI thread after each banner is shown.
     */
    int bannerIndex = 0;
    /**
     * Runs the banner rotation; a new banner holder cancels the one before it, and
     * BannerRotationTask2 cancels it once the activity is destroyed.
     */
    Timer timer;

    public SeriesAdapter2(Context context, List<SeriesModel> series) {
        this.context = context;
        this.seriesList = series;
    }

    @Override
    public int getItemCount() {
        // One extra row for the banner, so an empty series list still yields 1 item: the banner
        // alone.
        return seriesList.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // getItemViewType returns 0 only for position 0, so exactly that row gets a banner holder.
        if (viewType == 0) {
            return new BannerViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.banner_ads, viewGroup, false));
        } else {
            return new SeriesViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.series_card, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Banner holders need no binding here; their image is filled in by the timer task.
        if (holder instanceof SeriesViewHolder) {
            SeriesViewHolder seriesViewHolder = (SeriesViewHolder) holder;
            // Example: adapter position 3 maps to seriesList index 2.
            int seriesIndex = toSeriesIndex(seriesViewHolder.getAdapterPosition());
            seriesViewHolder.titleView.setText(null);
            seriesViewHolder.episodesView.setText(null);
            seriesViewHolder.thumbnailView.setImageDrawable(null);
            seriesViewHolder.episodesView.setVisibility(View.INVISIBLE);
            seriesViewHolder.thumbnailView.setBackgroundResource(R.drawable.no_image);
            seriesViewHolder.bind(seriesList.get(seriesIndex).getTitle(), seriesList.get(seriesIndex).getTotal_episode(), seriesList.get(seriesIndex).getPoster());
        }
    }

    // The banner occupies the first row, so list items are shifted by one
    private int toSeriesIndex(int adapterPosition) {
        return adapterPosition - 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the position itself, so every series row has its own view type. RecyclerView
        // pools holders by type, so a series holder is only reused at the same position.
        return position == 0 ? 0 : position;
    }

    class SeriesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final AppCompatTextView titleView;
        private final AppCompatTextView episodesView;
        private final AppCompatImageView thumbnailView;

        SeriesViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.titleTxt);
            episodesView = view.findViewById(R.id.episodesTxt);
            thumbnailView = view.findViewById(R.id.thumbnail);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The model travels as a Serializable extra, so SeriesModel must implement
            // Serializable.
            context.startActivity(new Intent(context, PreviewSeriesItem.class).putExtra("series", seriesList.get(toSeriesIndex(getAdapterPosition()))));
        }

        void bind(String title, String episodes, String movieThumbnail) {
            titleView.setText(HtmlCompat.fromHtml(title, HtmlCompat.FROM_HTML_MODE_COMPACT));
            // The episodes string is appended as it is; a null value is shown as "null".
            episodesView.setText("Total Episode : " + episodes);
            episodesView.setVisibility(View.VISIBLE);
            if (movieThumbnail != null) {
                if (context != null) {
                    try {
                        // Same request as the movie cards: the loading thumbnail shows until the
                        // poster arrives, no_image appears on error, and any exception while
                        // building the request is swallowed.
                        GlideHelper.with(context)
                                .load(movieThumbnail)
                                .thumbnail(Glide.with(context).load(R.drawable.loading))
                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        // Drops the no_image background once the poster is ready;
                                        // returning false lets Glide still set the image.
                                        thumbnailView.setBackgroundResource(android.R.color.transparent);
                                        return false;
                                    }
                                })
                                .error(R.drawable.no_image)
                                .into(thumbnailView);
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {

        // Enclosing adapter, reached by the banner rotation task
        final SeriesAdapter2 adapter = SeriesAdapter2.this;
        private final FirebaseRemoteConfig remoteConfig;
        AppCompatImageView bannerView;

        BannerViewHolder(View view) {
            super(view);
            bannerView = view.findViewById(R.id.banner);
            // Settings and defaults are applied asynchronously before the fetch. The 60-second
            // minimum fetch interval limits how often creating a new holder leads to a real
            // network fetch.
            remoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings.Builder configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(60L);
            remoteConfig.setConfigSettingsAsync(configSettings.build());
            remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
            if (NetworkUtils.isNetworkConnected(context)) {
                // The listener runs whether or not the fetch succeeded, so on failure the already
                // activated or default values decide. "isToFetch" gates the banner, and "bUri"
                // must hold a JSON object with a "links" array.
                remoteConfig.fetchAndActivate().addOnCompleteListener(task -> {
                    if (remoteConfig.getBoolean("isToFetch")) {
                        try {
                            JSONObject mainObjects = new JSONObject(remoteConfig.getString("bUri"));
                            JSONArray links = mainObjects.getJSONArray("links");
                            // An empty links array starts nothing and leaves any running timer as
                            // it is, which also keeps the task from calling nextInt(0).
                            if (links.length() > 0) {
                                if (timer != null) {
                                    timer.cancel();
                                }
                                timer = new Timer();
                                // Inside the lambda, this is the BannerViewHolder. A delay of 0
                                // shows a banner at once, then one every 60000 ms (60 seconds).
                                timer.scheduleAtFixedRate(new BannerRotationTask2(this, links), 0L, 60000L);
                            }
                        } catch (JSONException e) {
                            // Malformed "bUri" JSON is only logged, so no rotation starts for this
                            // holder.
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                // Without a network there is no fetch and no timer, and GONE removes the banner's
                // space from the first row.
                bannerView.setVisibility(View.GONE);
            }
        }
    }
}
