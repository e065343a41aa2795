package com.example.threelibrary.circle;

import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TrStatic;

import org.xutils.http.RequestParams;

/**
 * The circle around the user (frame 200501, 周边): the circle's posts from the signed-in user's
 * village, newest first. A user who has joined no village sees the whole circle.
 */
public class ZhoubianQuanziFragment extends QuanziFragment {

    @Override
    protected RequestParams buildCircleParams() {
        RequestParams params = super.buildCircleParams();
        String cunMId = TrStatic.getCunMId();
        if (StringUtils.isNotEmpty(cunMId)) {
            params.addQueryStringParameter("cunMId", cunMId);
        }
        return params;
    }
}
