/*
 * Shows one diary category screen. onCreate reads a dateTime string from paramBundle and places it
 * in a new Bundle. It then adds a DiaryCategoryWrapFragment carrying that Bundle into
 * fragment_container and wires two views to close the screen. barInit, barColor and hasEvenBus are
 * assigned just before Minit(this, false), so Minit sees their new values. The toolbar is hidden
 * after Minit runs.
 */
package com.daldanor.zujiriji.diary;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.example.threelibrary.util.EventMessage;
import com.daldanor.zujiriji.MActivity;
import com.daldanor.zujiriji.R;

import org.greenrobot.eventbus.Subscribe;

public class DiaryCategoryActivity extends MActivity {
    public String dateTime;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        supportRequestWindowFeature(1);
        setContentView(R.layout.activity_video_diary_category);
        this.barInit = true;
        this.barColor = com.example.threelibrary.R.color.transparent;
        this.hasEvenBus = true;
        Minit(this, false);
        findViewById(R.id.toolbar).setVisibility(View.GONE);
        // If paramBundle is null, dateTime stays null, and the fragment then receives a null
        // dateTime in its arguments.
        if (this.paramBundle != null) {
            this.dateTime = this.paramBundle.getString("dateTime");
        }
        steepStatusBar();
        getResources();
        Bundle bundle2 = new Bundle();
        bundle2.putString("dateTime", this.dateTime);
        Fragment tabCategoryFragment = new DiaryCategoryWrapFragment();
        tabCategoryFragment.setArguments(bundle2);
        // commit() only schedules the add, so the fragment is not yet attached when onCreate
        // returns.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, tabCategoryFragment).commit();
        // parent_close and close_btn do the same thing: each simply finishes the activity.
        findViewById(R.id.parent_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DiaryCategoryActivity.this.finish();
            }
        });
        findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DiaryCategoryActivity.this.finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    @Subscribe
    public void onEvent(EventMessage eventMessage) {
        eventMessage.getKey();
    }

    @Override
    public void dobusiness(Context mContext, int requestCode) {

    }

}
