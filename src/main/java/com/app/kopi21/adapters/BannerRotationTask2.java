/*
 * Periodically swaps the ad banner in SeriesAdapter2's first row. Each run picks a random entry
 * from the links array and reads its image url and redirect link. It then posts to the UI thread
 * to load the image with Glide and make a tap open the redirect. It runs on the java.util.Timer
 * thread that BannerViewHolder creates, so every view change goes through runOnUiThread. The
 * adapter's context must be an AppCompatActivity, and the task cancels the shared timer itself
 * once that activity is destroyed.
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

class BannerRotationTask2 extends TimerTask {

    final SeriesAdapter2.BannerViewHolder bannerHolder;
    final JSONArray links;

    BannerRotationTask2(SeriesAdapter2.BannerViewHolder bannerHolder, JSONArray links) {
        this.bannerHolder = bannerHolder;
        this.links = links;
    }


    @Override
    public void run() {
        // Cancelling the adapter's timer here stops all further runs, so no work is posted to an
        // activity that is already gone.
        if (((AppCompatActivity) bannerHolder.adapter.context).isDestroyed()) {
            bannerHolder.adapter.timer.cancel();
            return;
        }
        try {
            // Wraps the shared counter back to 0 once it equals the number of links; the UI-thread
            // block below advances it after each banner is shown.
            if (bannerHolder.adapter.bannerIndex == links.length()) {
                bannerHolder.adapter.bannerIndex = 0;
            }
            // Shows a randomly chosen banner; tapping it opens its redirect link
            JSONObject link = links.getJSONObject(new Random().nextInt(links.length()));
            // getString throws JSONException when "url" or "redirect" is missing; the catch below
            // only logs it, so this run shows nothing and the next attempt comes one timer period
            // (60 seconds) later.
            String url = link.getString("url");
            String redirectUrl = link.getString("redirect");

            ((AppCompatActivity) bannerHolder.adapter.context).runOnUiThread(() -> {
                // The holder's view may have been cleared by the time this block runs on the UI
                // thread, so the null check guards the Glide load and click wiring.
                if (bannerHolder.bannerView != null) {
                    try {
                        bannerHolder.bannerView.setVisibility(View.VISIBLE);
                        GlideHelper.with(bannerHolder.adapter.context)
                                .load(url)
                                .placeholder(R.drawable.loading)
                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                .into(bannerHolder.bannerView);

                        bannerHolder.bannerView.setOnClickListener(v -> {
                            try {
                                // ACTION_VIEW on the parsed redirect lets the system choose an
                                // app; a failure such as no activity being able to handle it is
                                // shown as a toast instead of crashing.
                                bannerHolder.adapter.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(redirectUrl)));
                            }catch (Exception e){
                                Toast.makeText(bannerHolder.adapter.context,"Error : "+ e.getMessage(),Toast.LENGTH_SHORT).show();
                            }
                        });
                        bannerHolder.adapter.bannerIndex++;
                    }catch (Exception ignored){}
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
