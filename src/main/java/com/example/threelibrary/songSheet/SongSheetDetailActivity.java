package com.example.threelibrary.songSheet;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.model.CommenCallBackBean;
import com.example.threelibrary.util.TrStatic;

import presenter.MusicPresenter;

/**
 * One song sheet of the user (opened from MySongSheetItemFragment with extras folder_mId, fun,
 * title): the sheet's name in the toolbar and its songs as a track list (MusicPresenter over the
 * sheet's mId); a tap plays the sheet from that song.
 */
public class SongSheetDetailActivity extends DActivity {

    public MusicPresenter presenter;

    private String folderMId;

    private String title;

    /** The music service moved to another track: mark it in the list. */
    @Override
    public void dobusiness(Context mContext, int currentSongIndex) {
        if (presenter != null) {
            presenter.setCurrentIndex(currentSongIndex);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mp3_xima);
        Minit(this, true);
        int sheetFun = 4;
        if (paramBundle != null) {
            folderMId = paramBundle.getString("folder_mId");
            title = paramBundle.getString("title");
            sheetFun = paramBundle.getInt("fun", 4);
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (title != null) {
            toolbar.setTitle(title);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        presenter = new MusicPresenter(musicService, thisActivity, folderMId, sheetFun, "", TrStatic.clientSecret) {
            @Override
            protected void onCallBack(CommenCallBackBean bean) {
            }
        };
        presenter.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null && musicService != null) {
            presenter.setCurrentIndex(musicService.getCurrentIndex());
        }
    }
}
