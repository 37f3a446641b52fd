package com.yalantis.guillotine.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewParent;

import app.interpolator.BackEaseInterpolator;
import app.interpolator.ElasticEaseInterpolator;

/**
 * Stand-in for Yalantis' GuillotineAnimation: swings a full-screen panel about the centre of its
 * hamburger (near its top-left corner, over the toolbar's hamburger). Closed, the panel is turned
 * -90 degrees, up out of sight, and invisible; open() swings it down with a fall and two bounces,
 * then shakes the action bar view; close() swings it back up. The caller handles the clicks.
 */
public class GuillotineAnimation {

    private static final float CLOSED_ANGLE = -90f;
    private static final long SWING_DURATION = 625;
    private static final float SHAKE_ANGLE = 5f;
    private static final long SHAKE_DURATION = 300;

    private final View guillotineView;
    private final View closeTrigger;
    private final View actionBarView;
    private final long startDelay;
    /**
     * The animation last started; a cancelled one is no longer it, so its end is ignored.
     */
    private Animator running;

    private GuillotineAnimation(GuillotineBuilder builder) {
        guillotineView = builder.guillotineView;
        closeTrigger = builder.closeTrigger;
        actionBarView = builder.actionBarView;
        startDelay = builder.startDelay;
        updatePivot();
        guillotineView.addOnLayoutChangeListener((view, left, top, right, bottom,
                oldLeft, oldTop, oldRight, oldBottom) -> updatePivot());
        if (builder.closedOnStart) {
            guillotineView.setRotation(CLOSED_ANGLE);
            guillotineView.setVisibility(View.INVISIBLE);
        }
    }

    public void open() {
        Animator swing = ObjectAnimator.ofFloat(guillotineView, View.ROTATION, 0f);
        swing.setDuration(SWING_DURATION);
        swing.setInterpolator(new BackEaseInterpolator());
        swing.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                guillotineView.setVisibility(View.VISIBLE);
            }
        });
        AnimatorSet set = new AnimatorSet();
        if (actionBarView != null) {
            // The shake's curve starts and ends at 0, so the bar ends level.
            actionBarView.setPivotX(0f);
            actionBarView.setPivotY(0f);
            Animator shake = ObjectAnimator.ofFloat(actionBarView, View.ROTATION, 0f, SHAKE_ANGLE);
            shake.setDuration(SHAKE_DURATION);
            shake.setInterpolator(new ElasticEaseInterpolator());
            set.playSequentially(swing, shake);
        } else {
            set.play(swing);
        }
        start(set);
    }

    public void close() {
        Animator swing = ObjectAnimator.ofFloat(guillotineView, View.ROTATION, CLOSED_ANGLE);
        swing.setDuration(SWING_DURATION);
        swing.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animation == running) {
                    guillotineView.setVisibility(View.INVISIBLE);
                }
            }
        });
        start(swing);
        if (actionBarView != null) {
            actionBarView.setRotation(0f);
        }
    }

    /**
     * Cancels the running animation, if any, and starts the given one after the start delay.
     */
    private void start(Animator animator) {
        Animator previous = running;
        running = animator;
        if (previous != null) {
            previous.cancel();
        }
        animator.setStartDelay(startDelay);
        animator.start();
    }

    /**
     * Puts the pivot at the centre of the close trigger, which lies inside the panel.
     */
    private void updatePivot() {
        float x = closeTrigger.getWidth() / 2f;
        float y = closeTrigger.getHeight() / 2f;
        View view = closeTrigger;
        while (view != null && view != guillotineView) {
            x += view.getLeft();
            y += view.getTop();
            ViewParent parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
        }
        guillotineView.setPivotX(x);
        guillotineView.setPivotY(y);
    }

    public static class GuillotineBuilder {

        private final View guillotineView;
        private final View closeTrigger;
        private View actionBarView;
        private long startDelay;
        private boolean closedOnStart;

        /**
         * The close trigger places the pivot; the open trigger is not used, as the caller opens
         * and closes the panel from its own click listeners.
         */
        public GuillotineBuilder(View guillotineView, View closeTrigger, View openTrigger) {
            this.guillotineView = guillotineView;
            this.closeTrigger = closeTrigger;
        }

        public GuillotineBuilder setStartDelay(long startDelay) {
            this.startDelay = startDelay;
            return this;
        }

        public GuillotineBuilder setActionBarViewForAnimation(View actionBarView) {
            this.actionBarView = actionBarView;
            return this;
        }

        public GuillotineBuilder setClosedOnStart(boolean closedOnStart) {
            this.closedOnStart = closedOnStart;
            return this;
        }

        public GuillotineAnimation build() {
            return new GuillotineAnimation(this);
        }
    }
}
