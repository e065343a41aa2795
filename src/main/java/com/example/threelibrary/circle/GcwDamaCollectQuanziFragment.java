package com.example.threelibrary.circle;

import org.xutils.http.RequestParams;

/**
 * The square-dance circle's collected posts (frame 200504): the posts of the circle that the
 * signed-in user has collected (the collect icon of a post's detail screen), newest first.
 */
public class GcwDamaCollectQuanziFragment extends QuanziFragment {

    @Override
    protected RequestParams buildCircleParams() {
        RequestParams params = super.buildCircleParams();
        params.addQueryStringParameter("collected", "1");
        return params;
    }
}
