package com.example.threelibrary.search.child;

import com.example.threelibrary.category.CategoryFragment;

/**
 * Search results among the church organisations, 教会组织 (tab of cType 20007).
 * SearchContentActivity gives it searchContent, cType and cSecondType; the results come from
 * /searchList for that category, as in CategoryFragment.
 */
public class SearchJiaohuiDetailFragment extends CategoryFragment {
}
