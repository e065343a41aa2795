/*
 * A vertical container that frames preference rows between a top and a bottom line, with a title
 * loaded on demand from a ViewStub. initView inflates the group layout and snapshots the resulting
 * children as the original ones; views added later through addView(View, LayoutParams) go before
 * the bottom line, with a divider between consecutive rows. Added PrefBase rows get the group as
 * their inner click listener and are indexed by key in prefMap.
 */
package com.example.threelibrary.view.IvPreference;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.threelibrary.R;

import java.util.HashMap;
import java.util.Set;

public class PrefGroup extends PrefBase {

    private TextView titleView; //标题
    private LinearLayout.LayoutParams dividerParams; // 分隔线布局类
    private HashMap prefMap; // 列表的映射
    private View[] children; // 该组的子item
    private View topLine;
    private View bottomLine;

    public static interface OnItemPrefClickListener {

    }

    public PrefGroup(Context context) {
        super(context);
        dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        initView(context);
    }

    public PrefGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        initView(context);
    }

    /**
     * Builds a 1 px divider indented on the left by pref_divider_margin_horizontal;
     * addViewInLayout inserts it without requesting layout, which the super.addView that follows
     * does.
     */
    private View addDivider(int index) {
        int margin = getResources().getDimensionPixelOffset(R.dimen.pref_divider_margin_horizontal);
        LayoutParams param = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        param.setMargins(margin, 0, 0, 0);

        View line = new View(getContext());
        line.setBackgroundResource(R.color.list_divider_color);
        super.addViewInLayout(line, index, param);
        return line;
    }

    private void registerPref(PrefBase pref) {
        if(pref == null) return;

        if(prefMap == null) {
            prefMap = new HashMap<String, PrefBase>();
        }

        String key = pref.getKey();
        // Only the first row for a key is kept; rows with a null or empty key are not indexed.
        if(!TextUtils.isEmpty(key) && prefMap.get(key) == null) {
            prefMap.put(key, pref);
        }
    }

    private void updateTitle(String title) {
        if(!TextUtils.isEmpty(title)) {
            // The stub replaces itself when inflated and can no longer be found, so the title is
            // inflated once and the view reused. A null or empty title changes nothing.
            if(titleView == null) {
                // 加载表头
                ViewStub stub = (ViewStub) findViewById(R.id.pref_group_title_stub);
                stub.inflate();
                titleView = (TextView) findViewById(R.id.pref_group_title);
            }
            titleView.setText(title);
        }
    }

    private void initView(Context context) {
        inflate(context, R.layout.pref_group, this);

        topLine = findViewById(R.id.pref_group_top_line);
        bottomLine = findViewById(R.id.pref_group_bottom_line);

        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        updateTitle(title);

        // 将已经存在的子item加入到children中
        int count = getChildCount();
        // Taken after inflation and after a title attribute is applied, so the title counts as
        // original. While children is still null, isOriginalChild returns true and views added
        // during inflation go straight to the layout.
        children = new View[count];
        for(int i = 0; i < count; ++i) {
            children[i] = getChildAt(i);
        }
    }

    // 是否为原始的item
    private boolean isOriginalChild(View view) {
        if(children == null) {
            return true;
        }

        for(View child : children) {
            // Matching is by id, so a later view with the same id as any snapshot child, including
            // two views that both have no id, is treated as original.
            if(child.getId() == view.getId()) {
                return true;
            }
        }
        return false;
    }

    /*
    * 如果子控件为PrefBase, 则给它添加一个innerOnClickListener
    */
    @Override
    public void addView(View view, ViewGroup.LayoutParams params) {
        if (isOriginalChild(view)) {
            super.addView(view, params);
        } else {
            // 调整顺序：1 重设header/footer 之间的位置 2 追加 footer 之前添加分割线
            detachViewFromParent(bottomLine);
            // bottomLine is detached first so the count and last child refer to the rows above it.
            // Trace: adding rows A then B, A finds an original child last and gets no divider; B
            // finds A and gets one, giving A, divider, B, bottom line.
            int count = getChildCount();
            if (count != 0 && !isOriginalChild(getChildAt(count - 1))) {
                addDivider(-1);
            }

            super.addView(view, params);
            // Re-attached at the end with dividerParams, replacing its own layout params with the
            // 1 px full-width ones.
            attachViewToParent(bottomLine, -1, dividerParams);

            // 添加时检查是否是个PrefBase
            if( view instanceof PrefBase){
                final PrefBase pref = (PrefBase) view;
                // Clicks on the row now reach this group's onClick before the row's own listener.
                pref.setInnerOnClickListener(this);
                registerPref(pref);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(v instanceof PrefBase){
        }
    }


    public void setOnItemPrefClickListener(OnItemPrefClickListener listener) {

    }

    public void setOnItemPrefValueChangeListener(ValueChangeListener listener){
        // Only rows registered by key receive the listener; returns if none were ever added.
        if(prefMap == null) return;
        for(HashMap.Entry<String, PrefBase> entry: (Set<HashMap.Entry<String, PrefBase>>) prefMap.entrySet()){
            PrefBase pref = entry.getValue();
            pref.setValueChangeListener(listener);
        }
    }

    // The title setters below do nothing on a group that never had a non-empty title (the title
    // view is made with the first one).
    public void setmTvTitleVisible(int visible){
        if (titleView == null) return;
        titleView.setVisibility(visible);
    }

    public void setTitleColor(String colorString){
        // Color.parseColor throws IllegalArgumentException on text it cannot parse.
        if (titleView == null) return;
        titleView.setTextColor(Color.parseColor(colorString));
    }

    public void setTitleBackground(String colorString){
        if (titleView == null) return;
        titleView.setBackgroundColor(Color.parseColor(colorString));
    }

    public void setTitleSize(int size){
        if (titleView == null) return;
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,size);
    }


    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        updateTitle(title);
    }

    public void setTitle(int titleResId) {
        // Resolves the string resource and goes through setTitle, so both the base field and the
        // title view update.
        this.setTitle(getResources().getString(titleResId));
    }
}
