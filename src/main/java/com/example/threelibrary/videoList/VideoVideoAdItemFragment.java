// Stand-in for the ad SDK's video feed fragment: the ad SDK is not part of this build.
package com.example.threelibrary.videoList;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/**
 * Video feed page filled by the ad SDK (AdIntentRouter.createVideoAdFragment). Without the SDK no
 * feed loads, so the page is its empty container.
 */
public class VideoVideoAdItemFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
