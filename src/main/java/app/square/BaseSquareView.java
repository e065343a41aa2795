/*
 * Shared base for square detail views: it holds the host activity, the CommentPanel, the root
 * view, a loading popup and the type and title that subclasses send as the id and mId request
 * parameters, plus a ResultListener slot for EventMessage results.
 */
package app.square;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.util.EventMessage;
import com.lxj.xpopup.impl.LoadingPopupView;

import app.square2.CommentPanel;

public abstract class BaseSquareView {
    public View rootView;
    public int type;
    public String title;
    public Activity activity;
    public DActivity dActivity;
    public CommentPanel request;
    public Context context;
    public LoadingPopupView loadingPopup;

    public void setType(int type){
        this.type=type;
    }
    public ResultListener listener;

    public void setListener(ResultListener listener){
        this.listener=listener;
    }
    public void setTitle(String title){
        this.title=title;
    }
    public interface ResultListener {
        void onResult(EventMessage request);
    }
    /**
     * The activity must be a DActivity, or the cast throws; loadingPopup is read from its loading
     * field once, here.
     */
    public BaseSquareView(Activity activity, CommentPanel request){
        this.context=activity;
        this.activity=activity;
        this.dActivity= (DActivity) activity;
        this.request=request;
        this.loadingPopup=dActivity.loading;
    }
}
