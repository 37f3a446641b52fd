/*
 * Handles the broadcast from a notification tap and opens its "link" extra in an app that can view
 * that URI. NEW_TASK is needed because a receiver's context is not an activity.
 */
package com.app.kopi21.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class NotificationActions extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent linkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(intent.getStringExtra("link")));
        linkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(linkIntent);
    }
}
