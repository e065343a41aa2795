// Stand-in for the version-check library (com.allenliu.versionchecklib), which no registry here
// serves: the answer to a version request, delivered on the main thread.
package com.allenliu.versionchecklib.v2.callback;

import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;

public interface RequestVersionListener {

    /**
     * The server's answer (the response body). Return the dialog's data to offer the update, or
     * null to show nothing.
     */
    UIData onRequestVersionSuccess(DownloadBuilder downloadBuilder, String result);

    /** The request failed (no connection, or an HTTP error status). */
    void onRequestVersionFailure(String message);
}
