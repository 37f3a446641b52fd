/*
 * Builds a two-column grid of the newest anime that grows one page at a time. A page request
 * returns a JSON array of entries with an id, and each id is then fetched with its own request
 * whose reply becomes one grid item. onCreateView wires the grid, the end-of-list trigger and
 * swipe-to-refresh, then starts the first load, and every later load also goes through loadPage.
 * The scroll listener and the Volley callbacks share page, loading, retries and skipScrollLoad,
 * and seriesList is the adapter's backing list, so each change to it is paired with an adapter
 * notify call.
 */
package com.app.kopi21.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;

import com.app.kopi21.R;
import com.app.kopi21.adapters.SeriesAdapter2;
import com.app.kopi21.models.SeriesModel;
import com.app.kopi21.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class AnimeFragment extends Fragment {
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private SeriesAdapter2 adapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Page number sent by the next list request; a refresh sets it to 1 first, and the error
     * handlers read it to decide whether to retry.
     */
    private int page = 1;
    // The first time the list end is reached after setup does not load a new page.
    private boolean skipScrollLoad = true;
    // Set while a page request is in flight, so bottom hits before its reply load nothing more.
    private boolean loading;
    // Failed page-1 loads retried since the last reply; three in a row at most.
    private int retries;
    /**
     * Backing list handed to the adapter, so the grid shows exactly its contents; it grows by one
     * item per detail reply and is emptied only when a refresh gets a non-empty page.
     */
    private final List<SeriesModel> seriesList = new ArrayList<>();

    /**
     * Expects a non-null container, as its context builds the adapter and layout manager and is
     * captured by every later request in loadPage.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_anime, container, false);
        refreshLayout = view.findViewById(R.id.swipeRefresh);
        progressBar = view.findViewById(R.id.centerProgress);
        recyclerView = view.findViewById(R.id.animeRecycler);
        adapter = new SeriesAdapter2(container.getContext(), seriesList);
        // Set before setAdapter below, since changing it once the adapter has observers throws.
        adapter.setHasStableIds(true);
        GridLayoutManager mLayoutManager = new GridLayoutManager(container.getContext(), 2);
        // The first item spans both columns.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With items A, B and C, position 0 fills its own row and B and C share the next
                // one: [A], [B, C].
                return position == 0 ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Also false for an empty or short list, which cannot scroll at all, so such a
                // list counts as having reached its end.
                if (!recyclerView.canScrollVertically(1)) {
                    if (!isDetached() && getContext() != null) {
                        if (!skipScrollLoad && !loading) {
                            // The spinner is turned off by an empty reply, a final list failure or
                            // the first item reply.
                            refreshLayout.setRefreshing(true);
                            loadPage(container, false);
                        }
                    }
                    // Cleared on every end hit, so only the first one after setup is ignored, even
                    // if it came while detached or loading.
                    skipScrollLoad = false;
                }
            }
        });
        refreshLayout.setOnRefreshListener(() -> {
            refreshLayout.setRefreshing(true);
            loadPage(container, true);
        });
        loadPage(container, false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getView() == null) {
            return;
        }
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                // A scrolled list is first brought back to the top; only a list already at the top
                // passes back on to the activity.
                if (recyclerView.canScrollVertically(-1)) {
                    recyclerView.smoothScrollToPosition(0);
                } else {
                    Objects.requireNonNull(getActivity()).onBackPressed();
                }
                return true;
            }
            return false;
        });
    }

    /**
     * Sends one list request for page, or for page 1 when refresh is set, and a non-empty reply
     * then sends one detail request per entry. loading is cleared by the list reply, not by the
     * detail replies, so the next page can be requested while items of this one are still
     * arriving.
     */
    @SuppressWarnings("ConstantConditions")
    private void loadPage(ViewGroup container, final boolean refresh) {
        loading = true;
        if (refresh) {
            page = 1;
        }
        RequestQueue mQueue = NetworkUtils.requestQueue(container.getContext());
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Method.GET,
                NetworkUtils.apiUrl() + "animes/newest?page=" + page,
                null,
                response -> {
                    loading = false;
                    retries = 0;
                    // An empty page, as past the last one, ends the list like a null reply.
                    if (response == null || response.length() == 0) {
                        // page is not advanced, so the next end hit asks for the same page again;
                        // on a refresh the old items are kept.
                        Toast.makeText(container.getContext(), "No more item to load.", Toast.LENGTH_SHORT).show();
                        refreshLayout.setRefreshing(false);
                    } else {
                        // A success moves to the next page. The first load asks for
                        // page 1 and leaves page at 2, and the next bottom hit asks for page 2. A
                        // refresh also leaves page at 2.
                        page++;
                        if (refresh) {
                            // Clearing waits for a non-empty reply, so the list never sits empty
                            // between a refresh and its answer.
                            seriesList.clear();
                            adapter.notifyDataSetChanged();
                        }
                        for (int index = 0; index < response.length(); index++) {
                            try {
                                // Stops sending lookups once the fragment is removed; lookups
                                // already sent check isAdded again in their callbacks.
                                if (!isAdded()) {
                                    break;
                                }
                                // An entry that is not an object or has no id throws
                                // JSONException, caught below, and only that entry is skipped.
                                String id = response.getJSONObject(index).getString("id");
                                RequestQueue detailQueue = NetworkUtils.requestQueue(container.getContext());
                                JsonArrayRequest detailArrayRequest = new JsonArrayRequest(Method.GET,
                                        NetworkUtils.apiUrl() + "animes/id/" + id,
                                        null,
                                        detailResponse -> {
                                            try {
                                                if (!isAdded() || detailResponse == null) {
                                                    return;
                                                }
                                                // Only the first element of the detail array is
                                                // used; an empty array throws, and the catch below
                                                // logs and drops the item.
                                                JSONObject jsonObject = detailResponse.getJSONObject(0);
                                                SeriesModel model = new SeriesModel(
                                                        jsonObject.getString("id"),
                                                        jsonObject.getString("title"),
                                                        jsonObject.getString("poster"),
                                                        jsonObject.getString("genre"),
                                                        jsonObject.getString("summary"),
                                                        jsonObject.getString("status"),
                                                        jsonObject.getString("total_episode"),
                                                        jsonObject.getString("sub"),
                                                        jsonObject.getString("player_url")
                                                );
                                                // Duplicates are judged by SeriesModel's equals; a
                                                // duplicate reply still reaches the spinner and
                                                // progress bar steps below.
                                                if (!seriesList.contains(model)) {
                                                    seriesList.add(model);
                                                    adapter.notifyItemInserted(seriesList.size());
                                                }
                                                if (refreshLayout.isRefreshing()) {
                                                    refreshLayout.setRefreshing(false);
                                                }
                                                if (progressBar.getVisibility() == View.VISIBLE) {
                                                    progressBar.setVisibility(View.GONE);
                                                }
                                            } catch (Exception e) {
                                                Log.wtf("WTF", e.getMessage());
                                            }
                                        }, errorResponse -> {
                                    if (!isAdded()) {
                                        return;
                                    }
                                    // page++ already ran before this lookup was sent, so page is 1
                                    // here only if a refresh reset it meanwhile; &&
                                    // short-circuits, so retries is untouched otherwise.
                                    if (page == 1 && retries++ < 3) {
                                        loadPage(container, true);
                                    } else {
                                        if (errorResponse != null && errorResponse.getMessage() != null && !errorResponse.getMessage().isEmpty()) {
                                            Toast.makeText(container.getContext(), errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                                // No cache entry is written and the queue's cache is emptied
                                // first, so the reply comes from the network.
                                detailArrayRequest.setShouldCache(false);
                                detailQueue.getCache().clear();
                                detailQueue.add(detailArrayRequest);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, errorResponse -> {
            loading = false;
            if (!isAdded()) {
                return;
            }
            // While page is 1, a failed page load is retried as a refresh, three times in a row at
            // most.
            if (page == 1 && retries++ < 3) {
                // retries++ compares its old value, so 0, 1 and 2 pass: four failed first-page
                // requests in a row make three retries, and the fourth failure shows a message.
                // Once retries is past 3, a refresh that fails shows it at once.
                loadPage(container, true);
            } else {
                if (errorResponse == null || errorResponse.getMessage() == null || errorResponse.getMessage().isEmpty()) {
                    Toast.makeText(container.getContext(), "Connection error please try again.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(container.getContext(), errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
                refreshLayout.setRefreshing(false);
            }
        });
        jsonArrayRequest.setShouldCache(false);
        mQueue.getCache().clear();
        mQueue.add(jsonArrayRequest);
    }
}
