package com.example.threelibrary.search.child;

import com.example.threelibrary.category.CategoryFragment;

/**
 * Search results among the videos, 电影 (tab of cType 20004).
 * SearchContentActivity gives it searchContent, cType and cSecondType; the results come from
 * /searchList for that category, as in CategoryFragment.
 */
public class SearchVideoFragment extends CategoryFragment {
}
