package com.example.threelibrary.search.child;

import com.example.threelibrary.category.CategoryFragment;

/**
 * Search results among the village pages (tab of cType 20005 描绘乡村 and 20006 幸福乡村,
 * told apart by the cType argument).
 * SearchContentActivity gives it searchContent, cType and cSecondType; the results come from
 * /searchList for that category, as in CategoryFragment.
 */
public class SearchCunDetailFragment extends CategoryFragment {
}
