package com.example.threelibrary.circle;

/**
 * The square-dance circle (frame 200503, 广场舞大妈圈子). Nothing in this app tells this circle
 * apart from the others, so it is the circle its frame arguments name (see QuanziFragment).
 */
public class GcwDamaQuanziFragment extends QuanziFragment {
}
