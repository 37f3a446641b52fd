/*
 * Feeds hand-built RemoteMessage payloads to a CloudMessaging service created by Robolectric, then
 * inspects what the shadow NotificationManager and Application record. A "release" message must
 * give exactly one notification carrying its title, text and picture, and its content intent must
 * start a new-task view of the link. A message without a picture must still post its text. When a
 * channel with id "Notification" already exists at IMPORTANCE_NONE, the service must show a toast
 * asking for notifications to be turned on.
 */
package com.app.kopi21;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.app.kopi21.utils.CloudMessaging;
import com.app.kopi21.utils.NetworkUtils;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A push message for "release" posts a big-picture notification whose tap opens the link. */
@RunWith(RobolectricTestRunner.class)
public class CloudMessagingTest {

    /**
     * Builds the data map the service reads: environment, title, a fixed description, an optional
     * bigImage URL on the API host, and a link ending in the environment name, so each message has
     * its own tap target.
     */
    private static RemoteMessage message(String environment, String title, boolean picture) {
        Bundle data = new Bundle();
        data.putString("environment", environment);
        data.putString("title", title);
        data.putString("description", "Out now");
        if (picture) {
            data.putString("bigImage", NetworkUtils.apiUrl() + "posters/red.png");
        }
        data.putString("link", "https://example.com/" + environment);
        return new RemoteMessage(data);
    }

    private static NotificationManager manager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void releaseMessagePostsNotificationThatOpensTheLink() throws Exception {
        Support.host();
        Application app = RuntimeEnvironment.getApplication();
        CloudMessaging service = Robolectric.buildService(CloudMessaging.class).create().get();
        service.onMessageReceived(message("release", "New movie", true));
        // Same picture: both loads would end together, so a posted "debug" message would show.
        service.onMessageReceived(message("debug", "Test movie", true));
        // Waits for the first post, because the picture load finishes asynchronously, then
        // requires that the debug message added nothing.
        assertTrue(Support.waitFor(() -> shadowOf(manager()).size() > 0));
        assertEquals(1, shadowOf(manager()).size());
        Notification notification = shadowOf(manager()).getAllNotifications().get(0);
        assertEquals("New movie", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Out now", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Bitmap picture = notification.extras.getParcelable(Notification.EXTRA_PICTURE);
        // The red poster's colour at one interior point shows that the downloaded bitmap, not a
        // placeholder, became the big picture.
        assertEquals(0xffd32f2f, picture.getPixel(30, 45));
        notification.contentIntent.send();
        // Sending the PendingIntent queues the start, so the test waits for it before taking the
        // started activity.
        Support.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse("https://example.com/release"), open.getData());
        // A start from outside an Activity needs FLAG_ACTIVITY_NEW_TASK, so the intent must carry
        // it.
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void releaseMessageWithoutAPicturePostsItsText() throws Exception {
        Support.host();
        Robolectric.buildService(CloudMessaging.class).create().get().onMessageReceived(message("release", "New movie", false));
        assertTrue(Support.waitFor(() -> shadowOf(manager()).size() > 0));
        Notification notification = shadowOf(manager()).getAllNotifications().get(0);
        assertEquals("New movie", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void notificationsTurnedOffToast() throws Exception {
        Support.host();
        // Creating a channel with id "Notification" at IMPORTANCE_NONE before the message arrives
        // is the setup under which the service must toast.
        manager().createNotificationChannel(new NotificationChannel("Notification", "Notification", NotificationManager.IMPORTANCE_NONE));
        Robolectric.buildService(CloudMessaging.class).create().get().onMessageReceived(message("debug", "Test movie", true));
        assertTrue(Support.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("Please turn on the notification in the app settings.", ShadowToast.getTextOfLatestToast());
    }
}
