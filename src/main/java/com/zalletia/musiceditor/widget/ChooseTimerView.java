package com.zalletia.musiceditor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.Locale;

/**
 * Picks a whole number from 0 to a maximum (hours, minutes or seconds), shown with two digits.
 */
public class ChooseTimerView extends NumberPicker {

    public ChooseTimerView(Context context) {
        this(context, null);
    }

    public ChooseTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinValue(0);
        setFormatter(value -> String.format(Locale.CHINA, "%02d", value));
    }

    public void setMaxTimerDuration(int maxTimerDuration) {
        setMaxValue(maxTimerDuration);
    }

    public int getTimerDuration() {
        return getValue();
    }
}
