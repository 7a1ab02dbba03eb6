package com.rentenix.shopsave.app;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.rentenix.shopsave.R;

/** Helpers for the screens: the count badge on a cart icon. */
public class Utils {

    /**
     * Draws the count as a round badge in the ic_badge layer of a cart icon made as a layer-list.
     * No badge shows when show is false or the count is 0.
     */
    public static void setBadgeCount(Context context, LayerDrawable icon, long count, boolean show) {
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_badge, new BadgeDrawable(context, show && count > 0 ? String.valueOf(count) : ""));
        icon.invalidateSelf();
    }

    /** A red disc with the count in white, in the top right quarter of its bounds. */
    private static class BadgeDrawable extends Drawable {
        private final Paint disc = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final String count;

        BadgeDrawable(Context context, String count) {
            this.count = count;
            disc.setColor(Color.parseColor("#D32F2F"));
            text.setColor(Color.WHITE);
            text.setFakeBoldText(true);
            text.setTextAlign(Paint.Align.CENTER);
            text.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
        }

        @Override
        public void draw(Canvas canvas) {
            if (count.isEmpty()) {
                return;
            }
            Rect bounds = getBounds();
            float radius = Math.max(bounds.width(), bounds.height()) / 4f;
            float centerX = bounds.right - radius;
            float centerY = bounds.top + radius;
            canvas.drawCircle(centerX, centerY, radius, disc);
            Rect textBounds = new Rect();
            text.getTextBounds(count, 0, count.length(), textBounds);
            canvas.drawText(count, centerX, centerY + textBounds.height() / 2f, text);
        }

        @Override
        public void setAlpha(int alpha) {
            disc.setAlpha(alpha);
            text.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            disc.setColorFilter(colorFilter);
            text.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
