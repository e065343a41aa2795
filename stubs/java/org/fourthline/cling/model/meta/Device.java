// Stand-in for Cling (org.fourthline.cling), which no registry serves here. A Device is one DLNA
// renderer (a TV or box on the LAN). This host has no LAN renderers: tests or the run register
// them with DLNACastManager.addRenderer, and the stand-in device keeps what it was told to do
// (the media cast to it, play / pause / stop, seek, volume, mute) so a test can read it back.
package org.fourthline.cling.model.meta;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

public class Device {
    private final String udn;
    private final DeviceDetails details;

    /** Every media URI cast to this renderer, in order. */
    public final List<String> castUris = new ArrayList<>();
    public String currentUri;
    public String currentTitle;
    /** "STOPPED", "PLAYING" or "PAUSED". */
    public String transportState = "STOPPED";
    public int volume = 50;
    public boolean mute = false;
    /** The length of the media now cast, in ms; 0 while unknown (set by a test for its renderer). */
    public long mediaDurationMs = 0;
    private long positionMs = 0;
    private long playingSince = -1;

    public Device(String udn, String friendlyName) {
        this.udn = udn;
        this.details = new DeviceDetails(friendlyName);
    }

    public String getUdn() {
        return udn;
    }

    public DeviceDetails getDetails() {
        return details;
    }

    /** The play position: advances with the clock while PLAYING. */
    public long getPositionMs() {
        long p = positionMs;
        if (playingSince >= 0) {
            p += SystemClock.uptimeMillis() - playingSince;
        }
        if (mediaDurationMs > 0 && p > mediaDurationMs) {
            p = mediaDurationMs;
        }
        return p;
    }

    public void castMedia(String uri, String title) {
        castUris.add(uri);
        currentUri = uri;
        currentTitle = title;
        positionMs = 0;
        playingSince = SystemClock.uptimeMillis();
        transportState = "PLAYING";
    }

    public void play() {
        if (currentUri == null) {
            return;
        }
        if (playingSince < 0) {
            playingSince = SystemClock.uptimeMillis();
        }
        transportState = "PLAYING";
    }

    public void pause() {
        positionMs = getPositionMs();
        playingSince = -1;
        transportState = "PAUSED";
    }

    public void stop() {
        positionMs = 0;
        playingSince = -1;
        transportState = "STOPPED";
    }

    public void seekTo(long ms) {
        positionMs = Math.max(0, ms);
        if (playingSince >= 0) {
            playingSince = SystemClock.uptimeMillis();
        }
    }
}
