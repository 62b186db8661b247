// Stand-in for the ElegantNumberButton library, which no registry here serves: a minus, count, plus row.
package com.cepheuen.elegantnumberbutton.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ElegantNumberButton extends LinearLayout {

    public interface OnValueChangeListener {
        void onValueChange(ElegantNumberButton view, int oldValue, int newValue);
    }

    private final TextView count;
    private OnValueChangeListener listener;

    public ElegantNumberButton(Context context, AttributeSet attrs) {
        // Attributes are ignored: the count starts at 1, never drops below 1 and has no ceiling,
        // unlike the library, which takes its initial number and range from them.
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        Button minus = new Button(context);
        minus.setText("-");
        count = new TextView(context);
        count.setText("1");
        count.setPadding(24, 0, 24, 0);
        Button plus = new Button(context);
        plus.setText("+");
        addView(minus);
        addView(count);
        addView(plus);
        minus.setOnClickListener(v -> change(-1));
        plus.setOnClickListener(v -> change(1));
    }

    public void setNumber(String number) {
        count.setText(number);
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    private void change(int by) {
        int oldValue = Integer.parseInt(count.getText().toString());
        int newValue = Math.max(1, oldValue + by);
        if (newValue == oldValue) {
            return;
        }
        count.setText(String.valueOf(newValue));
        if (listener != null) {
            listener.onValueChange(this, oldValue, newValue);
        }
    }
}
