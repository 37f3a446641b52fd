/*
 * Turns incoming Firebase data messages into system notifications. Each message first makes sure
 * the "Notification" channel exists and caches the NotificationManager. It then shows a Toast if
 * notifications are off, but carries on either way. Only messages whose "environment" entry is
 * "release", in any case, go further. The "bigImage" URL is loaded as a bitmap through Glide, and
 * its listener builds a notification whose tap sends a broadcast to NotificationActions with
 * "link", "title" and the id.
 */
package com.app.kopi21.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.app.kopi21.R;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class CloudMessaging extends FirebaseMessagingService {


    /**
     * Set by setupNotificationChannel and read inside the Glide listener, so the setup must run
     * before the load starts.
     */
    private NotificationManager notificationManager;


    private void setupNotificationChannel() {


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            if (notificationManager == null) {
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            }

            // The platform allows a channel to be created again with an existing id and keeps the
            // user's settings for it, so this can run on every message.
            NotificationChannel notificationChannel = new NotificationChannel("Notification", "Notification", NotificationManager.IMPORTANCE_HIGH);

            notificationManager.createNotificationChannel(notificationChannel);

        } else {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
    }

    private boolean isNotificationEnabled() {

        // On Android O and later the answer comes from the "Notification" channel's importance. A
        // missing manager or channel leaves IMPORTANCE_NONE, so the result is false. Older
        // versions ask whether the app's notifications as a whole are enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_NONE;
            NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = null;
            if (notificationManager != null) {
                notificationChannel = notificationManager.getNotificationChannel("Notification");
            }
            if (notificationChannel != null) {
                importance = notificationChannel.getImportance();
            }
            if (importance == NotificationManager.IMPORTANCE_NONE) {
                return false;
            } else {
                return true;
            }

        } else {
            NotificationManagerCompat manager = NotificationManagerCompat.from(this);
            return manager.areNotificationsEnabled();
        }


    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        setupNotificationChannel();

        if (!isNotificationEnabled()) {
            // Posted to the main looper so the Toast is made on the UI thread, whatever thread
            // delivers the message. The method then continues and still posts the notification.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> Toast.makeText(CloudMessaging.this, "Please turn on the notification in the app settings.", Toast.LENGTH_SHORT).show());
        }

        final Map<String, String> data = remoteMessage.getData();

        // A missing entry gives null, and equalsIgnoreCase treats null as unequal, so messages
        // without "environment" are dropped too.
        if (!"release".equalsIgnoreCase(data.get("environment"))) {
            return;
        }

        // The notification is posted once the bigImage bitmap loads; if there is none or the load
        // fails, it is posted without a picture.
        GlideHelper.with(CloudMessaging.this).asBitmap().load(data.get("bigImage")).listener(new RequestListener<Bitmap>() {

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                // The millisecond clock is truncated to an int. It serves as both the notification
                // id and the PendingIntent request code, so messages handled in different
                // milliseconds normally get separate notifications and separate intents.
                int notificationId = (int) System.currentTimeMillis();
                // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with the same request code,
                // so the intent carries this message's extras.
                PendingIntent pendingIntent =
                        PendingIntent.getBroadcast(CloudMessaging.this, notificationId,
                                new Intent(getResources().getString(R.string.notif_broadcast)).setClass(CloudMessaging.this,
                                        NotificationActions.class).putExtra("link", data.get("link")).putExtra("title", data.get("title")).putExtra("id", notificationId),
                                PendingIntent.FLAG_CANCEL_CURRENT);

                NotificationCompat.Builder builder = new NotificationCompat.Builder(CloudMessaging.this, "Notification");
                builder.setSmallIcon(R.drawable.ic_rss_feed);
                builder.setContentTitle(data.get("title"));
                builder.setContentText(data.get("description"));
                builder.setLargeIcon(resource);
                builder.setAutoCancel(true);
                builder.setContentIntent(pendingIntent);
                NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                bigPictureStyle.bigPicture(resource);
                bigPictureStyle.setBigContentTitle(data.get("title"));
                bigPictureStyle.setSummaryText(data.get("description"));
                // Clears the large icon in the expanded view so only the big picture shows there;
                // the collapsed view still shows the bitmap as its large icon.
                bigPictureStyle.bigLargeIcon(null);
                builder.setStyle(bigPictureStyle);

                Notification notification = builder.build();

                notificationManager.notify(notificationId, notification);

                // Returning false lets Glide go on to deliver the result to the submit target.
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                onResourceReady(null, model, target, null, isFirstResource);
                return false;
            }
        }).submit();
    }


}
