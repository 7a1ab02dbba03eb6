/*
 * Builds a fly-to-cart effect: the chained setters store the activity, the view to copy, the
 * destination, the duration and an optional listener. startAnimation draws a round snapshot of the
 * target into an ImageView added to the window's decor view. It moves that copy from the target's
 * centre to the destination's centre while shrinking it to a fifth of its size, then removes it.
 * The activity, target and destination must be set before startAnimation; an unset duration stays
 * 0, so the copy jumps straight to the end.
 */
package com.rentenix.shopsave.customview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The fly-to-cart animation: a round copy of the target view flies from it onto the destination
 * view, shrinking as it goes, over the activity's window; the copy goes when the flight ends.
 */
public class CircleAnimationUtil {
    private Activity activity;
    private View targetView;
    private View destView;
    private int moveDuration;
    private Animator.AnimatorListener animationListener;

    public CircleAnimationUtil attachActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public CircleAnimationUtil setTargetView(View targetView) {
        this.targetView = targetView;
        return this;
    }

    public CircleAnimationUtil setMoveDuration(int moveDuration) {
        this.moveDuration = moveDuration;
        return this;
    }

    public CircleAnimationUtil setDestView(View destView) {
        this.destView = destView;
        return this;
    }

    public CircleAnimationUtil setAnimationListener(Animator.AnimatorListener animationListener) {
        this.animationListener = animationListener;
        return this;
    }

    public void startAnimation() {
        final ViewGroup window = (ViewGroup) activity.getWindow().getDecorView();
        // The copy is a square as wide as the target's shorter side; the max with 1 keeps a view
        // not yet laid out (size 0) from making Bitmap.createBitmap throw.
        int size = Math.max(1, Math.min(targetView.getWidth(), targetView.getHeight()));
        Bitmap copy = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(copy);
        Path circle = new Path();
        circle.addCircle(size / 2f, size / 2f, size / 2f, Path.Direction.CW);
        // Clipping to the circle before drawing leaves the corners transparent, so the copy looks
        // round.
        canvas.clipPath(circle);
        targetView.draw(canvas);
        final ImageView flying = new ImageView(activity);
        flying.setImageBitmap(copy);
        window.addView(flying, new FrameLayout.LayoutParams(size, size));

        int[] from = new int[2];
        int[] to = new int[2];
        targetView.getLocationInWindow(from);
        destView.getLocationInWindow(to);
        // Centring example: a 200 by 120 target gives a 120 square, offset by 40 on x and 0 on y
        // from the target's top left.
        flying.setX(from[0] + (targetView.getWidth() - size) / 2f);
        flying.setY(from[1] + (targetView.getHeight() - size) / 2f);
        AnimatorSet flight = new AnimatorSet();
        flight.playTogether(
                ObjectAnimator.ofFloat(flying, View.X, to[0] + (destView.getWidth() - size) / 2f),
                ObjectAnimator.ofFloat(flying, View.Y, to[1] + (destView.getHeight() - size) / 2f),
                ObjectAnimator.ofFloat(flying, View.SCALE_X, 1f, 0.2f),
                ObjectAnimator.ofFloat(flying, View.SCALE_Y, 1f, 0.2f));
        // The duration is in milliseconds.
        flight.setDuration(moveDuration);
        flight.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the copy when the flight ends means no run leaves a view behind on the
                // window.
                window.removeView(flying);
            }
        });
        if (animationListener != null) {
            flight.addListener(animationListener);
        }
        flight.start();
    }
}
