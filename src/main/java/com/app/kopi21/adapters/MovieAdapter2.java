/*
 * Binds a list of MovieModel items to movie_card rows. Each row shows the title rendered from
 * HTML, the rating as text and as stars, and the poster loaded by Glide over a no_image
 * background. Tapping a row opens PreviewMovieItem with the tapped movie and the whole list as
 * extras. The backEnabled flag makes cards wrap their width and makes a tap first call
 * onBackPressed on the hosting activity, which must then be an AppCompatActivity.
 */
package com.app.kopi21.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.kopi21.R;
import com.app.kopi21.activities.PreviewMovieItem;
import com.app.kopi21.models.MovieModel;
import com.app.kopi21.utils.GlideHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.Serializable;
import java.util.List;

public class MovieAdapter2 extends RecyclerView.Adapter<MovieAdapter2.MovieViewHolder> {

    private final List<MovieModel> movieList;
    private final Context context;
    /**
     * When true, cards wrap their content width and a tap backs out of the current screen before
     * the preview opens.
     */
    private final boolean backEnabled;

    public MovieAdapter2(Context context, List<MovieModel> movieList, boolean backEnabled) {
        this.context = context;
        this.backEnabled = backEnabled;
        this.movieList = movieList;
    }

    @Override
    public void onBindViewHolder(MovieViewHolder holder, int pos) {

        // Reads the holder's current adapter position rather than the pos argument. Every view is
        // reset before bind, so a recycled holder does not keep showing the previous movie's
        // title, rating or poster while the new one loads.
        int position = holder.getAdapterPosition();
        holder.titleView.setText(null);
        holder.rateView.setText(null);
        holder.rateBar.setVisibility(View.INVISIBLE);
        holder.thumbnailView.setImageDrawable(null);
        holder.thumbnailView.setBackgroundResource(R.drawable.no_image);
        holder.bind(movieList.get(position).getTitle(), movieList.get(position).getImdbRate(), movieList.get(position).getPoster());

    }

    @Override
    public MovieViewHolder onCreateViewHolder(ViewGroup p, int viewType) {
        return new MovieViewHolder(LayoutInflater.from(p.getContext()).inflate(R.layout.movie_card, p, false));
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public long getItemId(int position) {
        // Stable ids are not enabled here, so this returns the base RecyclerView.NO_ID.
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return movieList.size();
    }

    class MovieViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final AppCompatTextView titleView;
        private final AppCompatTextView rateView;
        private final AppCompatImageView thumbnailView;
        private final AppCompatRatingBar rateBar;

        MovieViewHolder(View view) {
            super(view);
            LinearLayout parentView = view.findViewById(R.id.parentView);
            if (backEnabled) {
                // Editing the inflated params in place changes this card's width before layout;
                // without backEnabled the width from the layout file stays.
                parentView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            titleView = view.findViewById(R.id.titleTxt);
            rateView = view.findViewById(R.id.rateTxt);
            thumbnailView = view.findViewById(R.id.thumbnail);
            rateBar = view.findViewById(R.id.rateBar);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The back press runs before startActivity, so with backEnabled the current screen is
            // backed out of before the preview starts.
            if (backEnabled) {
                ((AppCompatActivity) context).onBackPressed();
            }
            // The list is cast to Serializable for the extra, so it must be a serializable List
            // implementation such as ArrayList, or the cast throws ClassCastException.
            context.startActivity(new Intent(context, PreviewMovieItem.class)
                    .putExtra("movie", movieList.get(getAdapterPosition()))
                    .putExtra("movieList", (Serializable) movieList));
        }

        void bind(String title, String rate, String movieThumbnail) {
            titleView.setText(HtmlCompat.fromHtml(title, HtmlCompat.FROM_HTML_MODE_COMPACT));
            // Float.parseFloat throws NumberFormatException for a rate that is not a number, and
            // it propagates out of onBindViewHolder. Example: "7" becomes 7.0f, is shown as "7.0",
            // and fills 3.5 of the 5 stars.
            float rateFloat = Float.parseFloat(rate);
            rateView.setText(String.valueOf(rateFloat));
            // Rating is out of 10, the bar shows 5 stars
            rateBar.setRating(rateFloat / 2f);
            rateBar.setVisibility(View.VISIBLE);
            // A null poster skips Glide entirely and leaves the no_image background set in
            // onBindViewHolder.
            if (movieThumbnail != null) {
                if (context != null) {
                    try {
                        // The loading drawable is requested as a thumbnail so it shows until the
                        // poster arrives, and DATA keeps the downloaded original on disk. Any
                        // exception while building the request is swallowed, leaving the
                        // placeholder background.
                        GlideHelper.with(context)
                                .load(movieThumbnail)
                                .thumbnail(Glide.with(context).load(R.drawable.loading))
                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        // Returning false lets Glide go on to show the no_image
                                        // error drawable.
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        // Clears the no_image background once the poster is ready
                                        // so it cannot show through transparent parts; returning
                                        // false lets Glide still set the image on the view.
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
}
