/*
 * Builds the whole layout in code during construction. Each constructor first turns the options
 * into names and then calls build. build adds one clickable row per name in order, then the cancel
 * row, and pins the window to the bottom at full width. The index passed to onSelect is the row's
 * position in names, which equals its position in the options given.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.threelibrary.model.SelectBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom action sheet: one row per option and a "取消" row below them. Tapping an option closes
 * the sheet and reports the option's index to OnSelectListener; "取消" or a tap outside just
 * closes it. Options are given as labels or as SelectBean items (their names are shown).
 */
public class SelectDialog extends Dialog {

    public interface OnSelectListener {
        void onSelect(int which);
    }

    private final List<String> names = new ArrayList<>();
    private final OnSelectListener listener;

    /**
     * A null options array throws NullPointerException in this loop, before build runs.
     */
    public SelectDialog(Context context, String[] options, OnSelectListener listener) {
        super(context);
        for (String option : options) {
            names.add(option);
        }
        this.listener = listener;
        // names must be filled before this call, because build creates rows only for what names
        // holds at that moment.
        build(context);
    }

    public SelectDialog(Context context, List<?> options, OnSelectListener listener) {
        super(context);
        for (Object option : options) {
            // A SelectBean shows its getName(). Any other element goes through String.valueOf, so
            // a null element shows as the text "null".
            names.add(option instanceof SelectBean ? ((SelectBean) option).getName() : String.valueOf(option));
        }
        this.listener = listener;
        build(context);
    }

    private void build(Context context) {
        // Must come before setContentView at the end of build, because requesting a window feature
        // after the content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFF2F2F2);

        for (int i = 0; i < names.size(); i++) {
            // A final copy of i, so each listener keeps its own row index.
            final int which = i;
            TextView row = createRow(context, names.get(i));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet closes before onSelect runs; with a null listener the tap still
                    // closes it.
                    dismiss();
                    if (listener != null) {
                        listener.onSelect(which);
                    }
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // This 1-pixel gap lets the grey root background show as a divider between rows.
            params.bottomMargin = 1;
            root.addView(row, params);
        }

        TextView cancel = createRow(context, "取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelParams.topMargin = dp(context, 8);
        root.addView(cancel, cancelParams);

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView createRow(Context context, String text) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setTextColor(0xFF333333);
        row.setBackgroundColor(Color.WHITE);
        int pad = dp(context, 14);
        row.setPadding(pad, pad, pad, pad);
        return row;
    }

    /**
     * Converts dp to pixels with the screen density and truncates: 14 dp at density 2.0 gives 28
     * px, and at 1.5 gives 21.
     */
    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
