/*
 * Opens MainActivity through Support.follow after Support.host() and tests it through its views.
 * One test checks the tab names, the search button, that a swipe leaves the pager on Home, and the
 * order back takes: close the guillotine panel, go back to Home, then finish. Another test pages,
 * filters, opens, refreshes and closes the genre grid inside the panel. The last pauses the
 * Choreographer and steps the main looper in 8 ms slices, recording the panel's and toolbar's
 * rotations to check the fall and shake curves.
 */
package com.app.kopi21;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.kopi21.activities.MainActivity;
import com.app.kopi21.activities.PreviewMovieItem;
import com.app.kopi21.activities.SearchItems;
import com.app.kopi21.models.MovieModel;
import com.app.kopi21.utils.BSViewPager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

/** The main screen's tabs, search and back; the genre panel and its motion. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static MainActivity open() throws Exception {
        Support.host();
        return Support.follow(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class), MainActivity.class);
    }

    /** The guillotine panel: the root of the inflated guillotine layout (genreList, swipeRefresh, root). */
    private static View panel(MainActivity main) {
        // Goes up two parents from the grid: genreList sits in swipeRefresh, which sits in the
        // panel root. Moving the grid within that layout breaks this lookup.
        return (View) main.findViewById(R.id.genreList).getParent().getParent();
    }

    private static boolean opened(View panel) {
        // The panel rests at -90 when closed and falls to 0, so being visible is not enough: it
        // must also have finished its swing.
        return panel.getVisibility() == View.VISIBLE && panel.getRotation() == 0f;
    }

    /** The titles the genre grid shows. */
    private static Set<String> titles(RecyclerView list) {
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only attached children are counted, so the set holds what is on screen, not the
            // whole adapter.
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.titleTxt)).getText().toString());
        }
        return titles;
    }

    /** A quick finger swipe from right to left across the view. */
    private static void swipeLeft(View view) {
        long t = SystemClock.uptimeMillis();
        int y = view.getHeight() / 2;
        // Seven events 10 ms apart. The down is 10 px from the right edge, each move shifts 40 px,
        // and the up lands 240 px left of the start after 60 ms, about 4 px per ms.
        for (int i = 0; i <= 6; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, view.getWidth() - 10 - i * 40, y, 0));
        }
    }

    private static View card(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            if (((TextView) card.findViewById(R.id.titleTxt)).getText().toString().equals(title)) {
                return card;
            }
        }
        throw new AssertionError(title + " not shown");
    }

    @Test
    public void tabsSearchAndBackOrder() throws Exception {
        MainActivity main = open();
        SmartTabLayout tabs = main.findViewById(R.id.tabs);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            names.add(((TextView) tabs.getTabAt(i).findViewById(R.id.tabName)).getText().toString());
        }
        assertEquals(Arrays.asList("Home", "Movies", "Series", "Anime"), names);
        main.findViewById(R.id.searchBtn).performClick();
        assertEquals(SearchItems.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        BSViewPager pager = main.findViewById(R.id.viewPagerContainer);
        assertEquals(4, pager.getAdapter().getCount());
        swipeLeft(pager);
        assertEquals("paging is off: a swipe stays on Home", 0, pager.getCurrentItem());
        // Tab 2 is Series, and the pager moves there; the back presses below undo this.
        tabs.getTabAt(2).performClick();
        View panel = panel(main);
        main.findViewById(R.id.content_hamburger).performClick();
        assertTrue(Support.waitFor(() -> opened(panel)));
        // The first back only closes the panel and stays on Series. The second returns to Home.
        // The third, on Home with the panel shut, finishes the activity.
        main.onBackPressed();
        assertTrue("back closes the panel", Support.waitFor(() -> panel.getVisibility() == View.INVISIBLE));
        assertEquals(2, pager.getCurrentItem());
        main.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void genrePanelPagesPicksRefreshesAndCloses() throws Exception {
        MainActivity main = open();
        View panel = panel(main);
        RecyclerView list = main.findViewById(R.id.genreList);
        main.findViewById(R.id.content_hamburger).performClick();
        // Page 1 of Action holds exactly ten items.
        assertTrue(Support.waitFor(() -> opened(panel) && list.getAdapter().getItemCount() == 10));
        View first = list.getChildAt(0), second = list.getChildAt(1);
        // Equal tops and increasing lefts for the first two children mean a grid of at least two
        // columns.
        assertTrue("two columns", first.getTop() == second.getTop() && first.getLeft() < second.getLeft());
        // Reaching the bottom loads page 2 (Action: 10 + 2 hits).
        assertTrue("page 2 loaded", Support.bottomUntil(list, 12));
        // Scrolls far past the end so that the last page-2 titles get attached and bound.
        list.scrollBy(0, 10000);
        assertTrue(Support.waitFor(() -> titles(list).containsAll(Arrays.asList("Ember Protocol", "Rust and Thunder"))));
        Support.settle(); // the request past the last page fails while Action is still the genre

        Spinner spinner = main.findViewById(R.id.genreSpinner);
        // Selects Horror by its index in the genre_list array, so reordering the array does not
        // break the test.
        spinner.setSelection(Arrays.asList(main.getResources().getStringArray(R.array.genre_list)).indexOf("Horror"));
        Set<String> horror = new HashSet<>(Arrays.asList("The Hollow House", "Dead Frequency", "The Ghost of Pier 9"));
        // The new genre replaces the list rather than adding to it: the grid must hold exactly the
        // three Horror titles.
        assertTrue(Support.waitFor(() -> titles(list).equals(horror) && list.getAdapter().getItemCount() == 3));
        View card = card(list, "Dead Frequency");
        assertEquals("3.8", ((TextView) card.findViewById(R.id.rateTxt)).getText().toString());
        // The bar shows half the score, so 3.8 becomes 1.9.
        assertEquals(1.9f, ((RatingBar) card.findViewById(R.id.rateBar)).getRating(), 0.01f);
        card.performClick();
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(PreviewMovieItem.class.getName(), preview.getComponent().getClassName());
        assertEquals("Dead Frequency", ((MovieModel) preview.getSerializableExtra("movie")).getTitle());
        Support.settle();

        // A one-element array lets the anonymous observer set a flag that the lambda below reads.
        boolean[] cleared = {false};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Stays true once any change empties the list, so a refresh that clears before
                // reloading is caught even after the items return.
                cleared[0] |= list.getAdapter().getItemCount() == 0;
            }
        });
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        // Calls the refresh listener directly through the private field mListener instead of
        // simulating a pull gesture.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        assertTrue("refresh starts again from page 1", Support.waitFor(() -> cleared[0] && titles(list).equals(horror)));

        main.findViewById(R.id.guillotine_hamburger).performClick();
        // Closing returns the panel to -90 and hides it.
        assertTrue(Support.waitFor(() -> panel.getVisibility() == View.INVISIBLE && panel.getRotation() == -90f));
    }

    private static void addChange(List<Float> samples, float value) {
        // Keeps a value only when it differs from the last one kept, so frames that repeat an
        // angle collapse. turns() compares strictly, and a flat run would hide a turn.
        if (samples.isEmpty() || samples.get(samples.size() - 1) != value) {
            samples.add(value);
        }
    }

    private static void assertCloseTo(List<Float> expected, List<Float> actual) {
        assertEquals(actual.toString(), expected.size(), actual.size());
        for (int i = 0; i < expected.size(); i++) {
            // Each value may be off by 0.3 degrees; the message shows the whole sample list.
            assertEquals(actual.toString(), expected.get(i), actual.get(i), 0.3f);
        }
    }

    /** Local minima (or maxima, for sign -1) of the samples, times sign. */
    private static List<Float> turns(List<Float> samples, int sign) {
        List<Float> turns = new ArrayList<>();
        // Example with sign -1 and samples 0, 5, 1: v = -5 is below both -0 and -1, so 5 is added
        // with its own sign. The first and last samples are never turns.
        for (int i = 1; i + 1 < samples.size(); i++) {
            float v = sign * samples.get(i);
            if (v < sign * samples.get(i - 1) && v < sign * samples.get(i + 1)) {
                turns.add(samples.get(i));
            }
        }
        return turns;
    }

    @Test
    public void panelFallsWithTwoBouncesThenToolbarShakes() throws Exception {
        MainActivity main = open();
        View panel = panel(main), toolbar = main.findViewById(R.id.toolbar);
        // With the Choreographer paused, frames do not run on their own, so only the idleFor steps
        // below advance the animations.
        ShadowChoreographer.setPaused(true);
        main.findViewById(R.id.content_hamburger).performClick();
        List<Float> swing = new ArrayList<>(), shake = new ArrayList<>();
        // 1500 ms covers both the fall and the shake that follows it.
        for (int t = 0; t < 1500; t += 8) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(8));
            addChange(swing, panel.getRotation());
            addChange(shake, toolbar.getRotation());
        }
        // Down from -90 to 0, back up about 4 degrees, down, up about 1 degree, down to rest.
        assertCloseTo(Arrays.asList(-4f, -1f), turns(swing, 1));
        assertEquals(0f, swing.get(swing.size() - 1), 0f);
        // Then the toolbar: 5 degrees one way, a third of that back, a third forward, level.
        assertCloseTo(Arrays.asList(5f, 5f / 3), turns(shake, -1));
        assertCloseTo(Arrays.asList(-5f / 3), turns(shake, 1));
        assertEquals(0f, shake.get(shake.size() - 1), 0.01f);
    }
}
