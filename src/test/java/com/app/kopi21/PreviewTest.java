/*
 * Walks the movie and series details screens the way a user reaches them, following each started
 * Intent into the next activity with Support.follow. The movie test arrives through a search and a
 * card tap, then checks every shown field, the play intent, the full-size poster and the related
 * strip. The series test builds a SeriesModel by hand, with and without an episode position, and
 * checks episode numbering and how the strip restarts the screen. The share test denies and then
 * grants storage, and inspects the PNG written and the content URI given to the chooser.
 */
package com.app.kopi21;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.app.kopi21.activities.FullViewPhoto;
import com.app.kopi21.activities.PreviewMovieItem;
import com.app.kopi21.activities.PreviewSeriesItem;
import com.app.kopi21.activities.SearchItems;
import com.app.kopi21.models.SeriesModel;
import com.app.kopi21.utils.NetworkUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/** The details screens, the poster in full view, and the share. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewTest {

    /**
     * Player URL prefix for Harbor Town. The play checks append the episode number to it to build
     * their expected URLs.
     */
    private static final String HARBOR_TOWN = "https://database.gdriveplayer.us/player.php?type=series&id=1001&episode=";
    /**
     * The permission pair that share must request, in this order, since assertArrayEquals compares
     * order.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Taps the card with this title in the list; returns what the screen asked to start. */
    private static Intent tapCard(Activity activity, RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Clicks every child with this title without stopping, then returns only the latest
            // started activity, which is null if nothing matched.
            if (text(list.getChildAt(i), R.id.titleTxt).equals(title)) list.getChildAt(i).performClick();
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The Iron Harbor's details, opened as a user does: search "harbor", tap its card. */
    private static PreviewMovieItem ironHarbor() {
        SearchItems search = Robolectric.buildActivity(SearchItems.class).setup().get();
        RecyclerView list = search.findViewById(R.id.searchList);
        SearchItemsTest.search(search, "harbor");
        // Two cards match "harbor", The Iron Harbor and Harbor Lights, and the strip later lists
        // both.
        assertTrue(Support.waitFor(() -> list.getChildCount() == 2));
        return Support.follow(tapCard(search, list, "The Iron Harbor"), PreviewMovieItem.class);
    }

    /** Harbor Town (this many episodes, red poster), at the given episode or, for 0, with no position. */
    private static PreviewSeriesItem harborTown(String episodes, int position) {
        // The last argument is the player prefix followed by a {insert 1 - 12} placeholder, and
        // the play checks expect that placeholder replaced by the episode number.
        SeriesModel series = new SeriesModel("1001", "Harbor Town", NetworkUtils.apiUrl() + "posters/red.png", "Drama, Romance",
                "Stand-in summary of Harbor Town.", "Ongoing", episodes, "Indonesia", HARBOR_TOWN + "{insert 1 - 12}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewSeriesItem.class).putExtra("series", series);
        // With no position extra, the screen starts at episode 1, as seriesEpisode checks.
        return Support.follow(position > 0 ? intent.putExtra("position", position) : intent, PreviewSeriesItem.class);
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the button; returns what the screen asked to start. */
    private static Intent tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Play opens the URL as a custom tab (a view intent). */
    private static void playOpens(Activity details, String url) {
        Intent play = tap(details, R.id.playBtn);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(Uri.parse(url), play.getData());
    }

    /** Info opens FullViewPhoto, which shows the red poster from the API stand-in; back leaves it. */
    private static void infoShowsPoster(Activity details) {
        FullViewPhoto photo = Support.follow(tap(details, R.id.infoBtn), FullViewPhoto.class);
        ImageView full = photo.findViewById(R.id.thumbnailFull);
        // Waits for the image load: the drawable must become a bitmap whose centre pixel is the
        // poster's red, 0xffd32f2f, the same colour CloudMessagingTest samples.
        assertTrue(Support.waitFor(() -> full.getDrawable() instanceof BitmapDrawable && centre(((BitmapDrawable) full.getDrawable()).getBitmap()) == 0xffd32f2f));
        photo.findViewById(R.id.backBtn).performClick();
        assertTrue(photo.isFinishing());
    }

    private static void backLeaves(Activity details) {
        details.findViewById(R.id.backBtn).performClick();
        assertTrue(details.isFinishing());
    }

    private static int centre(Bitmap bitmap) {
        // Integer halves pick the middle pixel; for a 100 by 150 bitmap that is (50, 75).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void movieDetails() throws Exception {
        Support.host();
        PreviewMovieItem details = ironHarbor();
        assertEquals("The Iron Harbor", text(details, R.id.titleMovie));
        assertEquals("Action, Thriller", text(details, R.id.genreMovie));
        assertEquals("2021", text(details, R.id.yearMovie));
        assertEquals("112 min", text(details, R.id.timeMovie));
        assertEquals("USA", text(details, R.id.countryMovie));
        assertEquals("Stand-in plot of The Iron Harbor.", text(details, R.id.movieContent));
        assertEquals("7.4", text(details, R.id.rateTxt));
        // The score of 7.4 shows on the bar as half, 3.7, and the 0.05 margin allows a little
        // rounding.
        assertEquals(3.7f, ((RatingBar) details.findViewById(R.id.rateBar)).getRating(), 0.05f);
        playOpens(details, "https://database.gdriveplayer.us/player.php?imdb=tt9000001");
        infoShowsPoster(details);
        // The strip lists the search's movies; a tap leaves this screen for that movie's.
        RecyclerView strip = details.findViewById(R.id.fixedRecycler);
        assertEquals(Arrays.asList("Harbor Lights", "The Iron Harbor"), SearchItemsTest.titles(strip));
        PreviewMovieItem other = Support.follow(tapCard(details, strip, "Harbor Lights"), PreviewMovieItem.class);
        // Tapping another movie finishes this screen instead of stacking a second details screen
        // on it.
        assertTrue(details.isFinishing());
        assertEquals("Harbor Lights", text(other, R.id.titleMovie));
        backLeaves(other);
    }

    @Test
    public void seriesEpisode() throws Exception {
        Support.host();
        // A count with spaces around it is read as the number.
        PreviewSeriesItem first = harborTown(" 12 ", 0);
        // Without a position, the count shows episode 1 and the strip still holds all 12 episodes.
        assertEquals("1", text(first, R.id.epCount));
        assertEquals(12, ((RecyclerView) first.findViewById(R.id.fixedRecycler)).getAdapter().getItemCount());
        playOpens(first, HARBOR_TOWN + "1");
        // Position 3 is shown as-is and appended to the player URL, so positions count from 1.
        PreviewSeriesItem series = harborTown("12", 3);
        assertEquals("Harbor Town", text(series, R.id.titleMovie));
        assertEquals("Drama, Romance", text(series, R.id.genreMovie));
        assertEquals("Ongoing", text(series, R.id.epStatus));
        assertEquals("Indonesia", text(series, R.id.epSub));
        assertEquals("Stand-in summary of Harbor Town.", text(series, R.id.movieContent));
        assertEquals("3", text(series, R.id.epCount));
        playOpens(series, HARBOR_TOWN + "3");
        // The strip lists the 12 episodes; a tap reopens the screen at that episode.
        RecyclerView strip = series.findViewById(R.id.fixedRecycler);
        assertEquals(12, strip.getAdapter().getItemCount());
        // Strip position 1 is labelled Episode : 2, so each label is its position plus one.
        // Tapping it finishes this screen and starts a new one at episode 2.
        View second = strip.getLayoutManager().findViewByPosition(1);
        assertEquals("Episode : 2", text(second, R.id.episodesTxt));
        second.performClick();
        assertTrue(series.isFinishing());
        PreviewSeriesItem episode = Support.follow(shadowOf(series).getNextStartedActivity(), PreviewSeriesItem.class);
        assertEquals("2", text(episode, R.id.epCount));
        playOpens(episode, HARBOR_TOWN + "2");
        infoShowsPoster(episode);
        backLeaves(episode);
    }

    /** Share asks for storage; a refusal shows the Snackbar; once granted, a PNG is shared. */
    private static void share(Activity details) throws Exception {
        // Denying first makes the tap ask for both permissions instead of sharing.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        details.findViewById(R.id.shareBtn).performClick();
        assertArrayEquals(STORAGE, shadowOf(details).getLastRequestedPermission().requestedPermissions);
        // Robolectric does not answer the request on its own, so a denial is passed back by hand
        // to bring up the Snackbar.
        details.onRequestPermissionsResult(0, STORAGE, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(Support.waitFor(() -> details.findViewById(R.id.snackbar_text) != null));
        assertEquals("Permission is required.", text(details, R.id.snackbar_text));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Once storage is granted, the tap writes the poster and starts a chooser whose wrapped
        // send intent carries the file's content URI.
        Intent chooser = tap(details, R.id.shareBtn);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // Exactly one file must be in the Kopi21 folder; deleting it at the end keeps this true
        // for the second share call.
        File[] files = new File(Environment.getExternalStorageDirectory(), "Kopi21").listFiles();
        assertEquals(1, files.length);
        // The URI maps the provider's external_files root onto the file's path under external
        // storage.
        assertEquals("content://com.app.kopi21.provider/external_files/Kopi21/" + files[0].getName(), uri.toString());
        // Bytes 1 to 3 of the PNG signature spell PNG, after a leading non-ASCII byte.
        assertEquals("PNG", new String(Files.readAllBytes(files[0].toPath()), 1, 3));
        files[0].delete();
    }

    @Test
    public void shareFromEitherDetailsScreen() throws Exception {
        // FileProvider keeps, in a static cache, the roots of the first test in this JVM; each test
        // has its own external storage directory.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Support.host();
        // External storage must be mounted for the share to write its file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        share(ironHarbor());
        share(harborTown("12", 2));
    }
}
