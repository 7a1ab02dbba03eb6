/*
 * Full-screen image viewer. Each pager page is an ImageView loaded by Glide with its own PinchZoom
 * touch listener, which keeps a separate matrix and zoom level. At the fitted size an image uses
 * FIT_CENTER and the pager can swipe. The first pinch copies the fitted matrix and switches to
 * MATRIX scaling, and shrinking back to the fitted size returns to FIT_CENTER. While zoomed, or
 * while more than one finger is down, the listener stops the pager from intercepting touches.
 */
package com.rentenix.shopsave.activities;

import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.rentenix.shopsave.R;

import java.util.ArrayList;

/**
 * Full-screen pager over the image URLs of the "images" extra, opening at "item_Postion" (the
 * first image without it). Each image zooms with two fingers and can be dragged while zoomed.
 */
public class PinchZoomProductDetailsActivity extends AppCompatActivity {
    ViewPager pager;
    ArrayList<String> images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar, and the action bar is hidden next, so the images get the whole
        // screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.activity_pinch_zoom_product_details);

        images = getIntent().getStringArrayListExtra("images");
        // A missing extra gives an empty pager instead of a null list in getCount.
        if (images == null) {
            images = new ArrayList<String>();
        }
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new ImagePagerAdapter());
        // ViewPager clamps an out-of-range position to the valid pages, and the default of 0 opens
        // the first image.
        pager.setCurrentItem(getIntent().getIntExtra("item_Postion", 0));
    }

    /** One zoomable ImageView per image URL. */
    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so an identity check
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Each page gets a new listener, so zoom state belongs to that image and starts fitted
            // again whenever the page is recreated.
            imageView.setOnTouchListener(new PinchZoom(imageView));
            Glide.with(PinchZoomProductDetailsActivity.this).load(images.get(position)).into(imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Scales the image between its fitted size and four times that around the fingers, and moves
     * it with one finger while it is zoomed; the pager gets the swipes only at the fitted size.
     */
    private static class PinchZoom implements View.OnTouchListener {
        /**
         * Upper bound on zoom relative to the fitted size. A zoom of 1 means fitted.
         */
        private static final float MAX_ZOOM = 4f;
        private final ImageView imageView;
        private final ScaleGestureDetector scaleDetector;
        /**
         * The image transform while the view is in MATRIX mode. It starts from the fitted matrix
         * copied on the first pinch and collects every later scale and pan.
         */
        private final Matrix matrix = new Matrix();
        private float zoom = 1f;
        /**
         * Previous pointer position, which turns MOVE events into translation deltas.
         */
        private float lastX, lastY;

        PinchZoom(ImageView imageView) {
            this.imageView = imageView;
            scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    // When leaving fitted mode, the on-screen FIT_CENTER matrix is copied first,
                    // so zooming starts from what is visible rather than an identity matrix. This
                    // also discards any pan left over from a previous zoom.
                    if (PinchZoom.this.imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
                        matrix.set(PinchZoom.this.imageView.getImageMatrix());
                        PinchZoom.this.imageView.setScaleType(ImageView.ScaleType.MATRIX);
                    }
                    // Clamps each step so zoom stays between 1 and MAX_ZOOM. At zoom 3 the factor
                    // is limited to the range 1/3 to 4/3, so a pinch factor of 2 becomes 4/3 and
                    // zoom lands on 4.
                    float factor = Math.max(1f / zoom, Math.min(detector.getScaleFactor(), MAX_ZOOM / zoom));
                    zoom *= factor;
                    matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    // At or below the fitted size, zoom is pinned to exactly 1 and the view goes
                    // back to FIT_CENTER, which re-centers the image whatever the pan was.
                    if (zoom <= 1f) {
                        zoom = 1f;
                        PinchZoom.this.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    } else {
                        PinchZoom.this.imageView.setImageMatrix(matrix);
                    }
                    return true;
                }
            });
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            scaleDetector.onTouchEvent(event);
            boolean zoomed = zoom > 1f;
            // While zoomed or pinching, the parent pager may not intercept, so pans and pinches
            // are not taken as page swipes. At the fitted size with one finger, the pager can
            // still take the swipe.
            view.getParent().requestDisallowInterceptTouchEvent(zoomed || event.getPointerCount() > 1);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getX();
                    lastY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Pans only with one finger and no pinch in progress, so a pinch's moving
                    // focus does not also translate the image.
                    if (zoomed && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                        matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                        imageView.setImageMatrix(matrix);
                    }
                    // The last position updates on every move, even when not panning, so a pan
                    // that starts after a pinch does not jump.
                    lastX = event.getX();
                    lastY = event.getY();
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // The drag goes on from the finger that stays down.
                    int staying = event.getActionIndex() == 0 ? 1 : 0;
                    lastX = event.getX(staying);
                    lastY = event.getY(staying);
                    break;
                default:
                    break;
            }
            // Always consumes the event, so this view keeps receiving the rest of the gesture's
            // MOVE and POINTER_UP events.
            return true;
        }
    }
}
