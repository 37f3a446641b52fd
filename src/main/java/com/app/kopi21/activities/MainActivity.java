/*
 * Main screen: four tab fragments in a view pager, plus a guillotine menu that drops over the
 * toolbar with a genre spinner and a two-column movie grid. Picking a genre or pulling to refresh
 * calls loadMovies(true), and reaching the bottom of the grid calls loadMovies(false). loadMovies
 * fetches one page of search results for the genre, then requests details for each result by its
 * imdb id and appends each usable answer to the movies list that the grid adapter shows. The
 * fields page, loading and retries carry state between these network callbacks. Back closes the
 * menu first, then returns to the first tab, then leaves.
 */
package com.app.kopi21.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;

import com.app.kopi21.R;
import com.app.kopi21.adapters.MovieAdapter2;
import com.app.kopi21.adapters.TabPagerAdapter;
import com.app.kopi21.fragments.AnimeFragment;
import com.app.kopi21.fragments.HomeFragment;
import com.app.kopi21.fragments.MovieFragment;
import com.app.kopi21.fragments.SeriesFragment;
import com.app.kopi21.models.MovieModel;
import com.app.kopi21.utils.BSViewPager;
import com.app.kopi21.utils.NetworkUtils;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.yalantis.guillotine.animation.GuillotineAnimation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    private BSViewPager viewPager;
    private GuillotineAnimation menu;
    /**
     * Mirrors the menu's state. It changes only together with menu.open and menu.close, so the
     * buttons and back never open or close the menu twice.
     */
    private boolean menuOpen;
    /**
     * Makes the first time the grid reports it is at the bottom load nothing. This bottom report
     * can come from the first layout of a short or empty grid rather than from a user scroll.
     */
    private boolean initialLoad = true;
    /**
     * Next page to request: reset to 1 on refresh and raised after each non-empty response, so a
     * failed load-more asks for the same page again.
     */
    private int page = 1;
    /**
     * Set while a page request is in flight, so bottom hits before its answer load nothing more.
     */
    private boolean loading;
    /**
     * Failed page-1 loads retried since the last answer; three in a row at most.
     */
    private int retries;
    /**
     * Filled by the spinner. loadMovies lowercases it, so it must be set before any load runs.
     */
    private String genre;
    private MovieAdapter2 movieAdapter;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Shared with movieAdapter. Every change to it here is followed by a matching notify call so
     * the grid stays in step.
     */
    private final List<MovieModel> movies = new ArrayList<>();


    @Override
    public void onBackPressed() {
        // Order matters: an open menu takes the back press first, then a tab other than the first,
        // and only then does the activity handle it.
        if (menuOpen) {
            menu.close();
            menuOpen = false;
        } else {
            if (viewPager.getCurrentItem() != 0) {
                viewPager.setCurrentItem(0, true);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        AppCompatImageButton search_button;
        AppCompatImageView hamburger_button, close_hamburger;
        FrameLayout root_layout = findViewById(R.id.root);
        Toolbar toolbar = findViewById(R.id.toolbar);
        search_button = findViewById(R.id.searchBtn);
        hamburger_button = findViewById(R.id.content_hamburger);
        viewPager = findViewById(R.id.viewPagerContainer);
        SmartTabLayout tabLayout = findViewById(R.id.tabs);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        // Installs the toolbar only when no action bar exists yet, and clears its title so the
        // title does not show.
        if (toolbar != null && getSupportActionBar() == null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(null);
        }

        // Inflated without a parent. It is added last to root further down, so it sits above the
        // pager and toolbar in root.
        View guillotineView = LayoutInflater.from(this).inflate(R.layout.guillotine, null);
        close_hamburger = guillotineView.findViewById(R.id.guillotine_hamburger);
        Spinner spinner = guillotineView.findViewById(R.id.genreSpinner);
        swipeRefresh = guillotineView.findViewById(R.id.swipeRefresh);
        RecyclerView recyclerView = guillotineView.findViewById(R.id.genreList);
        movieAdapter = new MovieAdapter2(this, movies, false);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(movieAdapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {//load more
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) is false once the grid cannot move further down, whether
                // at its end or because it is too short to scroll.
                if (!recyclerView.canScrollVertically(1)) {
                    // The loading flag stops a second page request while one is still in flight.
                    // initialLoad is cleared even when this hit is skipped.
                    if (!isDestroyed() && !initialLoad && !loading) {
                        loadMovies(false);
                    }
                    initialLoad = false;
                }
            }
        });
        //pull to refresh
        swipeRefresh.setOnRefreshListener(() -> loadMovies(true));
        // The genre names come from the genre_list array resource. The selected item's text
        // becomes genre.
        ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter.createFromResource(this, R.array.genre_list, android.R.layout.simple_spinner_item);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(arrayAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // A Spinner also reports its first selection once it is laid out, so this starts
                // the first page-1 load.
                genre = adapterView.getItemAtPosition(position).toString();
                loadMovies(true);
            }
        });
        root_layout.addView(guillotineView);
        // The builder pairs the menu view with its close icon and the toolbar's hamburger icon.
        // setClosedOnStart(true) starts it closed, which matches menuOpen starting false.
        GuillotineAnimation.GuillotineBuilder guillotineBuilder = new GuillotineAnimation.GuillotineBuilder(guillotineView, close_hamburger, hamburger_button);
        guillotineBuilder.setStartDelay(250L);
        guillotineBuilder.setActionBarViewForAnimation(toolbar);
        guillotineBuilder.setClosedOnStart(true);
        menu = guillotineBuilder.build();
        hamburger_button.setOnClickListener(view -> {
            if (!menuOpen) {
                menu.open();
                menuOpen = true;
            }
        });
        close_hamburger.setOnClickListener(view -> {
            if (menuOpen) {
                menu.close();
                menuOpen = false;
            }
        });
        search_button.setOnClickListener(view -> startActivity(new Intent(MainActivity.this, SearchItems.class)));
        HomeFragment homeFragment = new HomeFragment();
        MovieFragment movieFragment = new MovieFragment();
        SeriesFragment seriesFragment = new SeriesFragment();
        AnimeFragment animeFragment = new AnimeFragment();
        adapter.addPage(homeFragment, getString(R.string.home));
        adapter.addPage(movieFragment, getString(R.string.movies));
        adapter.addPage(seriesFragment, getString(R.string.series));
        adapter.addPage(animeFragment, getString(R.string.anime));
        viewPager.setAdapter(adapter);
        // setOffscreenPageLimit(3) keeps three pages on each side of the current one alive, so
        // none of the four fragments is torn down when the tab changes.
        viewPager.setPagingEnabled(false);
        viewPager.setOffscreenPageLimit(3);
        LayoutInflater inflater = LayoutInflater.from(tabLayout.getContext());
        // Each tab is inflated from main_custom_tab_text, and its text comes from the title given
        // to addPage.
        tabLayout.setCustomTabView((viewGroup, position, pagerAdapter) -> {
            RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(R.layout.main_custom_tab_text, viewGroup, false);
            AppCompatTextView appCompatTextView = relativeLayout.findViewById(R.id.tabName);
            appCompatTextView.setText(adapter.getPageTitle(position));
            return relativeLayout;
        });
        tabLayout.setViewPager(viewPager);
    }

    /**
     * Requests one page of the current genre; refresh=true restarts from page 1. For example, a
     * refresh asks for page 1, and a non-empty answer raises page to 2, so the next bottom hit
     * asks for page 2. Each entry in the answer starts its own details request, and movies are
     * added one by one as those answers arrive, in whatever order they come.
     */
    void loadMovies(boolean refresh) {
        // Turned on for every load, including load-more, and turned off by the first answer or
        // error that reaches a setRefreshing(false) below.
        swipeRefresh.setRefreshing(true);
        loading = true;
        if (refresh) {
            page = 1;
        }
        RequestQueue queue = NetworkUtils.requestQueue(this);
        // For genre "Action" and page 2, the path after the API base is
        // "movie/search?genre=action&page=2".
        Request<JSONArray> request = new JsonArrayRequest(Request.Method.GET, NetworkUtils.apiUrl() + "movie/search?genre=" + genre.toLowerCase() + "&page=" + page, null, response -> {
            loading = false;
            retries = 0;
            // A null or empty body ends loading with a message and leaves the page counter
            // unchanged.
            if (response == null || response.length() == 0) {
                Toast.makeText(MainActivity.this, "No more item to load.", Toast.LENGTH_SHORT).show();
                swipeRefresh.setRefreshing(false);
                return;
            }
            // page is raised before any details request is made, so the details error handler sees
            // page above 1 for every load-more.
            page++;
            // The old list is cleared only once a refresh gets a non-empty answer, so a refresh
            // that finds nothing keeps the current movies.
            if (refresh) {
                movies.clear();
                movieAdapter.notifyDataSetChanged();
            }
            for (int i = 0; i < response.length(); i++) {
                try {
                    // Stops making further details requests once the activity is gone. Requests
                    // already queued still run.
                    if (isDestroyed()) {
                        return;
                    }
                    // An entry without an "imdb" string throws JSONException. The catch below only
                    // logs it and moves on to the next entry.
                    String imdb = response.getJSONObject(i).getString("imdb");
                    RequestQueue imdbQueue = NetworkUtils.requestQueue(MainActivity.this);
                    Request<JSONObject> imdbRequest = new JsonObjectRequest(Request.Method.GET, NetworkUtils.apiUrl() + "imdb/" + imdb, null, details -> {
                        // A null answer adds nothing and leaves the refresh indicator as it is.
                        if (details == null) {
                            return;
                        }
                        // The refresh indicator stops on the first details answer, kept or not,
                        // rather than after the whole page.
                        if (swipeRefresh.isRefreshing()) {
                            swipeRefresh.setRefreshing(false);
                        }
                        try {
                            // Entries with an empty imdbRating are left out of the list.
                            if (!isDestroyed() && !details.getString("imdbRating").isEmpty()) {
                                if (!"".equals(details.getString("imdbRating"))) {
                                    // A rating that is not a number throws here, and the catch
                                    // below drops the entry.
                                    Float.parseFloat(details.getString("imdbRating"));
                                    // getString throws for any missing key, and the catch below
                                    // then drops the entry. The last field comes from
                                    // "player_url", which the preview screen later opens.
                                    MovieModel movieModel = new MovieModel(details.getString("Title"), details.getString("Year"), details.getString("Rated"), details.getString("Released"), details.getString("Runtime"), details.getString("Genre"), details.getString("Director"), details.getString("Writer"), details.getString("Actors"), details.getString("Plot"), details.getString("Language"), details.getString("Country"), details.getString("Awards"), details.getString("Poster"), details.getString("imdbRating"), details.getString("imdbVotes"), details.getString("imdbID"), details.getString("Production"), details.getString("player_url"));
                                    // Uses MovieModel's equals, so an entry it judges equal to one
                                    // already listed is not added twice.
                                    if (!movies.contains(movieModel)) {
                                        movies.add(movieModel);
                                        // The new item is always at the end, so only that position
                                        // is reported.
                                        movieAdapter.notifyItemInserted(movies.size() - 1);
                                    }
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }, error -> {
                        if (isDestroyed()) {
                            return;
                        }
                        // Page is past 1 once the page has answered, so only a refresh started
                        // since then is repeated here, three times in a row at most.
                        if (page == 1 && retries++ < 3) {
                            loadMovies(true);
                        } else if (error != null && error.getMessage() != null && !error.getMessage().isEmpty()) {
                            Toast.makeText(MainActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                            swipeRefresh.setRefreshing(false);
                        }
                    });
                    // Each details request skips the response cache, and the queue's cache is
                    // cleared before adding it, so every load asks the server again.
                    imdbRequest.setShouldCache(false);
                    imdbQueue.getCache().clear();
                    imdbQueue.add(imdbRequest);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, error -> {
            // Cleared on failure too, so the next bottom hit asks again for the same page.
            loading = false;
            if (isDestroyed()) {
                return;
            }
            // page is still 1 only when no page-1 answer has arrived since the last refresh.
            // retries++ passes while retries is 0, 1 or 2, so at most three new loads follow a
            // failure. A fourth failure in a row shows a message instead. Any answer resets
            // retries to 0.
            if (page == 1 && retries++ < 3) {
                loadMovies(true);
            } else if (error == null || error.getMessage() == null || error.getMessage().isEmpty()) {
                Toast.makeText(MainActivity.this, "Connection error please try again.", Toast.LENGTH_SHORT).show();
                swipeRefresh.setRefreshing(false);
            } else {
                Toast.makeText(MainActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                swipeRefresh.setRefreshing(false);
            }
        });
        // Same as for details: no cached answer is used, so a refresh always returns current
        // server data.
        request.setShouldCache(false);
        queue.getCache().clear();
        queue.add(request);
    }
}
