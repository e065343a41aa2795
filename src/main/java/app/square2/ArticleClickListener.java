/*
 * Opens SuperDetailActivity for an article card. It always passes fun 3, the article title and the
 * article mId, and picks a webUrl by article type. Types 2 and 3 point at two different pages
 * under BaseApplication.baseUrl with the mId as a query value. Any other type builds request
 * params from apiHost plus '/article/' and the mId, and passes their string form.
 */
package app.square2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.detail.SuperDetailActivity;
import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.util.TrStatic;

import org.xutils.http.RequestParams;

class ArticleClickListener implements View.OnClickListener {
    final SquareFeedAdapter adapter;
    final SquareBean bean;

    ArticleClickListener(SquareFeedAdapter adapter, SquareBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // The presenter's activity is both the Intent's context and the starter, so the detail
        // screen stacks on the feed's activity.
        intent.setClass(adapter.presenter.activity, SuperDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("fun", 3);
        bundle.putString("webTitle", bean.getArticle_title());
        bundle.putString("mId", bean.getArticleMId());
        // Example: type 2 with mId m1 gives baseUrl + '#/pages/editor/articleDetail?mId=m1'. Type
        // 3 gives the articleHtmlDetail page instead.
        if (bean.getArticle_articleType() == 2) {
            bundle.putString("webUrl", BaseApplication.baseUrl + "#/pages/editor/articleDetail?mId=" + bean.getArticleMId());
        } else if (bean.getArticle_articleType() == 3) {
            bundle.putString("webUrl", BaseApplication.baseUrl + "#/pages/editor/articleHtmlDetail?mId=" + bean.getArticleMId());
        } else {
            // String.replace swaps every occurrence of '/appapi/' in apiHost for '/', not only the
            // last one.
            RequestParams requestParams = TrStatic.buildRequestParams(TrStatic.apiHost.replace("/appapi/", "/") + "/article/" + bean.getArticleMId());
            bundle.putString("webUrl", requestParams.toString());
        }

        intent.putExtras(bundle);
        adapter.presenter.activity.startActivity(intent);
    }
}
