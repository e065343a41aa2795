/*
 * Builds the bar's child views in code and routes their events to three optional listeners that
 * are set after construction. Taps on the back button, the right text and the clear icon, and the
 * keyboard's search key, all go to one OnTitleActionListener as an action code plus optional text.
 * Text edits and focus changes of the search field go to their own listeners. The search box stays
 * hidden until a search getter or a search listener setter is called; that call switches the
 * centre from title to search, and nothing here switches it back.
 */
package com.example.threelibrary.view.title;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Title bar of the screens: a back button on the left and, in the centre, either a title or a
 * search box (search text, clear button, and a "搜索" text on the right). The search box replaces
 * the title as soon as a screen uses it (search listeners or search views).
 * Actions reported to OnTitleActionListener: 2 back button, 3 right "搜索" text (extra = text),
 * 6 search submitted from the keyboard (extra = text), 8 search text cleared.
 */
public class CommonTitleBar extends RelativeLayout {

    public static final int ACTION_LEFT_BUTTON = 2;
    public static final int ACTION_RIGHT_TEXT = 3;
    public static final int ACTION_SEARCH_SUBMIT = 6;
    public static final int ACTION_SEARCH_DELETE = 8;

    /**
     * Gets a generated id so the search box can be placed to its end with END_OF.
     */
    private final ImageButton leftImageButton;
    private final TextView centerTextView;
    private final LinearLayout searchLayout;
    /**
     * Starts hidden; useSearch shows it together with the search box, and its id anchors the box's
     * START_OF rule.
     */
    private final TextView rightTextView;
    /**
     * The clear icon inside the search box, visible only while the search field holds at least one
     * character.
     */
    private final ImageView centerSearchRightImageView;
    /** The search text field. */
    public final EditText searchView;

    /**
     * While null, taps and keyboard submits are ignored.
     */
    private OnTitleActionListener listener;
    private OnSearchTextChangeListener textChangeListener;
    private FocusChangeListener focusListener;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 48dp is the width of the back button; the button's height follows the bar with
        // MATCH_PARENT.
        int barHeight = dp(48);

        leftImageButton = new ImageButton(context);
        // The ids are needed because RelativeLayout rules refer to siblings by id, not by
        // reference.
        leftImageButton.setId(View.generateViewId());
        leftImageButton.setBackgroundColor(Color.TRANSPARENT);
        leftImageButton.setImageResource(android.R.drawable.ic_media_previous);
        leftImageButton.setColorFilter(Color.WHITE);
        LayoutParams leftParams = new LayoutParams(barHeight, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_START);
        addView(leftImageButton, leftParams);
        leftImageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClicked(v, ACTION_LEFT_BUTTON, null);
                }
            }
        });

        rightTextView = new TextView(context);
        rightTextView.setId(View.generateViewId());
        rightTextView.setText("搜索");
        rightTextView.setTextColor(Color.WHITE);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightTextView.setGravity(Gravity.CENTER);
        rightTextView.setPadding(dp(12), 0, dp(12), 0);
        rightTextView.setVisibility(GONE);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_END);
        addView(rightTextView, rightParams);
        rightTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The extra is whatever the field holds at the moment of the tap, possibly an
                    // empty string.
                    listener.onClicked(v, ACTION_RIGHT_TEXT, searchView.getText().toString());
                }
            }
        });

        centerTextView = new TextView(context);
        centerTextView.setTextColor(Color.WHITE);
        centerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        centerTextView.setGravity(Gravity.CENTER);
        centerTextView.setSingleLine(true);
        LayoutParams centerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Centred over the whole bar, not just the space between the buttons.
        centerParams.addRule(CENTER_IN_PARENT);
        addView(centerTextView, centerParams);

        searchLayout = new LinearLayout(context);
        searchLayout.setOrientation(LinearLayout.HORIZONTAL);
        searchLayout.setGravity(Gravity.CENTER_VERTICAL);
        GradientDrawable box = new GradientDrawable();
        box.setColor(Color.WHITE);
        // A 16dp radius on the 32dp-high box is half its height, which turns both ends into
        // semicircles.
        box.setCornerRadius(dp(16));
        searchLayout.setBackground(box);
        searchLayout.setPadding(dp(12), 0, dp(4), 0);
        searchLayout.setVisibility(GONE);
        // MATCH_PARENT is narrowed by END_OF and START_OF, so the box spans only the space between
        // the back button and the right text.
        LayoutParams searchParams = new LayoutParams(LayoutParams.MATCH_PARENT, dp(32));
        searchParams.addRule(CENTER_VERTICAL);
        searchParams.addRule(END_OF, leftImageButton.getId());
        searchParams.addRule(START_OF, rightTextView.getId());
        addView(searchLayout, searchParams);

        searchView = new EditText(context);
        searchView.setBackground(null);
        searchView.setSingleLine(true);
        searchView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        searchView.setPadding(0, 0, 0, 0);
        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Zero width with weight 1 lets the field take whatever room the 28dp clear icon leaves.
        searchLayout.addView(searchView, new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true only when the search action was reported, so with no listener the
                // keyboard keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && listener != null) {
                    listener.onClicked(v, ACTION_SEARCH_SUBMIT, v.getText().toString());
                    return true;
                }
                return false;
            }
        });
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (textChangeListener != null) {
                    textChangeListener.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The icon's visibility is updated before the listener is told, on every change,
                // including programmatic ones.
                centerSearchRightImageViewVisibility(s);
                if (textChangeListener != null) {
                    textChangeListener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (textChangeListener != null) {
                    textChangeListener.afterTextChanged(s);
                }
            }
        });
        // Forwarded without calling useSearch, so focus events reach the listener only after
        // setFocusListener, which already switched to search mode.
        searchView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (focusListener != null) {
                    focusListener.onFocusChange(v, hasFocus);
                }
            }
        });

        centerSearchRightImageView = new ImageView(context);
        centerSearchRightImageView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        centerSearchRightImageView.setVisibility(GONE);
        searchLayout.addView(centerSearchRightImageView, new LinearLayout.LayoutParams(dp(28), dp(28)));
        centerSearchRightImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text runs the TextWatcher first: the icon hides and
                // textChangeListener sees the empty text before ACTION_SEARCH_DELETE is reported.
                searchView.setText("");
                if (listener != null) {
                    listener.onClicked(v, ACTION_SEARCH_DELETE, null);
                }
            }
        });
    }

    /**
     * For example "a" makes the icon VISIBLE, while "" or null makes it GONE.
     */
    private void centerSearchRightImageViewVisibility(CharSequence s) {
        centerSearchRightImageView.setVisibility(s != null && s.length() > 0 ? VISIBLE : GONE);
    }

    /**
     * Converts with the display density and truncates; at density 2.75, 48dp gives 132 px and 12dp
     * gives 33 px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /** Shows the search box (and the right "搜索" text) instead of the title. */
    private void useSearch() {
        // The visibility check turns repeated calls into no-ops.
        if (searchLayout.getVisibility() != VISIBLE) {
            centerTextView.setVisibility(GONE);
            searchLayout.setVisibility(VISIBLE);
            rightTextView.setVisibility(VISIBLE);
        }
    }

    public ImageButton getLeftImageButton() {
        return leftImageButton;
    }

    /**
     * Unlike the search getters, this leaves the title visible.
     */
    public TextView getCenterTextView() {
        return centerTextView;
    }

    /**
     * Calling this getter is enough to switch the bar to search mode.
     */
    public EditText getCenterSearchEditText() {
        useSearch();
        return searchView;
    }

    public ImageView getCenterSearchRightImageView() {
        useSearch();
        return centerSearchRightImageView;
    }

    /**
     * Does not switch modes, so a title-only bar can still report the back button.
     */
    public void setListener(OnTitleActionListener listener) {
        this.listener = listener;
    }

    public void setTextChangeListener(OnSearchTextChangeListener textChangeListener) {
        // Setting this switches to search mode, since the watcher only serves the search field.
        useSearch();
        this.textChangeListener = textChangeListener;
    }

    public void setFocusListener(FocusChangeListener focusListener) {
        useSearch();
        this.focusListener = focusListener;
    }

    public interface OnTitleActionListener {
        void onClicked(View v, int action, String extra);
    }

    /**
     * Adds nothing to TextWatcher; the implementer receives all three of its callbacks.
     */
    public interface OnSearchTextChangeListener extends TextWatcher {
    }

    public interface FocusChangeListener {
        void onFocusChange(View v, boolean hasFocus);
    }
}
