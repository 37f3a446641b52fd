/*
 * Supplies the cover-flow with one view per SeriesModel, taken from a list that the caller owns
 * and fills. A view is inflated only when none is recycled, and its holder is kept in the view's
 * tag. Each call then loads the poster with Glide, sets a tap that opens PreviewSeriesItem with
 * that series, and shows the episode count.
 */
package com.app.kopi21.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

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

class SeriesAdapter extends BaseAdapter {

    static class SeriesViewHolder {
        AppCompatImageView poster;
        AppCompatTextView episodeText;
    }

    private final Context context;
    /**
     * Held by reference, not copied, so getCount reflects the caller's list at each call.
     */
    private final List<SeriesModel> seriesList;

    SeriesAdapter(Context context, List<SeriesModel> seriesList) {
        this.context = context;
        this.seriesList = seriesList;
    }

    @Override
    public int getCount() {
        return seriesList.size();
    }

    @Override
    public Object getItem(int position) {
        return seriesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The holder stored as the tag lets recycled views skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_coverflow, parent, false);
            SeriesViewHolder posterViewHolder = new SeriesViewHolder();
            posterViewHolder.poster = convertView.findViewById(R.id.image);
            posterViewHolder.episodeText = convertView.findViewById(R.id.epNumber);
            convertView.setTag(posterViewHolder);
        }

        final SeriesViewHolder holder = (SeriesViewHolder) convertView.getTag();
        // seriesList.get(position) runs when the poster is tapped, not when the view is bound, and
        // the listener is replaced on every getView.
        holder.poster.setOnClickListener(view -> context.startActivity(new Intent(context, PreviewSeriesItem.class)
                .putExtra("series", seriesList.get(position))));
        if (seriesList.get(position).getPoster() != null && context != null) {
            try {
                // The loading drawable serves as the thumbnail and no_image as the error image.
                GlideHelper.with(context)
                        .load(seriesList.get(position).getPoster())
                        .thumbnail(Glide.with(context).load(R.drawable.loading))
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // Clears the background once the poster is ready; returning false
                                // still lets Glide set the image.
                                holder.poster.setBackgroundResource(android.R.color.transparent);
                                return false;
                            }

                        })
                        .error(R.drawable.no_image)
                        .into(holder.poster);

            } catch (Exception e) {
                // do nothing
            }
        }
        // Only the exact text "0" hides the badge, and INVISIBLE keeps its space; "12", for
        // example, shows EPS and 12 on two lines.
        if (seriesList.get(position).getTotal_episode().equals("0")) {
            holder.episodeText.setVisibility(View.INVISIBLE);
        } else {
            holder.episodeText.setVisibility(View.VISIBLE);
        }
        // The text is set even when the badge is hidden.
        holder.episodeText.setText("EPS\n" + seriesList.get(position).getTotal_episode());
        return convertView;
    }

}
