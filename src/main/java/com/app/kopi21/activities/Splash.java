/*
 * Plays a two-step logo animation, then signs the user in with phone-number authentication through
 * FirebaseUI before opening MainActivity. It subscribes to the announcement messaging topic and
 * makes the window full-screen and kept on. When the second animation ends, a user already signed
 * in goes straight to MainActivity; otherwise the sign-in screen starts with request code 100, and
 * handleSignInResult either opens MainActivity with the IdpResponse or shows a message and
 * finishes. signInStarted keeps onResume from acting before the animation reaches that point.
 */
package com.app.kopi21.activities;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.app.kopi21.R;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.List;

public class Splash extends AppCompatActivity {

	/**
	 * Set when the second animation ends; until then onResume does nothing.
	 */
	private boolean signInStarted;

	/**
	 * Phone number is the only sign-in provider offered.
	 */
	private List<AuthUI.IdpConfig> buildProviders() {
		List<AuthUI.IdpConfig> providers = new ArrayList<>();
		providers.add(new AuthUI.IdpConfig.PhoneBuilder().build());
		return providers;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 100 matches the request code used when the sign-in screen is started.
		if (requestCode == 100) {
			handleSignInResult(resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		final AppCompatImageView logo = findViewById(R.id.logo);
		FirebaseMessaging.getInstance().subscribeToTopic(getString(R.string.announcement));
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		getWindow().setAttributes(lp);
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
		// Waiting for layout gives the logo its size before animating; the listener removes itself
		// so the animation runs once.
		logo.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				YoYo.with(Techniques.DropOut).withListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {
					}

					@Override
					public void onAnimationEnd(Animator animation) {
						// After DropOut, Hinge runs with a 500 ms delay for 1500 ms, and only its
						// end decides between sign-in and MainActivity.
						YoYo.with(Techniques.Hinge)
								.delay(500)
								.duration(1500)
								.onEnd(animator -> {
									signInStarted = true;
									if (FirebaseAuth.getInstance().getCurrentUser() == null) {
										startActivityForResult(createSignInIntent(), 100);
									} else {
										openMain(null);
									}
								})
								.playOn(logo);
					}

					@Override
					public void onAnimationCancel(Animator animation) {
					}

					@Override
					public void onAnimationRepeat(Animator animation) {
					}
				})
						.duration(1500)
						.pivot(Float.MAX_VALUE, Float.MAX_VALUE)
						.playOn(logo);
				// Removed inside the callback so later layout passes do not restart the
				// animations.
				logo.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs on first show, so it must wait for the animation to finish.
		if (!signInStarted) {
			return;
		}
		// A signed-in user is sent on only when the launch intent has no extras; a launch with
		// extras stays here.
		if (FirebaseAuth.getInstance().getCurrentUser() != null
				&& getIntent().getExtras() == null) {
			openMain(null);
			finish();
		}
	}

	private Intent createSignInIntent() {
		AuthUI.SignInIntentBuilder builder =
				AuthUI.getInstance().createSignInIntentBuilder()
						.setTheme(R.style.AuthStyle)
						.setLogo(R.drawable.kopi_logo)
						.setIsSmartLockEnabled(true);
		builder.setAvailableProviders(buildProviders());
		// Terms go to the Firebase terms page; the privacy link comes from the policyLink string.
		builder.setTosAndPrivacyPolicyUrls("https://firebase.google.com/terms/", getResources().getString(R.string.policyLink));
		return builder.build();
	}

	private void handleSignInResult(int resultCode, Intent data) {
		IdpResponse response = IdpResponse.fromResultIntent(data);
		if (resultCode == RESULT_OK) {
			openMain(response);
		} else {
			if (response == null) {
				// User pressed back button
				showMessageAndExit(R.string.sign_in_cancelled);
				return;
			}

			if (response.getError() == null) {
				showMessageAndExit(R.string.unknown_error);
				return;
			}

			// Error code 1 maps to the no-internet message and 12 to the account-disabled message;
			// any other code falls through to the generic one.
			if (response.getError().getErrorCode() == 1) {
				showMessageAndExit(R.string.no_internet_connection);
				return;
			}

			if (response.getError().getErrorCode() == 12) {
				showMessageAndExit(R.string.account_disabled);
				return;
			}

			// Only this generic case is also logged with the error.
			showMessageAndExit(R.string.unknown_error);
			Log.e("Splash", "Sign-in error: ", response.getError());
		}
	}

	private void openMain(IdpResponse response) {
		// response is null when the user was already signed in.
		startActivity(new Intent(this, MainActivity.class).putExtra("response", response));
		finish();
	}

	/**
	 * The activity finishes right after the toast, so each failure ends the splash flow.
	 */
	private void showMessageAndExit(int messageId) {
		Toast.makeText(this, messageId, Toast.LENGTH_LONG).show();
		finish();
	}
}
