/*
 * Renders a view into a bitmap, saves it as a PNG in a folder named after the app on external
 * storage, and opens a share chooser with the image and the given text. shareScreenshot runs the
 * steps in order: make the folder, draw the view, write the file, show a Toast, then call
 * shareImage, which exposes the file through a FileProvider URI. An IOException while writing is
 * logged and ends the flow before sharing.
 */
package com.app.kopi21.utils;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.app.kopi21.R;
import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class ScreenshotShare {

    public static void shareScreenshot(View view, String text) {
        try {

            String storageState = Environment.getExternalStorageState();
            File file = new File(Environment.getExternalStorageDirectory().toString() + "/" + view.getContext().getResources().getString(R.string.app_name));

            if (Environment.MEDIA_MOUNTED.equals(storageState)) {
                try {

                    // mkdirs returns false when the folder already exists, so the log appears only
                    // when the folder is first created. If the folder is missing, the write below
                    // fails with an IOException.
                    if (file.mkdirs()) {
                        Log.d("Share Intent", "New folder is created.");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }

            }


            // A random UUID name gives each share its own file instead of overwriting the previous
            // one.
            File imageFile = new File(file, UUID.randomUUID().toString() + ".png");

            Bitmap bitmap = captureView(view);
            Bitmap copiedBitmap = Bitmap.createBitmap(bitmap);
            try (FileOutputStream fos = new FileOutputStream(imageFile)) {
                copiedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            }

            Toast.makeText(view.getContext(), "Successfully save!", Toast.LENGTH_SHORT).show();

            shareImage(text, imageFile, view);

        } catch (IOException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    private static Bitmap captureView(View view) {
        Bitmap screenshot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(screenshot);
        // RGB_565 has no alpha, so the background is filled first; transparent parts of the view
        // show colorPrimaryDark instead of black.
        canvas.drawColor(view.getContext().getResources().getColor(R.color.colorPrimaryDark));
        view.draw(canvas);
        return screenshot;
    }

    private static void shareImage(String text, File file, View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        // These flags let the receiving app open the content URI without storage permission of its
        // own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(view.getContext(), "com.app.kopi21.provider", file));
        intent.putExtra(Intent.EXTRA_TEXT, text + "\nSee more here : https://play.google.com/store/apps/details?id=com.app.kopi21");
        try {
            view.getContext().startActivity(Intent.createChooser(intent, "Share it Via"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(view.getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
