package com.app.kopi21;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;


import api.ApiServer;

import com.app.kopi21.utils.NetworkUtils;
import com.google.firebase.FirebaseApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the tests and the start share: the API stand-in, bounded waits on the main looper, and the
 * launch through the manifest.
 */
public final class Support {

    private static ApiServer server;

    /**
     * The host's part before the app runs: the API stand-in (once per sandbox) with the app's
     * address setting pointed at it, and the manifest's content providers, which Android creates
     * and Robolectric does not (FirebaseInitProvider starts the default FirebaseApp).
     */
    public static void host() throws Exception {
        if (server == null) {
            server = ApiServer.start(0);
        }
        System.setProperty("kopi21.api", server.url());
        FirebaseApp.clearInstancesForTest();
        Application app = RuntimeEnvironment.getApplication();
        // The queue outlives each test's app, and the screens of the tests before are never
        // destroyed: their requests still in flight are dropped, so that no late answer of theirs
        // asks for more while this one runs.
        NetworkUtils.requestQueue(app).cancelAll(request -> true);
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
    }

    /** Runs the main looper, its clock advancing, until the condition holds or about 20 s pass. */
    public static boolean waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return condition.getAsBoolean();
    }

    /** Runs the main looper for about a second of its clock. */
    public static void settle() {
        int[] rounds = {0};
        waitFor(() -> ++rounds[0] > 10);
    }

    /**
     * Brings the list's bottom into view again and again (ten times at most) until it holds the
     * count: the lists skip their first bottom hit.
     */
    public static boolean bottomUntil(RecyclerView list, int count) {
        for (int i = 0; i < 10 && list.getAdapter().getItemCount() < count; i++) {
            list.scrollToPosition(0);
            settle();
            list.scrollBy(0, 100000);
            settle();
        }
        return waitFor(() -> list.getAdapter().getItemCount() >= count);
    }

    /** The launcher activity that the manifest names, started as the launcher starts it. */
    public static Activity launch() throws ClassNotFoundException {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, main.setClassName(info.activityInfo.packageName, info.activityInfo.name)).setup().get();
    }

    /** Starts the activity that the given one asked for, as the system would. */
    public static <T extends Activity> T follow(Intent intent, Class<T> type) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Saves what the activity's window shows as a PNG (real pixels under native graphics). */
    public static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
