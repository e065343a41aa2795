/*
 * Shows a book's chapter index as a column of IndexItemView rows and opens the reader when a row
 * is tapped. onCreate looks up the stored Book row for this book and uuid, then fetches the
 * chapter list. The callback stores the list in chapters and calls showIndex, which rebuilds the
 * rows. onStart also calls showIndex, which does nothing until chapters has been filled. Taps come
 * back through onItemClick with the row's index, which picks the chapter and uses book.detailType.
 */
package com.example.threelibrary.book;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.book.view.IndexItemView;
import com.example.threelibrary.database.shelf.Book;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.ActivityNavigator;
import com.example.threelibrary.util.JsonParser;
import com.example.threelibrary.util.Md5Util;
import com.example.threelibrary.util.TrStatic;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BookDetailActivity extends DActivity implements IndexItemView.IndexItemListener {
    /**
     * Null until the first successful response; showIndex and onItemClick both index into it by
     * position.
     */
    public List chapters = null;
    /**
     * Stored shelf record for this book; onItemClick refuses to open a chapter while it is null.
     */
    Book book = null;

    @Override
    public void onItemClick(View v, final int position) {
        // The work runs 200 ms after the tap and only while isRunning is true. With no Book record
        // it shows a toast and returns; otherwise the chapter opens in the reader.
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isRunning) {
                    if (book == null) {
                        TrStatic.showToast("comicBean不能为空");
                        return;
                    }
                    ActivityNavigator.openBookDetail("" + mId, ((SuperBean) chapters.get(position)).getmId(), book.detailType);
                }
            }
        }, 200);
    }
    public void loadChapters(){
        loading.show();
        RequestParams requestParams = TrStatic.buildRequestParams((TrStatic.npiBaseUrl + "/book/getChapters"));
        requestParams.addQueryStringParameter("mId", mId);

        TrStatic.sendGetRequest(requestParams,new TrStatic.XCallBack(){

            @Override
            public void onSuccess(String result, int type) {
                ResultBean resultBean = JsonParser.parseList(result, SuperBean.class);
                chapters = new ArrayList<>();
                // chapters becomes the parsed data list, and the index is rebuilt from it at once.
                chapters = resultBean.getDataList();
                showIndex();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                TrStatic.showToast("目录加载失败，请稍后重试");
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                loading.dismiss();
            }
        });
    }

    /**
     * 显示目录
     */
    public void showIndex() {
        // A null or empty list returns early and leaves any rows already drawn in place.
        if (chapters == null || chapters.size() == 0) {
            return;
        }
        getLinearLayout(R.id.ll_index).removeAllViewsInLayout();
        // The id stored under cache key "book_1" marks the current chapter; each chapter whose mId
        // equals it is drawn highlighted.
        String cId = TrStatic.getCacheValue("book_1");

        for (int i = 0; i < chapters.size(); i++) {
            // Index i is passed in so the row's tap reports its position back to onItemClick.
            IndexItemView indexItemView = new IndexItemView(this, ((SuperBean) chapters.get(i)).name, i);
            indexItemView.setListener(this);
            if (((SuperBean) chapters.get(i)).mId.equals(cId)) {
                indexItemView.setCurrentColor(true);
            }
            getLinearLayout(R.id.ll_index).addView(indexItemView);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comic_detail);
        thisActivity = this;
        dbBook = BaseApplication.bookDb;
        initStatusBar();
        Minit(this);

        try {
            // Uses the same key form as the history lookup, the MD5 of mId followed by
            // TrStatic.getCurrentUuid(); a DbException only prints its trace and leaves book null.
            book = dbBook.findById(Book.class, Md5Util.md5(mId + TrStatic.getCurrentUuid()));
            if (book != null) {
                TrStatic.showToast(book.chapter);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }


        loadChapters();
    }

    @Override
    protected void onStart() {
        super.onStart();
        showIndex();
    }

    @Override
    public void dobusiness(Context mContext, int flag) {

    }
}
