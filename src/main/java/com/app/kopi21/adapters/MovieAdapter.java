/*
 * Lists a carousel header of series at position 0, followed by one movie card per list entry. The
 * header holder loads series with Volley in two stages. A request for the 25 newest series returns
 * ids, then one details request per id adds a SeriesModel to a list shared with SeriesAdapter.
 * Once that list is non-empty, the cover-flow gets the adapter and a CarouselScrollListener. The
 * detached flag, set when the adapter leaves its RecyclerView, makes pending callbacks stop. The
 * progressBar field links the two holder kinds: the header shows it and a movie card built later
 * hides it.
 */
package com.app.kopi21.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextSwitcher;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.app.kopi21.R;
import com.app.kopi21.activities.PreviewMovieItem;
import com.app.kopi21.models.MovieModel;
import com.app.kopi21.models.SeriesModel;
import com.app.kopi21.utils.GlideHelper;
import com.app.kopi21.utils.NetworkUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import it.moondroid.coverflow.components.ui.containers.FeatureCoverFlow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MovieAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until a header holder is built; after that it points at that header's movieProgress
     * view.
     */
    private ProgressBar progressBar;
    private final List<MovieModel> movies;
    /**
     * Set once and never cleared, so after a detach no later response adds series or starts new
     * requests.
     */
    private boolean detached = false;
    private final Context context;

    public MovieAdapter(Context context, List<MovieModel> movies) {
        this.context = context;
        this.movies = movies;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Type 0 comes only from position 0.
        if (type == 0) {
            return new CarouselHeaderViewHolder(LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.carousel_header, parent, false));
        } else {
            return new MovieViewHolder(LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.movie_card, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MovieViewHolder) {
            MovieViewHolder movieViewHolder = ((MovieViewHolder) holder);
            // Subtracting 1 skips the header row, so adapter position 1 shows movies.get(0).
            int index = movieIndex(movieViewHolder.getAdapterPosition());
            // Holders are reused, so the last movie's text, rating and image are cleared before
            // the new poster arrives.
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
        // One extra row is counted for the header, so an empty list still yields the carousel.
        return movies.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            // Each non-zero position is its own view type, so positions 1 and 2 give types 1 and
            // 2, both movie cards.
            return position;
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);

        // Volley callbacks that are still pending check this flag and return early.
        detached = true;
    }

    private int movieIndex(int position) {
        return position - 1;
    }

    class MovieViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final AppCompatTextView titleText, rateText;
        private final AppCompatImageView thumbnail;
        private final AppCompatRatingBar rateBar;

        MovieViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.titleTxt);
            rateText = itemView.findViewById(R.id.rateTxt);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            rateBar = itemView.findViewById(R.id.rateBar);
            // Hides the header's movie spinner only if the header was built first and the spinner
            // is still showing, so the spinner disappears when the first movie card is created.
            if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
            itemView.setOnClickListener(this);
        }

        void bind(String title, String rate, String poster) {
            // The rate is parsed before any view changes, so a non-numeric rate throws
            // NumberFormatException and leaves the card cleared.
            float imdbRate = Float.parseFloat(rate);
            titleText.setText(HtmlCompat.fromHtml(title, HtmlCompat.FROM_HTML_MODE_COMPACT));
            rateText.setText(String.valueOf(imdbRate));
            // The bar takes half the rate, so 8.2 gives 4.1.
            rateBar.setRating(imdbRate / 2);
            rateBar.setVisibility(View.VISIBLE);
            // Glide loads the poster with the loading drawable as the thumbnail and no_image on
            // error.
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

                                // Clears the no_image background once the poster is ready;
                                // returning false still lets Glide set the image.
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

        @Override
        public void onClick(View view) {
            // The cast throws ClassCastException unless the list is Serializable.
            // The whole list is sent along with the chosen movie.
            context.startActivity(new Intent(context, PreviewMovieItem.class)
                    .putExtra("movie", movies.get(movieIndex(getAdapterPosition())))
                    .putExtra("movieList", (Serializable) movies));
        }
    }

    class CarouselHeaderViewHolder extends RecyclerView.ViewHolder {

        /**
         * TextSwitcher alternates between two views made by the factory set in the constructor.
         */
        final TextSwitcher titleSwitcher;
        private final AppCompatTextView noSeriesText;
        final AppCompatImageView forwardButton, previousButton;
        final FeatureCoverFlow carousel;
        private final ProgressBar progressBar;
        /**
         * Shared by reference with SeriesAdapter and CarouselScrollListener, and filled only by
         * the details callbacks.
         */
        final List<SeriesModel> series = new ArrayList<>();
        private SeriesAdapter seriesAdapter;
        /**
         * Failed loads retried so far; three at most.
         */
        private int retries;

        CarouselHeaderViewHolder(View itemView) {
            super(itemView);
            titleSwitcher = itemView.findViewById(R.id.title);
            noSeriesText = itemView.findViewById(R.id.noSeries);
            forwardButton = itemView.findViewById(R.id.forward);
            previousButton = itemView.findViewById(R.id.previous);
            carousel = itemView.findViewById(R.id.carouselView);
            progressBar = itemView.findViewById(R.id.seriesProgress);
            // Written to the adapter's field so that a movie card built later can hide this
            // spinner.
            MovieAdapter.this.progressBar = itemView.findViewById(R.id.movieProgress);
            MovieAdapter.this.progressBar.setVisibility(View.VISIBLE);
            // The adapter gets this same list, so entries added later show once it is set on the
            // carousel or notified.
            seriesAdapter = new SeriesAdapter(context, series);
            Animation animIn = AnimationUtils.loadAnimation(context, R.anim.slide_in_top);
            Animation animOut = AnimationUtils.loadAnimation(context, R.anim.slide_out_bottom);
            titleSwitcher.setInAnimation(animIn);
            titleSwitcher.setOutAnimation(animOut);
            // Title views are inflated from item_title against the switcher without being attached
            // to it.
            titleSwitcher.setFactory(() -> LayoutInflater.from(context).inflate(R.layout.item_title, titleSwitcher, false));
            // Loading starts as soon as the holder is built, so every new header holder sends its
            // own requests.
            loadSeries();
        }

        void loadSeries() {
            // Clearing and notifying first empties the carousel before new entries arrive.
            series.clear();
            seriesAdapter.notifyDataSetChanged();
            noSeriesText.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            RequestQueue requestQueue = NetworkUtils.requestQueue(context);
            // Expects a JSON array of objects that each have an "id" field.
            Request<JSONArray> seriesRequest = new JsonArrayRequest(Request.Method.GET,
                    NetworkUtils.apiUrl() + "series/newest?limit=25",
                    null,
                    response -> {
                        // A null response shows a toast; an empty array runs no iterations and
                        // changes nothing more.
                        if (response == null) {
                            Toast.makeText(context, "No more item to load.", Toast.LENGTH_SHORT).show();
                        } else {
                            for (int i = 0; i < response.length(); i++) {
                                try {
                                    // Returning here stops queuing the remaining details requests
                                    // once the adapter is detached.
                                    if (detached) return;
                                    // A missing id throws JSONException, which is caught per
                                    // entry, so the other ids still get their requests.
                                    String id = response.getJSONObject(i).getString("id");
                                    RequestQueue seriesQueue = NetworkUtils.requestQueue(context);
                                    // One request is sent per id, so 25 ids give 25 requests, and
                                    // series are added in the order their responses arrive.
                                    Request<JSONArray> detailsRequest = new JsonArrayRequest(Request.Method.GET,
                                            NetworkUtils.apiUrl() + "series/id/" + id,
                                            null,
                                            detailsResponse -> {
                                                try {
                                                    if (detached) return;
                                                    // Only the first element is read; if any of the nine
                                                    // keys is missing, getString throws, the error is
                                                    // logged below and this series is skipped.
                                                    JSONObject object = detailsResponse.getJSONObject(0);
                                                    SeriesModel seriesModel = new SeriesModel(object.getString("id"),
                                                            object.getString("title"),
                                                            object.getString("poster"),
                                                            object.getString("genre"),
                                                            object.getString("summary"),
                                                            object.getString("status"),
                                                            object.getString("total_episode"),
                                                            object.getString("sub"),
                                                            object.getString("player_url"));
                                                    // contains relies on SeriesModel.equals, so a series
                                                    // already in the list is not added twice.
                                                    if (!series.contains(seriesModel)) {
                                                        series.add(seriesModel);
                                                    }
                                                } catch (Exception e) {
                                                    Log.wtf("WTF", e.getMessage());
                                                }
                                                // Runs after every details response, including ones
                                                // whose parsing failed, so the adapter and listener
                                                // are set again each time while the list is
                                                // non-empty.
                                                if (!series.isEmpty()) {
                                                    noSeriesText.setVisibility(View.GONE);
                                                    progressBar.setVisibility(View.GONE);
                                                    carousel.setAdapter(seriesAdapter);
                                                    carousel.setOnScrollPositionListener(new CarouselScrollListener(this));
                                                }
                                            },
                                            error -> Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show());
                                    // The response is not cached and the queue cache is emptied,
                                    // so each request goes to the network.
                                    detailsRequest.setShouldCache(false);
                                    seriesQueue.getCache().clear();
                                    seriesQueue.add(detailsRequest);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    },
                    error -> {
                        // retries++ compares the old value, so errors at counts 0, 1 and 2 reload
                        // and the fourth error returns.
                        if (detached || retries++ >= 3) return;
                        // Retries immediately, three times at most, until a response arrives or
                        // the adapter is detached. Each retry clears the list again.
                        loadSeries(); // load series until response received
                    });
            seriesRequest.setShouldCache(false);
            requestQueue.getCache().clear();
            requestQueue.add(seriesRequest);
        }

    }

}
