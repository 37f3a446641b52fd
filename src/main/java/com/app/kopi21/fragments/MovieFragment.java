/*
 * Fills a two-column grid with the newest movies a page at a time, using a list endpoint plus one
 * detail lookup per listed movie. onCreateView wires the grid, the end-of-list trigger and
 * swipe-to-refresh and schedules the first load 500 ms later, and loadPage serves the first load,
 * later pages and refreshes alike. page, loading and retries are shared by the scroll listener and
 * the Volley callbacks. movieList is the adapter's backing list, so it is changed only together
 * with a notify call.
 */
package com.app.kopi21.fragments;

import android.os.Bundle;
import android.os.Handler;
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
import com.android.volley.toolbox.JsonObjectRequest;

import com.app.kopi21.R;
import com.app.kopi21.adapters.MixedMovieAdapter;
import com.app.kopi21.models.MovieModel;
import com.app.kopi21.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;

/**
 * Shows the newest movies in a grid with a centre progress bar. Each page lists IMDb ids, and each
 * id is looked up on its own. Movies with an empty rating are left out, and any other rating is
 * shown if it is a number.
 */
public class MovieFragment extends Fragment {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private MixedMovieAdapter adapter;
    /**
     * Hidden by the first lookup reply that gets past the rating checks and builds a model;
     * nothing here shows it again.
     */
    private ProgressBar progressBar;
    /**
     * Only a non-empty list reply raises it, and only a refresh lowers it, back to 1.
     */
    private int page = 1;
    // The first time the list end is reached after setup does not load a new page.
    private boolean skipScrollLoad = true;
    // Set while a page request is in flight, so bottom hits before its reply load nothing more.
    private boolean loading;
    // Failed page-1 loads retried since the last reply; three in a row at most.
    private int retries;
    private final List<MovieModel> movieList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_movies, container, false);
        refreshLayout = view.findViewById(R.id.swipeRefresh);
        progressBar = view.findViewById(R.id.centerProgress);
        recyclerView = view.findViewById(R.id.movieRecycler);
        adapter = new MixedMovieAdapter(container.getContext(), movieList);
        // Set before setAdapter below, since changing it once the adapter has observers throws.
        adapter.setHasStableIds(true);
        GridLayoutManager mLayoutManager = new GridLayoutManager(container.getContext(), 2);
        // The first item spans both columns.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 spans both columns, so items 1 and 2 share the second row.
                return position == 0 ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // An empty or short list cannot scroll down either, so it counts as being at its
                // end.
                if (!recyclerView.canScrollVertically(1)) {
                    if (!isDetached() && getContext() != null) {
                        if (!skipScrollLoad && !loading) {
                            refreshLayout.setRefreshing(true);
                            loadPage(container, false);
                        }
                    }
                    // Runs on every end hit, so from the second one on, loads depend only on
                    // loading and the fragment's state.
                    skipScrollLoad = false;
                }
            }
        });
        refreshLayout.setOnRefreshListener(() -> {
            refreshLayout.setRefreshing(true);
            // loadPage resets page to 1 for this refresh; the current grid stays until the reply
            // brings entries.
            loadPage(container, true);
        });
        // Created during onCreateView on the main thread, so the delayed first load also runs on
        // the main thread.
        Handler handler = new Handler();
        handler.postDelayed(() -> loadPage(container, false), 500);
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
            // Back while scrolled down only returns to the top; back at the top goes to the
            // activity, and requireNonNull throws if there is none.
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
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
     * Sends the list request, then one lookup per entry of a non-empty reply. It is called by the
     * scroll listener, the swipe, the delayed start and the retry paths; refresh decides only
     * whether page restarts at 1 and whether the list is cleared on reply.
     */
    @SuppressWarnings("ConstantConditions")
    private void loadPage(ViewGroup container, final boolean refresh) {
        loading = true;
        if (refresh) {
            page = 1;
        }
        RequestQueue mQueue = NetworkUtils.requestQueue(container.getContext());
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Method.GET,
                NetworkUtils.apiUrl() + "movie/newest?page=" + page,
                null,
                response -> {
                    // Cleared on any list reply, so the flag guards only the list request, and
                    // lookups may still be arriving when the next page is asked for.
                    loading = false;
                    retries = 0;
                    // An empty page, as past the last one, ends the list like a null reply.
                    if (response == null || response.length() == 0) {
                        // page is not advanced, so the next end hit repeats the same page; on a
                        // refresh the old movies stay.
                        Toast.makeText(container.getContext(), "No more item to load.", Toast.LENGTH_SHORT).show();
                        refreshLayout.setRefreshing(false);
                    } else {
                        // The first load asks for page 1 and leaves page at 2, and the next bottom
                        // hit asks for page 2. A refresh also leaves page at 2.
                        page++;
                        if (refresh) {
                            // Cleared only when a refresh gets entries, so a refresh that fails or
                            // comes back empty keeps the grid.
                            movieList.clear();
                            adapter.notifyDataSetChanged();
                        }
                        for (int index = 0; index < response.length(); index++) {
                            try {
                                if (!isAdded()) {
                                    break;
                                }
                                // An entry without an imdb key throws JSONException; it is printed
                                // and the loop goes on with the next entry.
                                String imdb = response.getJSONObject(index).getString("imdb");
                                RequestQueue detailQueue = NetworkUtils.requestQueue(container.getContext());
                                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.GET,
                                        NetworkUtils.apiUrl() + "imdb/" + imdb,
                                        null,
                                        detailResponse -> {
                                            if (detailResponse == null) {
                                                return;
                                            }
                                            try {
                                                if (!isAdded()) {
                                                    return;
                                                }
                                                // A missing rating key throws, and the catch below
                                                // drops the movie, as it does one whose rating is
                                                // not a number, which the parse below throws on.
                                                String rating = detailResponse.getString("imdbRating");
                                                // An empty rating skips the movie and stops the
                                                // spinner; the parse below would throw on it as
                                                // well, but that path leaves the spinner alone.
                                                if (rating.isEmpty()) {
                                                    refreshLayout.setRefreshing(false);
                                                    return;
                                                }
                                                // The parsed value is not kept; the rating reaches
                                                // the model as the string read again below.
                                                Float.parseFloat(rating);
                                                // If any of these keys is missing the call throws,
                                                // and the catch below drops the movie with no log.
                                                MovieModel model = new MovieModel(
                                                        detailResponse.getString("Title"),
                                                        detailResponse.getString("Year"),
                                                        detailResponse.getString("Rated"),
                                                        detailResponse.getString("Released"),
                                                        detailResponse.getString("Runtime"),
                                                        detailResponse.getString("Genre"),
                                                        detailResponse.getString("Director"),
                                                        detailResponse.getString("Writer"),
                                                        detailResponse.getString("Actors"),
                                                        detailResponse.getString("Plot"),
                                                        detailResponse.getString("Language"),
                                                        detailResponse.getString("Country"),
                                                        detailResponse.getString("Awards"),
                                                        detailResponse.getString("Poster"),
                                                        detailResponse.getString("imdbRating"),
                                                        detailResponse.getString("imdbVotes"),
                                                        detailResponse.getString("imdbID"),
                                                        detailResponse.getString("Production"),
                                                        detailResponse.getString("player_url")
                                                );
                                                // Duplicates are judged by MovieModel's equals and
                                                // are not added again.
                                                if (!movieList.contains(model)) {
                                                    movieList.add(model);
                                                    adapter.notifyItemInserted(movieList.size());
                                                }
                                                if (refreshLayout.isRefreshing()) {
                                                    refreshLayout.setRefreshing(false);
                                                }
                                                // Hidden on the first reply that gets this far, even
                                                // one that added nothing because it was a duplicate.
                                                if (progressBar.getVisibility() == View.VISIBLE) {
                                                    progressBar.setVisibility(View.GONE);
                                                }
                                            } catch (Exception ignored) {
                                            }
                                        }, errorResponse -> {
                                    if (!isAdded()) {
                                        return;
                                    }
                                    // page++ ran before this lookup was sent, so page is 1 here
                                    // only after a refresh reset it in the meantime; &&
                                    // short-circuits, so retries is left alone otherwise.
                                    if (page == 1 && retries++ < 3) {
                                        loadPage(container, true);
                                    } else {
                                        // A failure with no message changes nothing on screen.
                                        if (errorResponse != null && errorResponse.getMessage() != null && !errorResponse.getMessage().isEmpty()) {
                                            Toast.makeText(container.getContext(), errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                            refreshLayout.setRefreshing(false);
                                        }
                                    }
                                });
                                // The lookup writes no cache entry and the queue's cache is
                                // emptied first, so each lookup goes to the network.
                                jsonObjectRequest.setShouldCache(false);
                                detailQueue.getCache().clear();
                                detailQueue.add(jsonObjectRequest);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, errorResponse -> {
            // Cleared before the isAdded check, so a failure never leaves later end hits blocked.
            loading = false;
            if (!isAdded()) {
                return;
            }
            // While page is 1, a failed page load is retried as a refresh, three times in a row at
            // most.
            if (page == 1 && retries++ < 3) {
                // After three retries, retries is 3, so the fourth straight failure shows a toast;
                // retries then sits at 4 until a reply resets it, so a swipe that fails shows its
                // toast at once.
                loadPage(container, true);
            } else {
                if (errorResponse == null || errorResponse.getMessage() == null || errorResponse.getMessage().isEmpty()) {
                    // Falls back to a fixed text when the error has no message.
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
