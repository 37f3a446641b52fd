/*
 * Shows one banner per run in the banner holder's image view, running on the adapter's Timer
 * thread once a minute. Each run stops the shared timer if the activity is destroyed. Otherwise it
 * reads url and redirect from a random array entry and posts the image and click handler to the UI
 * thread.
 */
package com.app.kopi21.adapters;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.kopi21.R;
import com.app.kopi21.utils.GlideHelper;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.Random;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BannerRotationTask extends TimerTask {

    final MixedMovieAdapter.BannerViewHolder holder;
    final JSONArray bannerArray;
    final MixedMovieAdapter adapter;

    BannerRotationTask(MixedMovieAdapter.BannerViewHolder holder, MixedMovieAdapter adapter, JSONArray bannerArray) {
        this.holder = holder;
        this.bannerArray = bannerArray;
        this.adapter = adapter;
    }

    @Override
    public void run() {
        // The cast needs the adapter's context to be an AppCompatActivity, and cancelling the
        // shared timer ends this run and all later ones.
        if (((AppCompatActivity) adapter.context).isDestroyed()) {
            adapter.timer.cancel();
            return;
        }
        try {
            if (adapter.rotationIndex == bannerArray.length())
                adapter.rotationIndex = 0;
            // nextInt needs a positive bound, and the holder schedules this task only for arrays
            // with at least one entry.
            JSONObject object = bannerArray.getJSONObject(new Random().nextInt(bannerArray.length()));
            // A missing "url" or "redirect" key throws JSONException, which is caught below, and
            // that run shows nothing.
            final String bannerUrl = object.getString("url");
            final String bannerRedirect = object.getString("redirect");
            ((AppCompatActivity) adapter.context).runOnUiThread(() -> {
                if (holder.bannerImage != null) {
                    try {
                        holder.bannerImage.setVisibility(View.VISIBLE);
                        GlideHelper.with(adapter.context)
                                .load(bannerUrl)
                                .placeholder(R.drawable.loading)
                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                .into(holder.bannerImage);
                        holder.bannerImage.setOnClickListener(v -> {
                            try {
                                adapter.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bannerRedirect)));
                            } catch (Exception e) {
                                Toast.makeText(adapter.context, "Error : " + e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
                        // Advanced only after the image and click handler are set; when it reaches
                        // the array length it is reset to 0 at the next run.
                        adapter.rotationIndex += 1;
                    } catch (Exception e) {
                        // do nothing
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
