/*
 * Lists a banner row at position 0, followed by one movie card per list entry. Building the banner
 * holder reads Firebase Remote Config. When the isToFetch flag is on and bUri holds a non-empty
 * links array, it starts a Timer that runs BannerRotationTask every minute, and that task reads
 * the package-private context, timer and rotationIndex fields. Movie cards show the title, rating
 * and poster, and a tap opens PreviewMovieItem with the movie and the whole list.
 */
package com.app.kopi21.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.kopi21.R;
import com.app.kopi21.activities.PreviewMovieItem;
import com.app.kopi21.models.MovieModel;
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

import java.io.Serializable;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MixedMovieAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read and changed by BannerRotationTask, both on the timer thread and on the UI thread.
     */
    int rotationIndex = 0;
    /**
     * Runs the banner rotation; a new banner holder cancels the one before it, and
     * BannerRotationTask cancels it once the activity is destroyed.
     */
    Timer timer;
    /**
     * Held by reference, not copied; a position p above 0 shows movies.get(p - 1).
     */
    private final List<MovieModel> movies;
    /**
     * Must be an AppCompatActivity, since BannerRotationTask casts it to reach isDestroyed and
     * runOnUiThread.
     */
    final Context context;

    public MixedMovieAdapter(Context context, List<MovieModel> movies) {
        this.context = context;
        this.movies = movies;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Type 0 comes only from position 0, and every other type builds a movie card.
        if (type == 0) {
            return new BannerViewHolder(LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.banner_ads, parent, false));
        } else {
            return new MovieCardViewHolder(LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.movie_card, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The banner holder needs nothing at bind time because all its setup runs in its
        // constructor.
        if (holder instanceof MovieCardViewHolder) {
            MovieCardViewHolder movieViewHolder = ((MovieCardViewHolder) holder);
            // Subtracting 1 skips the banner row, so adapter position 3 shows movies.get(2).
            int index = movieIndex(movieViewHolder.getAdapterPosition());
            // Holders are reused, so the previous movie's text, rating and image are cleared
            // before the new poster arrives.
            movieViewHolder.titleText.setText(null);
            movieViewHolder.rateText.setText(null);
            movieViewHolder.rateBar.setVisibility(View.INVISIBLE);
            movieViewHolder.thumbnail.setImageDrawable(null);
            movieViewHolder.thumbnail.setBackgroundResource(R.drawable.no_image);
            movieViewHolder.bind(movies.get(index).getTitle(),
                    movies.get(index).getImdbRate(),
                    movies.get(index).getPoster());
        }
    }

    @Override
    public int getItemCount() {
        // One extra row is counted for the banner, so an empty list still yields one item.
        return movies.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) return 0;
        // Non-zero positions return themselves, so positions 1, 2 and 3 give types 1, 2 and 3,
        // each of which becomes a movie card.
        return position;
    }

    private int movieIndex(int position) {
        return position - 1;
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {

        private final FirebaseRemoteConfig remoteConfig;
        AppCompatImageView bannerImage;

        BannerViewHolder(View itemView) {
            super(itemView);
            remoteConfig = FirebaseRemoteConfig.getInstance();
            bannerImage = itemView.findViewById(R.id.banner);
            FirebaseRemoteConfigSettings.Builder configSettings = new FirebaseRemoteConfigSettings.Builder();
            // Fetched values count as fresh for 60 seconds, so fetches within that window can
            // reuse the last result.
            configSettings.setMinimumFetchIntervalInSeconds(60);
            remoteConfig.setConfigSettingsAsync(configSettings.build());
            // Defaults from the XML resource answer getBoolean and getString until fetched values
            // are activated.
            remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
            // When offline, the banner is hidden and no timer starts.
            if (NetworkUtils.isNetworkConnected(context)) {
                // The listener runs whether or not the fetch succeeded, and then reads whichever
                // values are active.
                remoteConfig.fetchAndActivate().addOnCompleteListener(task -> {
                    if (remoteConfig.getBoolean("isToFetch")) {
                        try {
                            // bUri must parse as a JSON object with a "links" array whose entries
                            // carry url and redirect; malformed JSON is printed and no timer
                            // starts.
                            JSONArray bannerArray = new JSONObject(remoteConfig
                                    .getString("bUri"))
                                    .getJSONArray("links");
                            if (bannerArray.length() > 0) {
                                if (timer != null) {
                                    timer.cancel();
                                }
                                timer = new Timer();
                                // There is no initial delay, and the period is 1000 * 60 = 60000
                                // ms, one minute.
                                timer
                                        .scheduleAtFixedRate(
                                                new BannerRotationTask(this, MixedMovieAdapter.this, bannerArray), 0, 1000 * 60);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                bannerImage.setVisibility(View.GONE);
            }
        }
    }

    class MovieCardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final AppCompatTextView titleText, rateText;
        private final AppCompatImageView thumbnail;
        private final AppCompatRatingBar rateBar;

        MovieCardViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.titleTxt);
            rateText = itemView.findViewById(R.id.rateTxt);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            rateBar = itemView.findViewById(R.id.rateBar);
            itemView.setOnClickListener(this);
        }

        /**
         * rate must parse as a float, otherwise NumberFormatException escapes bind; the bar shows
         * half of it, so "7.4" gives 3.7.
         */
        void bind(String title, String rate, String poster) {
            titleText.setText(HtmlCompat.fromHtml(title, HtmlCompat.FROM_HTML_MODE_COMPACT));
            float imdbRate = Float.parseFloat(rate);
            rateText.setText(String.valueOf(imdbRate));
            rateBar.setRating(imdbRate / 2);
            rateBar.setVisibility(View.VISIBLE);
            // The loading drawable serves as the thumbnail and no_image as the error image.
            if (poster != null && context != null) {
                try {
                    GlideHelper.with(context)
                            .load(poster)
                            .thumbnail(Glide.with(context).load(R.drawable.loading))
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                // Clears the no_image background set in onBindViewHolder once the
                                // poster is ready; returning false still lets Glide put the image
                                // into the view.
                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    thumbnail.setBackgroundResource(android.R.color.transparent);
                                    return false;
                                }

                            })
                            .error(R.drawable.no_image)
                            .into(thumbnail);
                } catch (Exception e) {
                    // do nothing
                }
            }
        }

        /**
         * The tapped movie is found from the adapter position minus 1, and the whole list is sent
         * along with it.
         */
        @Override
        public void onClick(View view) {
            // The cast throws ClassCastException unless the list is Serializable.
            context.startActivity(new Intent(context, PreviewMovieItem.class)
                    .putExtra("movie", movies.get(movieIndex(getAdapterPosition())))
                    .putExtra("movieList", (Serializable) movies));
        }
    }

}
