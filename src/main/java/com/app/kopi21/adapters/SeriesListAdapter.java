/*
 * Lists SeriesModel items as wrap-width series_card rows, each labelled as an episode with its
 * 1-based row number. A tap backs out of the current screen and opens PreviewSeriesItem with the
 * tapped series and its 1-based position. Binding follows the other card adapters: views are
 * reset, the title is rendered from HTML, and the poster is loaded by Glide over a no_image
 * background that is cleared once the image is ready. The context must be an AppCompatActivity
 * because the click handler casts it.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.kopi21.R;
import com.app.kopi21.activities.PreviewSeriesItem;
import com.app.kopi21.models.SeriesModel;
import com.app.kopi21.utils.GlideHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.List;

public class SeriesListAdapter extends RecyclerView.Adapter<SeriesListAdapter.SeriesListViewHolder> {

    private final List<SeriesModel> seriesList;
    private final Context context;

    public SeriesListAdapter(Context context, List<SeriesModel> seriesList) {
        this.context = context;
        this.seriesList = seriesList;
    }

    @Override
    public void onBindViewHolder(SeriesListViewHolder holder, int pos) {
        // Uses the holder's current adapter position rather than pos. Clearing each view first
        // keeps a recycled card from showing an earlier series.
        int position = holder.getAdapterPosition();
        holder.titleView.setText(null);
        holder.episodesView.setText(null);
        holder.thumbnailView.setImageDrawable(null);
        holder.episodesView.setVisibility(View.INVISIBLE);
        holder.thumbnailView.setBackgroundResource(R.drawable.no_image);
        holder.bind(seriesList.get(position).getTitle(), seriesList.get(position).getTotal_episode(), seriesList.get(position).getPoster());

    }

    @Override
    public SeriesListViewHolder onCreateViewHolder(ViewGroup p, int viewType) {
        return new SeriesListViewHolder(LayoutInflater.from(p.getContext()).inflate(R.layout.series_card, p, false));
    }

    @Override
    public int getItemCount() {
        return seriesList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each row gets its own view type, so holders are pooled per position and not shared
        // between rows.
        return position;
    }

    class SeriesListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final AppCompatTextView titleView;
        private final AppCompatTextView episodesView;
        private final AppCompatImageView thumbnailView;

        SeriesListViewHolder(View view) {
            super(view);
            LinearLayout parentView = view.findViewById(R.id.parentView);
            // Every card is set to wrap its content width on the inflated params, before layout.
            parentView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            titleView = view.findViewById(R.id.titleTxt);
            episodesView = view.findViewById(R.id.episodesTxt);
            thumbnailView = view.findViewById(R.id.thumbnail);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            ((AppCompatActivity) context).onBackPressed();
            // The "position" extra is 1-based: the first row sends 1, matching its "Episode : 1"
            // label. The back press runs first, so the current screen is backed out of before the
            // preview starts.
            context.startActivity(new Intent(context, PreviewSeriesItem.class)
                    .putExtra("position",getAdapterPosition()+1)
                    .putExtra("series", seriesList.get(getAdapterPosition())));
        }

        void bind(String title, String episodes, String movieThumbnail) {
            titleView.setText(HtmlCompat.fromHtml(title, HtmlCompat.FROM_HTML_MODE_COMPACT));
            // The label comes from getAdapterPosition()+1, not from the episodes argument.
            episodesView.setText("Episode : "+ (getAdapterPosition()+1));
            episodesView.setVisibility(View.VISIBLE);
            // A null poster skips loading and leaves the no_image background from
            // onBindViewHolder.
            if (movieThumbnail != null) {
                if (context != null) {
                    try {
                        // The loading drawable shows as a thumbnail until the poster arrives, DATA
                        // caches the original download, and any exception while building the
                        // request is swallowed.
                        GlideHelper.with(context)
                                .load(movieThumbnail)
                                .thumbnail(Glide.with(context).load(R.drawable.loading))
                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        // Returning false lets Glide fall back to the no_image
                                        // error drawable.
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        // Clears the no_image background once the poster is ready;
                                        // returning false lets Glide still set the image on the
                                        // view.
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
