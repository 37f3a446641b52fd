package com.app.kopi21;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.kopi21.activities.MainActivity;

import it.moondroid.coverflow.components.ui.containers.FeatureCoverFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * The app's start in its host here (README: mvn -B test -Dtest=Start): the API stand-in, the
 * launcher activity through the manifest and App, sign-in answered as a signed-in user, then the
 * Home tab with its movies and series carousel. Each screen reached is saved under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Support.host();
        Activity splash = Support.launch();
        System.out.println("Screen: " + Support.screenshot(splash, "1-splash").getAbsolutePath());
        ShadowActivity shadow = shadowOf(splash);
        assertTrue("sign-in requested", Support.waitFor(() -> shadow.peekNextStartedActivityForResult() != null));
        ShadowActivity.IntentForResult signIn = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(signIn.intent, Activity.RESULT_OK, new Intent());
        Intent next = shadow.getNextStartedActivity();
        MainActivity main = Support.follow(next, MainActivity.class);
        RecyclerView home = main.findViewById(R.id.homeRecycler);
        assertTrue("home shows movies and series", Support.waitFor(() -> home.getAdapter().getItemCount() > 1
                && ((FeatureCoverFlow) main.findViewById(R.id.carouselView)).getChildCount() > 0));
        Support.waitFor(() -> home.findViewHolderForAdapterPosition(1) != null
                && ((ImageView) home.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.thumbnail)).getDrawable() != null);
        System.out.println("Screen: " + Support.screenshot(main, "2-main").getAbsolutePath());
    }
}
