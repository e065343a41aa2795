/*
 * Receives page events from a UniAppPage. A title event stores the new title on the
 * UniWebViewActivity and posts a TitleUpdateTask to show it on the toolbar. A page-URL event only
 * records the URL on the activity.
 */
package com.example;

import androidx.appcompat.widget.Toolbar;

import app.square.BaseSquareView;
import app.square.UniAppPage;

import com.example.threelibrary.util.EventMessage;

import org.xutils.x;

/**
 * Page events: EVENT_TITLE carries a new title and EVENT_PAGE_URL the current page URL.
 */
class TitleCallback implements BaseSquareView.ResultListener
{
    final UniWebViewActivity activity;
    final Toolbar toolbar;

    TitleCallback(UniWebViewActivity activity, Toolbar toolbar) {
        this.activity = activity;
        this.toolbar = toolbar;
    }

    public void onResult(EventMessage event) {
        if (event.getCode().intValue() == UniAppPage.EVENT_TITLE) {
            UniWebViewActivity.setTitleText(this.activity, event.getData().toString());
            // The toolbar is updated in a separate task posted with zero delay, not set directly
            // here.
            x.task().postDelayed(new TitleUpdateTask(this), 0);
        }

        if (event.getCode().intValue() == UniAppPage.EVENT_PAGE_URL) {
            UniWebViewActivity.setPageUrl(this.activity,event.getData().toString());
        }
    }
}
