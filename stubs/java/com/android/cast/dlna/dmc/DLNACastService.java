// Stand-in for the DLNA cast library (com.android.cast.dlna): the bound control point. Here it
// only marks that the app bound the cast service (DLNACastManager.bindCastService).
package com.android.cast.dlna.dmc;

import android.content.Context;

public class DLNACastService {
    final Context context;

    DLNACastService(Context context) {
        this.context = context;
    }
}
