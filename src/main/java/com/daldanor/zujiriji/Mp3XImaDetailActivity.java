/*
 * Shows a titled music screen whose playback state is driven by a MusicPresenter bound to the base
 * class's music service. The presenter is created in onCreate for a fixed category with an empty
 * callback. Its highlighted index is kept in step with the service on resume and on each progress
 * update.
 */
package com.daldanor.zujiriji;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;

import com.example.threelibrary.model.CommenCallBackBean;

import config.AppConfig;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

import presenter.MusicPresenter;

public class Mp3XImaDetailActivity extends MActivity {
    List items = new ArrayList();
    private boolean firstLoad = true;

    private String categoryId = "wuqu";

    private String title;

    private int page = 1;

    @Override
    public void dobusiness(Context mContext, int progress) {
        presenter.setCurrentIndex(progress);
    }

    public MusicPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(com.example.threelibrary.R.layout.activity_mp3_xima);
        Minit(this, true);
        // The title comes from the launch bundle; with no title the toolbar keeps its default
        // text.
        title = paramBundle.getString("title");
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        if (title != null) {
            toolbar.setTitle(title);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The presenter needs musicService, so it is built after Minit. onCallBack is left empty,
        // so presenter results trigger nothing here.
        presenter = new MusicPresenter(musicService, thisActivity, categoryId, 1201, "", AppConfig.API_KEY) {
            @Override
            protected void onCallBack(CommenCallBackBean bean) {

            }
        };
        presenter.start();


    }

    @Override
    protected void onDestroy() {
        Logger.log("子类销毁");
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Resyncs the index from the service in case playback moved while the screen was paused.
        // Any exception is swallowed so resume always reaches the base call.
        try {
            if (musicService != null)
                presenter.setCurrentIndex(musicService.getCurrentIndex());
        } catch (Exception e) {
        }
        super.onResume();

    }


}
