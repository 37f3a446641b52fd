/*
 * Searches movies by title and shows them in a two-column grid loaded page by page. A search runs
 * in two stages: loadMovies fetches one page from the "movie/search" endpoint, then sends a
 * separate request to "imdb/<id>" for each result, and every details answer with a rating becomes
 * a MovieModel appended to the list behind the adapter. query, page and loading are shared by the
 * search button, pull-to-refresh, the scroll listener and the response callbacks: a fresh load
 * restarts at page 1 and clears the list when the first answer arrives, while reaching the bottom
 * loads the next page of the same query. Caching is turned off and each queue's cache cleared
 * before every request.
 */
package com.app.kopi21.activities;

import android.app.Service;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;

import com.app.kopi21.R;
import com.app.kopi21.adapters.MovieAdapter2;
import com.app.kopi21.models.MovieModel;
import com.app.kopi21.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchItems extends AppCompatActivity {

	/**
	 * The adapter reads this same list, so every change is followed by a notify call.
	 */
	private final List<MovieModel> movies = new ArrayList<>();
	private MovieAdapter2 adapter;
	/**
	 * The first time the list reports it cannot scroll further down, nothing is loaded and only
	 * this flag is cleared.
	 */
	private boolean firstLoad = true;
	private AppCompatTextView noContentText;
	private String query = "";
	/**
	 * Number of the next page to request; it rises by one on each non-null page answer.
	 */
	private int page = 1;
	// Set while a page request is in flight, so bottom hits before its answer load nothing more.
	private boolean loading;
	private SwipeRefreshLayout swipeRefresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		noContentText = findViewById(R.id.noContent);
		AppCompatEditText searchBar = findViewById(R.id.searchBar);
		RecyclerView searchList = findViewById(R.id.searchList);
		AppCompatImageButton searchButton = findViewById(R.id.searchButton);
		swipeRefresh = findViewById(R.id.swipeRefresh);
		adapter = new MovieAdapter2(this, movies, false);
		GridLayoutManager layoutManager = new GridLayoutManager(this, 2);

		searchList.setLayoutManager(layoutManager);
		searchList.setAdapter(adapter);
		searchList.setHasFixedSize(true);

		searchList.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// canScrollVertically(1) is also false when the content is shorter than the list.
				if (!recyclerView.canScrollVertically(1)) { // bottom
					if (!isDestroyed() && !firstLoad && !loading) {
						// query holds the last searched text, not what is in the field now, so
						// editing without pressing search does not change paging.
						if (!query.trim().isEmpty()) {
							loadMovies(false);
						}
					}
					firstLoad = false;
				}
			}
		});

		searchButton.setOnClickListener(v -> {
			// A null text returns before the keyboard is hidden.
			if (searchBar.getText() == null) return;
			query = searchBar.getText().toString();
			// Only an empty string is skipped here; a query of spaces is still sent, encoded as
			// "%20".
			if (!query.isEmpty()) {
				loadMovies(true);
			}
			hideKeyboard(v);
		});

		// Refresh reruns the last query from page 1, even when no search has been made yet.
		swipeRefresh.setOnRefreshListener(() -> loadMovies(true));
	}

	private void hideKeyboard(View v) {
		IBinder windowToken = v.getWindowToken();
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
		if (inputMethodManager == null)
			return;
		inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
	}

	/**
	 * With isFresh true the search restarts at page 1 and replaces the list; with false it appends
	 * the next page. Both set the refresh indicator and loading before the request is queued.
	 */
	void loadMovies(final boolean isFresh) {
		swipeRefresh.setRefreshing(true);
		loading = true;
		if (isFresh) {
			// page advances when the response arrives, after its URL has
			// already been built.
			page = 1;
		}
		// Only spaces are encoded; "star wars" on page 2 gives
		// "movie/search?title=star%20wars&page=2", and other characters go as typed.
		final String url = NetworkUtils.apiUrl() + "movie/search?title=" + query.replace(" ", "%20") + "&page=" + page;
		final RequestQueue requestQueue = NetworkUtils.requestQueue(this);
		Request<JSONArray> arrayRequest = new JsonArrayRequest(Request.Method.GET,
				url, null, response -> {
			loading = false;
			if (response == null) {
				Toast.makeText(SearchItems.this, "No more item to load.",
						Toast.LENGTH_SHORT).show();
				swipeRefresh.setRefreshing(false);
				return;
			}
			// Advances even for an empty page, so the next bottom hit asks for the page after it.
			page++;
			if (isFresh) {
				// Clearing waits for the answer so the old results stay on screen while the new
				// page loads.
				movies.clear();
				adapter.notifyDataSetChanged();
			}
			// An empty page sends no details request, so the load ends here.
			if (response.length() == 0) {
				swipeRefresh.setRefreshing(false);
				if (movies.isEmpty()) {
					noContentText.setVisibility(View.VISIBLE);
				}
			}
			// Each result gets its own details request, so items are appended in the order those
			// answers arrive, which may differ from the search order.
			for (int i = 0; i < response.length(); i++) {
				try {
					if (isDestroyed()) return;
					JSONObject data = response.getJSONObject(i);
					// A result without "imdb" throws JSONException, caught below, which skips only
					// that result.
					String id = data.getString("imdb");
					final RequestQueue detailQueue = NetworkUtils.requestQueue(SearchItems.this);
					Request<JSONObject> detailRequest = new JsonObjectRequest(Request.Method.GET,
							NetworkUtils.apiUrl() + "imdb/" + id, null, details -> {
						if (details == null) return;
						// Any details answer stops the indicator, kept or not.
						if (swipeRefresh.isRefreshing()) {
							swipeRefresh.setRefreshing(false);
						}
						try {
							if (isDestroyed()) return;
							if (details.getString("imdbRating").isEmpty())
								return;
							// A rating that is not a number throws here, and is swallowed below.
							Float.parseFloat(details.getString("imdbRating"));
							MovieModel movieModel = new MovieModel(
									details.getString("Title"),
									details.getString("Year"),
									details.getString("Rated"),
									details.getString("Released"),
									details.getString("Runtime"),
									details.getString("Genre"),
									details.getString("Director"),
									details.getString("Writer"),
									details.getString("Actors"),
									details.getString("Plot"),
									details.getString("Language"),
									details.getString("Country"),
									details.getString("Awards"),
									details.getString("Poster"),
									details.getString("imdbRating"),
									details.getString("imdbVotes"),
									details.getString("imdbID"),
									details.getString("Production"),
									details.getString("player_url"));
							// Duplicates are detected with MovieModel.equals; a new item is always
							// added at the end, so its index is size minus one.
							if (!movies.contains(movieModel)) {
								movies.add(movieModel);
								adapter.notifyItemInserted(movies.size() - 1);
							}
							if (movies.isEmpty()) {
								noContentText.setVisibility(View.VISIBLE);
							} else {
								noContentText.setVisibility(View.GONE);
							}
						} catch (Exception ignored) {
						}
					}, error -> {
						// Details errors without a message return silently and leave the indicator
						// as it is.
						if (error == null || error.getMessage() == null || error.getMessage().isEmpty())
							return;
						Toast.makeText(SearchItems.this, error.getMessage(),
								Toast.LENGTH_SHORT).show();
						swipeRefresh.setRefreshing(false);
					});

					detailRequest.setShouldCache(false);
					detailQueue.getCache().clear();
					detailQueue.add(detailRequest);
				} catch (JSONException jsonException) {
					jsonException.printStackTrace();
				}
			}
		}, error -> {
			// loading is cleared before the destroyed check so later bottom hits are not blocked.
			loading = false;
			if (isDestroyed()) return;
			// An error without a message is reported as the end of results; an error with a
			// message shows no toast.
			if (error == null || error.getMessage() == null || error.getMessage().isEmpty()) {
				Toast.makeText(SearchItems.this, "No more item to load.",
						Toast.LENGTH_SHORT).show();
			}
			swipeRefresh.setRefreshing(false);
			if (movies.isEmpty()) {
				noContentText.setVisibility(View.VISIBLE);
			} else {
				noContentText.setVisibility(View.GONE);
			}
		});
		// Same cache handling as the details requests, so each search reaches the server.
		arrayRequest.setShouldCache(false);
		requestQueue.getCache().clear();
		requestQueue.add(arrayRequest);
	}
}
