/*
 * Fragment version of the UniAppPage screen. When lazy loading runs, it switches to the web
 * layout, builds the page from the arguments, attaches it to the wrapper view and starts it.
 * showWebFrame equal to "true" loads webFrameUrl instead of webUrl. Title events update title2
 * and, while the fragment is created, the toolbar.
 */
package com.example;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.square.BaseSquareView;
import app.square.UniAppPage;

import com.example.threelibrary.DLazyFragment;
import com.example.threelibrary.R;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.StringUtils;

import org.xutils.x;

public class UniWebViewFragment extends DLazyFragment {
    private String webUrl = "http://page.example?id=1";
    private String title2 = "";
    private String webFrameUrl = "http://page.example?id=2";
    private String showWebFrame = "false";
    String tag = "";
    private final int firstCode = 1;
    private final int secondCode = 2;
    UniAppPage webHelper = null;
    public UniWebViewFragment() {

    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        // Inflated without attaching; parent only supplies layout params.
        return inflater.inflate(R.layout.layout_preview, parent, false);
    }



    @Override
    protected void loadData(Bundle savedInstanceState) {
        super.loadData(savedInstanceState);
        setContentLayout(R.layout.activity_just_webview_fragment);
        webHelper = new UniAppPage(getActivity(), null);

        if(webHelper!=null){
            webHelper.uniMode = true;
            }

        if (webHelper!=null)
            webHelper.showProgress=false;

        // Without arguments the field defaults stay, including showWebFrame "false". With
        // arguments, a missing key becomes an empty string, except the title, which falls back to
        // the default title.
        if (arguments != null)
        {//初始化参数
            title2 =arguments.getString("title","详情");
            webUrl =arguments.getString("webUrl","");
            webFrameUrl = arguments.getString("webFrameUrl","");
            showWebFrame = arguments.getString("showWebFrame","");
        }

        // Exact, case-sensitive match: "True" or "" selects webUrl.
        if(showWebFrame.equals("true")){
            webHelper.setUrl(webFrameUrl);
             }else{
            webHelper.setUrl(webUrl);
             }

        webHelper.setListener(new BaseSquareView.ResultListener(){
            @Override
            public void onResult(EventMessage cbe) {
                if(cbe.getCode().intValue()==UniAppPage.EVENT_TITLE){
                    title2 = cbe.getData().toString();
                    // Deferred with zero delay. The task reads title2 when it runs, so a later
                    // title event that arrives before then wins.
                    x.task().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Skips the update once the fragment is no longer created; an empty
                            // title falls back to the default.
                            if (created) {
                                if (StringUtils.isEmpty(title2))
                                    title2 = "详情";
                                if (toolbar != null)
                                    toolbar.setTitle(title2);
                            }
                        }
                    }, 0);
                }
            }
        });
        webHelper.attachTo((LinearLayout)findView(R.id.webview_wrap));
        webHelper.start();
    }

    @Override
    public void handleEvent(EventMessage msg) {
        super.handleEvent(msg);
    }


    @Override
    protected void unregisterEventBus() {
        super.unregisterEventBus();
    }


}
