/*
 * Drives MainActivity under Robolectric with native graphics, so loaded banner bitmaps hold real
 * pixels, and tells the banners apart by sampling one pixel. The first test checks that each tab's
 * banner shows one of the two colours and that a tap starts a view intent to the matching
 * redirect. It then rebinds each list and expects the count of Timer threads to return to its
 * earlier value. The second test removes the active network and expects each banner to be GONE.
 */
package com.app.kopi21;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.kopi21.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The banner row of the Movies and Series tabs, from the remote config defaults
 * (res/xml/remote_config_defaults.xml): banner_one (plain 0x3949ab) opens https://example.com/one,
 * banner_two (plain 0xd81b60) https://example.com/two.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BannerTest {

    /**
     * The two banner colours with full alpha, which is how getPixel reports them in ARGB form.
     */
    private static final int ONE = 0xff3949ab, TWO = 0xffd81b60;
    private static final int[] TABS = {R.id.movieRecycler, R.id.seriesRecycler};

    private static ImageView banner(MainActivity main, int list) {
        RecyclerView rows = main.findViewById(list);
        // Waits until the adapter holds the banner plus at least one other row and position 0 has
        // a bound holder, since findViewHolderForAdapterPosition gives null for rows not yet laid
        // out.
        assertTrue(Support.waitFor(() -> rows.getAdapter().getItemCount() > 1 && rows.findViewHolderForAdapterPosition(0) != null));
        return rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.banner);
    }

    private static long timers() {
        // Counts live threads that carry java.util.Timer's default name prefix, used here as a
        // measure of how many banner rotations are running.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    private static int pixel(ImageView view) {
        // Reads the pixel at (10, 10). A drawable that is not yet a bitmap gives 0, which matches
        // neither colour, so the waits keep polling.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(10, 10) : 0;
    }

    @Test
    public void bannerShowsALinkPictureAndOpensItsRedirect() throws Exception {
        Support.host();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int tab : TABS) {
            ImageView banner = banner(main, tab);
            assertTrue(Support.waitFor(() -> pixel(banner) == ONE || pixel(banner) == TWO));
            String redirect = pixel(banner) == ONE ? "https://example.com/one" : "https://example.com/two";
            banner.performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(redirect, intent.getDataString());
        }
        // Banner rows made anew (the lists' views rebuilt) take over the rotation from the old ones.
        long timers = timers();
        for (int tab : TABS) {
            RecyclerView rows = main.findViewById(tab);
            // Setting the same adapter again drops the old views, so new banner rows are bound.
            rows.setAdapter(rows.getAdapter());
            ImageView banner = banner(main, tab);
            assertTrue(Support.waitFor(() -> pixel(banner) == ONE || pixel(banner) == TWO));
        }
        // The count must settle back to its value before rebinding, meaning the old rows' timers
        // end as the new ones start rather than piling up.
        assertTrue(Support.waitFor(() -> timers() == timers));
    }

    @Test
    public void bannerIsHiddenOffline() throws Exception {
        Support.host();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int tab : TABS) {
            assertEquals(View.GONE, banner(main, tab).getVisibility());
        }
    }
}
