package com.example.threelibrary.circle;

/**
 * The opera-watching circle (frame 200502, 看戏圈子). Nothing in this app tells this circle apart
 * from the others, so it is the circle its frame arguments name (see QuanziFragment).
 */
public class KanxiQuanziFragment extends QuanziFragment {
}
