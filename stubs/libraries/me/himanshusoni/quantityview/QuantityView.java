package me.himanshusoni.quantityview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the QuantityView library (not served by any registry): a minus button, the quantity
 * and a plus button. The quantity never goes below 0; each change is told to the listener, and a
 * tap on minus at 0 is told as the limit reached.
 */
public class QuantityView extends LinearLayout {
    /** Told of each change of the quantity, and of a tap that would go past the limit. */
    public interface OnQuantityChangeListener {
        void onQuantityChanged(int oldQuantity, int newQuantity, boolean programmatically);

        void onLimitReached();
    }

    private static final int MIN_QUANTITY = 0;
    private final TextView quantityText;
    private int quantity;
    private OnQuantityChangeListener listener;

    public QuantityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        Button minus = new Button(context);
        minus.setText("\u2212");
        quantityText = new TextView(context);
        quantityText.setGravity(Gravity.CENTER);
        quantityText.setMinEms(2);
        Button plus = new Button(context);
        plus.setText("+");
        addView(minus);
        addView(quantityText);
        addView(plus);
        quantityText.setText(String.valueOf(quantity));
        minus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (quantity <= MIN_QUANTITY) {
                    if (listener != null) {
                        listener.onLimitReached();
                    }
                } else {
                    change(quantity - 1, false);
                }
            }
        });
        plus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                change(quantity + 1, false);
            }
        });
    }

    public void setQuantity(int newQuantity) {
        change(Math.max(MIN_QUANTITY, newQuantity), true);
    }

    public void setOnQuantityChangeListener(OnQuantityChangeListener listener) {
        this.listener = listener;
    }

    private void change(int newQuantity, boolean programmatically) {
        int oldQuantity = quantity;
        quantity = newQuantity;
        quantityText.setText(String.valueOf(quantity));
        if (listener != null && oldQuantity != newQuantity) {
            listener.onQuantityChanged(oldQuantity, newQuantity, programmatically);
        }
    }
}
