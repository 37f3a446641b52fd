package com.app.kopi21;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.NetworkDispatcher;
import com.android.volley.RequestQueue;
import com.app.kopi21.activities.MainActivity;
import com.app.kopi21.activities.PreviewSeriesItem;
import com.app.kopi21.models.SeriesModel;
import com.app.kopi21.utils.NetworkUtils;

import it.moondroid.coverflow.components.ui.containers.FeatureCoverFlow;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The four tabs of MainActivity, filled from the API stand-in (catalog.tsv). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TabsTest {

    private static final int[] LISTS = {R.id.homeRecycler, R.id.movieRecycler, R.id.seriesRecycler, R.id.animeRecycler};

    private MainActivity main;

    /**
     * The tab's list, once every tab shows at least its first page under its row 0 (home: 7 of 10
     * movies); a list whose end shows on the first layout goes on to its next page.
     */
    private RecyclerView tab(int id) throws Exception {
        Support.host();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] rows = {8, 10, 11, 7};
        for (int i = 0; i < LISTS.length; i++) {
            RecyclerView list = main.findViewById(LISTS[i]);
            int count = rows[i];
            assertTrue("rows: " + count, Support.waitFor(() -> list.getAdapter().getItemCount() >= count));
        }
        return main.findViewById(id);
    }

    /**
     * The rows' views, the whole list laid out at once as on a tall screen. Its end shows, so the
     * list asks for its next page (answered later, on the main looper).
     */
    private static List<View> rows(RecyclerView list) {
        list.measure(MeasureSpec.makeMeasureSpec(list.getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(20000, MeasureSpec.EXACTLY));
        list.layout(0, 0, list.getWidth(), 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(list.findViewHolderForAdapterPosition(i).itemView);
        }
        return rows;
    }

    /** The titles of the cards below row 0. */
    private static List<String> titles(List<View> rows) {
        List<String> titles = new ArrayList<>();
        for (View row : rows.subList(1, rows.size())) {
            titles.add(((TextView) row.findViewById(R.id.titleTxt)).getText().toString());
        }
        return titles;
    }

    private String title(TextSwitcher switcher) {
        return ((TextView) switcher.getCurrentView()).getText().toString();
    }

    /** The series that a tap on the carousel's centre cover (drawn last) opens. */
    private String open(FeatureCoverFlow carousel) {
        carousel.getChildAt(carousel.getChildCount() - 1).findViewById(R.id.image).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PreviewSeriesItem.class.getName(), intent.getComponent().getClassName());
        return ((SeriesModel) intent.getSerializableExtra("series")).getTitle();
    }

    @Test
    public void homeShowsMoviesRatedFiveOrMoreUnderTheSeriesCarousel() throws Exception {
        RecyclerView home = tab(R.id.homeRecycler);
        List<String> titles = titles(rows(home));
        assertTrue(titles.contains("The Last Signal")); // 5.0
        for (String low : new String[] {"The Hollow House", "The Quiet Garden", "Dead Frequency"}) {
            assertFalse(low, titles.contains(low));
        }
        // Page 2 (asked for above) holds 10 movies, Midnight Courier (4.9) the only one below 5.
        assertTrue(Support.waitFor(() -> home.getAdapter().getItemCount() >= 17));
        List<View> rows = rows(home);
        assertFalse(titles(rows).contains("Midnight Courier"));

        FeatureCoverFlow carousel = rows.get(0).findViewById(R.id.carouselView);
        TextSwitcher switcher = rows.get(0).findViewById(R.id.title);
        assertTrue(Support.waitFor(() -> !title(switcher).isEmpty()));
        String first = title(switcher);
        assertEquals(first, open(carousel));
        rows.get(0).findViewById(R.id.forward).performClick();
        assertTrue(Support.waitFor(() -> !title(switcher).isEmpty() && !title(switcher).equals(first)));
        assertEquals(title(switcher), open(carousel));
        rows.get(0).findViewById(R.id.previous).performClick();
        assertTrue(Support.waitFor(() -> title(switcher).equals(first)));
    }

    @Test
    public void moviesShowEveryRatedMovieWithItsPosterUnderTheBanner() throws Exception {
        List<View> rows = rows(tab(R.id.movieRecycler));
        List<String> titles = titles(rows);
        assertTrue(titles.contains("The Hollow House") && titles.contains("Dead Frequency"));
        assertFalse(titles.contains("The Quiet Garden"));
        assertNotNull(rows.get(0).findViewById(R.id.banner));
        // The Iron Harbor's poster is red.png, a plain 0xd32f2f.
        ImageView poster = rows.get(1 + titles.indexOf("The Iron Harbor")).findViewById(R.id.thumbnail);
        assertTrue(Support.waitFor(() -> poster.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) poster.getDrawable()).getBitmap().getPixel(10, 10) == 0xffd32f2f));
    }

    @Test
    public void seriesShowAPageUnderTheBannerAndOfferARetryWhenALaterPageFails() throws Exception {
        RecyclerView series = tab(R.id.seriesRecycler);
        TextView retry = ((View) series.getParent().getParent()).findViewById(R.id.noSeries);
        String api = System.getProperty("kopi21.api");
        System.setProperty("kopi21.api", "http://127.0.0.1:1/v1/"); // nothing answers there
        try {
            rows(series); // asks for page 2
            assertTrue(Support.waitFor(() -> retry.getVisibility() == View.VISIBLE));
            assertEquals(1, series.getAdapter().getItemCount());
        } finally {
            System.setProperty("kopi21.api", api);
        }
        retry.performClick();
        assertTrue(Support.waitFor(() -> series.getAdapter().getItemCount() == 11));
        assertEquals(View.GONE, retry.getVisibility());
        List<View> rows = rows(series);
        assertNotNull(rows.get(0).findViewById(R.id.banner));
        assertTrue(titles(rows).contains("Harbor Town"));
    }

    /**
     * Bottom hits before a page answers ask for it once, so each page comes in turn; the empty page
     * past the last ends the list with a toast and stops the spinner. One queue's four threads carry
     * it all.
     */
    @Test
    public void everyTabLoadsItsPagesInTurnAndStopsAtTheEnd() throws Exception {
        tab(R.id.homeRecycler);
        List<String> asked = new ArrayList<>();
        NetworkUtils.requestQueue(main).addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) asked.add(request.getUrl());
        });
        int[] ends = {22, 25, 13, 7}; // row 0 and all but the unrated movie (at home, those below 5)
        for (int i = 0; i < LISTS.length; i++) {
            RecyclerView list = main.findViewById(LISTS[i]);
            SwipeRefreshLayout refresh = (SwipeRefreshLayout) list.getParent();
            asked.clear();
            for (int hit = 0; hit < 3; hit++) {
                list.scrollBy(0, -100000);
                list.scrollBy(0, 100000);
            }
            assertTrue(asked.toString(), asked.size() <= 1);
            assertTrue("rows: " + ends[i], Support.bottomUntil(list, ends[i]));
            int toasts = ShadowToast.shownToastCount();
            list.scrollBy(0, -100000);
            list.scrollBy(0, 100000);
            assertTrue(Support.waitFor(() -> ShadowToast.shownToastCount() > toasts));
            assertEquals("No more item to load.", ShadowToast.getTextOfLatestToast());
            assertFalse(refresh.isRefreshing());
            assertEquals(ends[i], list.getAdapter().getItemCount());
        }
        assertEquals(4, Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count());
    }

    /** Opened while the API is down: each list retries page 1 three times, then gives up. */
    @Test
    public void openedWhileTheApiIsDownTheListsGiveUp() throws Exception {
        Support.host();
        String api = System.getProperty("kopi21.api");
        System.setProperty("kopi21.api", "http://127.0.0.1:1/v1/"); // nothing answers there
        try {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            RecyclerView series = main.findViewById(R.id.seriesRecycler);
            TextView retry = ((View) series.getParent().getParent()).findViewById(R.id.noSeries);
            assertTrue(Support.waitFor(() -> retry.getVisibility() == View.VISIBLE));
            // Home, Movies, Anime and the genre panel each say so.
            assertTrue(Support.waitFor(() -> ShadowToast.shownToastCount() >= 4));
        } finally {
            System.setProperty("kopi21.api", api);
        }
    }

    /** Left before the first pages answer: their answers start no lookups. */
    @Test
    public void leftBeforeThePagesAnswerNoLookupsFollow() throws Exception {
        Support.host();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        List<String> asked = new ArrayList<>();
        NetworkUtils.requestQueue(screen.get()).addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) asked.add(request.getUrl());
        });
        screen.pause().stop().destroy();
        assertTrue(Support.waitFor(() -> asked.stream().filter(url -> url.contains("/movie/newest")).count() == 2));
        Support.settle();
        assertTrue(asked.toString(), asked.stream().noneMatch(url -> url.contains("/imdb/")));
    }

    @Test
    public void animeShowsTheNewestAnime() throws Exception {
        assertTrue(titles(rows(tab(R.id.animeRecycler))).containsAll(List.of("Blade Spirits", "Demon Lantern")));
    }
}
