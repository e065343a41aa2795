package com.daldanor.zujiriji.tabmain;

import android.content.Intent;

import com.daldanor.zujiriji.HomeActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.StartTest;
import com.shizhefei.view.indicator.Indicator;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** The way to the "my" tab as a user takes it: launch screen, consent, home, tab "我的". */
final class MyTab {

    private MyTab() {
    }

    /** The home screen the launch screen opens (its intent filter names the class). */
    static HomeActivity home(Intent next) {
        String target = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(next, 0).activityInfo.name;
        next.setClassName(org.robolectric.RuntimeEnvironment.getApplication(), target);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        return home;
    }

    /** From the app's start to the home screen with the "my" tab tapped. */
    static HomeActivity open() throws Exception {
        HomeActivity home = home(StartTest.fromBegin(new Intent()));
        Indicator tabs = home.findViewById(R.id.tabmain_indicator);
        tabs.getItemView(2).performClick();
        ShadowLooper.idleMainLooper();
        return home;
    }
}
