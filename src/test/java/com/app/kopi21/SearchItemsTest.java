package com.app.kopi21;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.kopi21.activities.SearchItems;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Title search, paging at the bottom, the empty query and the "no content" text. */
@RunWith(RobolectricTestRunner.class)
public class SearchItemsTest {

    /** The titles of the cards the list shows. */
    static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.titleTxt)).getText().toString());
        }
        out.sort(null);
        return out;
    }

    /** Types the query into the search bar and taps the search button. */
    static void search(SearchItems activity, String query) {
        ((TextView) activity.findViewById(R.id.searchBar)).setText(query);
        activity.findViewById(R.id.searchButton).performClick();
    }

    /** A new search screen's list after the query was searched. */
    private static RecyclerView searched(String query) {
        SearchItems activity = Robolectric.buildActivity(SearchItems.class).setup().get();
        search(activity, query);
        return activity.findViewById(R.id.searchList);
    }

    @Test
    public void titleQueryListsMatchesThenNextPageAtTheBottom() throws Exception {
        Support.host();
        RecyclerView harbor = searched("harbor");
        assertTrue(Support.waitFor(() -> harbor.getChildCount() == 2));
        assertEquals(Arrays.asList("Harbor Lights", "The Iron Harbor"), titles(harbor));
        // "the": 10 hits on page 1, one without a rating (not listed), 2 more on page 2.
        RecyclerView list = searched("the");
        assertTrue(Support.waitFor(() -> list.getAdapter().getItemCount() >= 9));
        assertTrue(Support.bottomUntil(list, 11));
        list.scrollToPosition(10);
        assertTrue(Support.waitFor(() -> titles(list).containsAll(Arrays.asList("The Ghost of Pier 9", "The Winter Bride"))));
    }

    @Test
    public void emptyQueryLoadsNothingAndNoMatchShowsNoContent() throws Exception {
        Support.host();
        SearchItems activity = Robolectric.buildActivity(SearchItems.class).setup().get();
        SwipeRefreshLayout refresh = activity.findViewById(R.id.swipeRefresh);
        View noContent = activity.findViewById(R.id.noContent);
        search(activity, "");
        assertFalse(refresh.isRefreshing());
        search(activity, "zzz");
        assertTrue(refresh.isRefreshing());
        assertTrue(Support.waitFor(() -> noContent.getVisibility() == View.VISIBLE));
        assertFalse(refresh.isRefreshing());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.searchList)).getAdapter().getItemCount());
    }
}
