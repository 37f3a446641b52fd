/*
 * Shows the newest series in a two-column grid, one page per request. The list reply gives ids,
 * and each id's details come from a separate request whose reply becomes one grid item.
 * onCreateView wires the grid, the end-of-list trigger and swipe-to-refresh and starts the first
 * load at once, and loadPage serves the first load, next pages and refreshes. page, loading and
 * retries are shared by the scroll listener and the Volley callbacks. When a list request fails
 * beyond its retries, the grid is emptied and a tappable message in emptyText starts a refresh.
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

import androidx.appcompat.widget.AppCompatTextView;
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

public class SeriesFragment extends Fragment {
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    /**
     * Error message view: loadPage hides it at every start, and only a list failure past its
     * retries shows it, with a click handler that refreshes.
     */
    private AppCompatTextView emptyText;
    private SeriesAdapter2 adapter;
    private SwipeRefreshLayout refreshLayout;
    private int page = 1;
    // The first time the list end is reached after setup does not load a new page.
    private boolean skipScrollLoad = true;
    // Set while a page request is in flight, so bottom hits before its reply load nothing more.
    private boolean loading;
    // Failed page-1 loads retried since the last reply; three in a row at most.
    private int retries;
    /**
     * Backing list handed to the adapter; it grows per detail reply and is cleared by a refresh
     * that gets entries and by a final list failure.
     */
    private final List<SeriesModel> seriesList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_series, container, false);
        refreshLayout = view.findViewById(R.id.swipeRefresh);
        progressBar = view.findViewById(R.id.centerProgress);
        emptyText = view.findViewById(R.id.noSeries);
        recyclerView = view.findViewById(R.id.seriesRecycler);
        adapter = new SeriesAdapter2(container.getContext(), seriesList);
        adapter.setHasStableIds(true);
        GridLayoutManager mLayoutManager = new GridLayoutManager(container.getContext(), 2);
        // The first item spans both columns.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == 0 ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!recyclerView.canScrollVertically(1)) {
                    if (!isDetached() && getContext() != null) {
                        if (!skipScrollLoad && !loading) {
                            // Shows the swipe spinner during a load started by scrolling; it goes
                            // off with an empty reply, a final failure or the first item reply.
                            refreshLayout.setRefreshing(true);
                            loadPage(container, false);
                        }
                    }
                    skipScrollLoad = false;
                }
            }
        });
        refreshLayout.setOnRefreshListener(() -> {
            refreshLayout.setRefreshing(true);
            loadPage(container, true);
        });
        // Runs after emptyText and the adapter are bound, which loadPage uses right away.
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
                if (recyclerView.canScrollVertically(-1)) {
                    recyclerView.smoothScrollToPosition(0);
                } else {
                    // requireNonNull throws if the fragment is no longer attached to an activity.
                    Objects.requireNonNull(getActivity()).onBackPressed();
                }
                return true;
            }
            return false;
        });
    }

    /**
     * Sends one list request for page, or for page 1 on refresh, then one detail request per entry
     * of a non-empty reply. loading is cleared by the list reply alone, so the next page may be
     * requested while detail replies of this one are still coming in.
     */
    @SuppressWarnings("ConstantConditions")
    private void loadPage(ViewGroup container, final boolean refresh) {
        // Hidden first, so a retry tap, a swipe or an end hit removes an earlier error message
        // before its own reply.
        emptyText.setVisibility(View.GONE);
        loading = true;
        if (refresh) {
            page = 1;
        }
        RequestQueue mQueue = NetworkUtils.requestQueue(container.getContext());
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Method.GET,
                NetworkUtils.apiUrl() + "series/newest?page=" + page,
                null,
                response -> {
                    loading = false;
                    retries = 0;
                    // An empty page, as past the last one, ends the list like a null reply.
                    if (response == null || response.length() == 0) {
                        // page is not advanced, so the next end hit asks for the same page again;
                        // on a refresh the old items stay.
                        Toast.makeText(container.getContext(), "No more item to load.", Toast.LENGTH_SHORT).show();
                        refreshLayout.setRefreshing(false);
                    } else {
                        // The first load asks for page 1 and leaves page at 2, and the next bottom
                        // hit asks for page 2. A refresh also leaves page at 2.
                        page++;
                        if (refresh) {
                            // Only a refresh that gets entries clears here; a list failure clears
                            // in its own handler below.
                            seriesList.clear();
                            adapter.notifyDataSetChanged();
                        }
                        for (int index = 0; index < response.length(); index++) {
                            try {
                                if (!isAdded()) {
                                    break;
                                }
                                // An entry without an id throws JSONException, caught below, and
                                // only that entry is skipped.
                                String id = response.getJSONObject(index).getString("id");
                                RequestQueue detailQueue = NetworkUtils.requestQueue(container.getContext());
                                JsonArrayRequest detailArrayRequest = new JsonArrayRequest(Method.GET,
                                        NetworkUtils.apiUrl() + "series/id/" + id,
                                        null,
                                        detailResponse -> {
                                            try {
                                                if (!isAdded() || detailResponse == null) {
                                                    return;
                                                }
                                                // Only the first element of the detail array is
                                                // used; an empty array throws, and the catch logs it
                                                // with Log.wtf and drops the item.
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
                                                // Duplicates are judged by SeriesModel's equals and
                                                // are not added again.
                                                if (!seriesList.contains(model)) {
                                                    seriesList.add(model);
                                                    adapter.notifyItemInserted(seriesList.size());
                                                }
                                                if (refreshLayout.isRefreshing()) {
                                                    refreshLayout.setRefreshing(false);
                                                }
                                                // Any reply that gets here leaves the list
                                                // non-empty, as a duplicate implies an existing
                                                // item, so the first one hides the message and the
                                                // progress bar.
                                                if (!seriesList.isEmpty()) {
                                                    emptyText.setVisibility(View.GONE);
                                                    progressBar.setVisibility(View.GONE);
                                                }
                                            } catch (Exception e) {
                                                Log.wtf("WTF", e.getMessage());
                                            }
                                        }, errorResponse -> {
                                    if (!isAdded()) {
                                        return;
                                    }
                                    // page++ ran before this lookup was sent, so page is 1 here
                                    // only if a refresh reset it since; && short-circuits, so
                                    // retries is untouched otherwise.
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
            // Cleared before the isAdded check, so after any failure later end hits can load
            // again.
            loading = false;
            if (!isAdded()) {
                return;
            }
            // While page is 1, a failed page load is retried as a refresh, three times in a row at
            // most.
            if (page == 1 && retries++ < 3) {
                // retries++ compares its old value, so 0, 1 and 2 pass: the first page is tried
                // four times in a row before the message appears.
                loadPage(container, true);
            } else {
                emptyText.setText("Something went wrong tap here to retry.");
                emptyText.setVisibility(View.VISIBLE);
                // The handler is set again on each final failure and stays on the view; since
                // loadPage hides the view at once, it can only be tapped while the message shows.
                // retries is not reset, so a tap whose request fails shows the message again
                // without retrying.
                emptyText.setOnClickListener(v -> {
                    loadPage(container, true);
                    progressBar.setVisibility(View.VISIBLE);
                });
                progressBar.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                // Items from earlier pages go too, leaving just the message; page keeps its value,
                // but the tap handler restarts at page 1.
                seriesList.clear();
                adapter.notifyDataSetChanged();
            }
        });
        jsonArrayRequest.setShouldCache(false);
        mQueue.getCache().clear();
        mQueue.add(jsonArrayRequest);
    }
}
