package com.example.threelibrary.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Text field that reports edits twice: afterTextChanged right after every change, and
 * onDelayedTextChanged once typing has paused for DELAY_MILLIS (each new change restarts the
 * wait), so work like saving a draft runs once per pause instead of once per key.
 */
public class DelayEditText extends AppCompatEditText {

    /** Quiet time after the last change before onDelayedTextChanged is called. */
    public static final long DELAY_MILLIS = 1000;

    private OnTextChangerListener onTextChangerListener;

    public interface OnTextChangerListener {
        /** Called with the whole text once no change has come for DELAY_MILLIS. */
        void onDelayedTextChanged(String text);

        /** Called immediately after each change. */
        void afterTextChanged(Editable s);
    }

    private final Runnable delayedNotify = new Runnable() {
        @Override
        public void run() {
            if (onTextChangerListener != null) {
                Editable text = getText();
                onTextChangerListener.onDelayedTextChanged(text == null ? "" : text.toString());
            }
        }
    };

    public DelayEditText(Context context) {
        this(context, null);
    }

    public DelayEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (onTextChangerListener == null) {
                    return;
                }
                onTextChangerListener.afterTextChanged(s);
                removeCallbacks(delayedNotify);
                postDelayed(delayedNotify, DELAY_MILLIS);
            }
        });
    }

    public void setOnTextChangerListener(OnTextChangerListener listener) {
        this.onTextChangerListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(delayedNotify);
        super.onDetachedFromWindow();
    }
}
