// Stand-in for the DLNA cast library (com.android.cast.dlna), which no registry serves here:
// what can be cast to a renderer (a video's URI, id and title).
package com.android.cast.dlna.core;

public interface ICast {
    String getId();

    String getUri();

    String getName();
}
