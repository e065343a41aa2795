package com.example.threelibrary.search.child;

import com.example.threelibrary.category.CategoryFragment;

/**
 * Search results among the audio items, 听书 (tab of cType 20003).
 * SearchContentActivity gives it searchContent, cType and cSecondType; the results come from
 * /searchList for that category, as in CategoryFragment.
 */
public class SearchMusicFragment extends CategoryFragment {
}
