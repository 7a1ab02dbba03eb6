package com.tooltip;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Arrays;

/**
 * Stand-in for the Tooltip library (com.tooltip:tooltip), which no registry serves: a text bubble in
 * a PopupWindow beside its anchor view, with only the members the app calls. The style given to the
 * Builder supplies the text size and padding (android:textSize, android:padding); the Builder's
 * setters give the colours, the corner radius, the side of the anchor and how it is dismissed.
 */
public final class Tooltip {
    private final PopupWindow popup;
    private final TextView content;

    private Tooltip(Builder builder) {
        Context context = builder.anchor.getContext();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int[] attrs = {android.R.attr.textSize, android.R.attr.padding};
        Arrays.sort(attrs);
        TypedArray style = context.obtainStyledAttributes(builder.styleRes, attrs);
        float textSize = style.getDimension(Arrays.binarySearch(attrs, android.R.attr.textSize),
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, metrics));
        int padding = style.getDimensionPixelSize(Arrays.binarySearch(attrs, android.R.attr.padding),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, metrics));
        style.recycle();

        GradientDrawable bubble = new GradientDrawable();
        bubble.setColor(builder.backgroundColor);
        bubble.setCornerRadius(builder.cornerRadius);

        content = new TextView(context);
        content.setText(builder.text);
        content.setTextColor(builder.textColor);
        content.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        content.setPadding(padding, padding, padding, padding);
        content.setBackground(bubble);

        popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, builder.cancelable);
        // A cancelable tooltip closes on a touch outside it or on Back; the window needs a background
        // for the outside touch to reach it.
        popup.setOutsideTouchable(builder.cancelable);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (builder.dismissOnClick) {
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                }
            });
        }
    }

    /** Places the bubble on the asked side of the anchor, centred on it and kept on the screen. */
    private void show(View anchor, int gravity) {
        DisplayMetrics metrics = anchor.getResources().getDisplayMetrics();
        content.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();
        int[] at = new int[2];
        anchor.getLocationOnScreen(at);
        int centerX = at[0] + anchor.getWidth() / 2;
        int centerY = at[1] + anchor.getHeight() / 2;
        int x;
        int y;
        switch (Gravity.getAbsoluteGravity(gravity, anchor.getLayoutDirection())) {
            case Gravity.TOP:
                x = centerX - width / 2;
                y = at[1] - height;
                break;
            case Gravity.LEFT:
                x = at[0] - width;
                y = centerY - height / 2;
                break;
            case Gravity.RIGHT:
                x = at[0] + anchor.getWidth();
                y = centerY - height / 2;
                break;
            default:
                x = centerX - width / 2;
                y = at[1] + anchor.getHeight();
                break;
        }
        x = Math.max(0, Math.min(x, metrics.widthPixels - width));
        y = Math.max(0, y);
        popup.setWidth(width);
        popup.setHeight(height);
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    /** Collects the tooltip's settings; show() builds it and puts it on the screen. */
    public static final class Builder {
        private final View anchor;
        private final int styleRes;
        private boolean cancelable;
        private boolean dismissOnClick;
        private float cornerRadius;
        private int gravity = Gravity.BOTTOM;
        private int textColor = Color.WHITE;
        private int backgroundColor = Color.DKGRAY;
        private CharSequence text = "";

        public Builder(View anchor, int styleRes) {
            this.anchor = anchor;
            this.styleRes = styleRes;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setDismissOnClick(boolean dismissOnClick) {
            this.dismissOnClick = dismissOnClick;
            return this;
        }

        public Builder setCornerRadius(float cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Tooltip show() {
            Tooltip tooltip = new Tooltip(this);
            tooltip.show(anchor, gravity);
            return tooltip;
        }
    }
}
