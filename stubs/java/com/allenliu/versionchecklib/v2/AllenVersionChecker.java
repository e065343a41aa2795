// Stand-in for the version-check library (com.allenliu.versionchecklib), which no registry here
// serves. Entry point: AllenVersionChecker.getInstance().requestVersion() starts a version
// request (see RequestVersionBuilder and DownloadBuilder.executeMission).
package com.allenliu.versionchecklib.v2;

import com.allenliu.versionchecklib.v2.builder.RequestVersionBuilder;

public class AllenVersionChecker {

    private static final AllenVersionChecker INSTANCE = new AllenVersionChecker();

    private AllenVersionChecker() {
    }

    public static AllenVersionChecker getInstance() {
        return INSTANCE;
    }

    /** A new request; set its URL and headers, then request(listener).executeMission(context). */
    public RequestVersionBuilder requestVersion() {
        return new RequestVersionBuilder();
    }
}
