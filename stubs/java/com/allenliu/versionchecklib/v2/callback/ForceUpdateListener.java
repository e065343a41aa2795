// Stand-in for the version-check library (com.allenliu.versionchecklib), which no registry here
// serves: set on a DownloadBuilder, it makes the update dialog non-cancelable and is called when
// the user turns the forced update down.
package com.allenliu.versionchecklib.v2.callback;

public interface ForceUpdateListener {
    void onShouldForceUpdate();
}
