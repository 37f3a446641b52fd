package com.app.kopi21;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.app.kopi21.activities.MainActivity;
import com.firebase.ui.auth.FirebaseUiException;
import com.firebase.ui.auth.IdpResponse;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The splash animation, then sign-in for result 100, its answers, or a user already signed in. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @After
    public void signOut() {
        FirebaseAuth.getInstance().setCurrentUser(null);
    }

    /** Launches the splash, waits for its sign-in request (code 100) and answers it. */
    private static Activity answerSignIn(int resultCode, Intent data) throws Exception {
        Activity splash = Support.launch();
        ShadowActivity shadow = shadowOf(splash);
        assertTrue("sign-in requested", Support.waitFor(() -> shadow.peekNextStartedActivityForResult() != null));
        ShadowActivity.IntentForResult signIn = shadow.getNextStartedActivityForResult();
        assertEquals(100, signIn.requestCode);
        shadow.getNextStartedActivity(); // the same start, from the plain list
        shadow.receiveResult(signIn.intent, resultCode, data);
        return splash;
    }

    @Test
    public void signedInAnswerOpensMain() throws Exception {
        Support.host();
        Activity splash = answerSignIn(Activity.RESULT_OK, new IdpResponse(null).toIntent());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void failedSignInToastsItsStringAndCloses() throws Exception {
        Support.host();
        Object[][] cases = {
                {Activity.RESULT_CANCELED, null, R.string.sign_in_cancelled},
                {Activity.RESULT_CANCELED, new IdpResponse(new FirebaseUiException(1)).toIntent(), R.string.no_internet_connection},
                {Activity.RESULT_CANCELED, new IdpResponse(new FirebaseUiException(12)).toIntent(), R.string.account_disabled},
                {Activity.RESULT_CANCELED, new IdpResponse(new FirebaseUiException(3)).toIntent(), R.string.unknown_error},
                {Activity.RESULT_CANCELED, new IdpResponse(null).toIntent(), R.string.unknown_error},
        };
        for (Object[] c : cases) {
            ShadowToast.reset();
            Activity splash = answerSignIn((Integer) c[0], (Intent) c[1]);
            assertEquals(splash.getString((Integer) c[2]), ShadowToast.getTextOfLatestToast());
            assertTrue(splash.isFinishing());
            assertNull(shadowOf(splash).getNextStartedActivity());
        }
    }

    @Test
    public void userAlreadySignedInGoesStraightToMain() throws Exception {
        Support.host();
        FirebaseAuth.getInstance().setCurrentUser(new FirebaseUser());
        Activity splash = Support.launch();
        ShadowActivity shadow = shadowOf(splash);
        assertTrue(Support.waitFor(() -> shadow.peekNextStartedActivity() != null));
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertNull("no sign-in", shadow.getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }
}
