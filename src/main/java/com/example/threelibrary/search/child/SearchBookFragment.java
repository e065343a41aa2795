package com.example.threelibrary.search.child;

import com.example.threelibrary.category.CategoryFragment;

/**
 * Search results among the e-books (tab of cType 20002).
 * SearchContentActivity gives it searchContent, cType and cSecondType; the results come from
 * /searchList for that category, as in CategoryFragment.
 */
public class SearchBookFragment extends CategoryFragment {
}
