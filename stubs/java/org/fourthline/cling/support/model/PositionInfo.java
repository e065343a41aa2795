// Stand-in for Cling (org.fourthline.cling): where a renderer is in the media it plays.
package org.fourthline.cling.support.model;

public class PositionInfo {
    private final long trackDurationSeconds;
    private final long trackElapsedSeconds;
    private final String trackURI;

    /**
     * Takes plain seconds and a URI, unlike Cling, whose constructors take the duration and
     * elapsed time as time strings along with track metadata.
     */
    public PositionInfo(long trackDurationSeconds, long trackElapsedSeconds, String trackURI) {
        this.trackDurationSeconds = trackDurationSeconds;
        this.trackElapsedSeconds = trackElapsedSeconds;
        this.trackURI = trackURI;
    }

    public long getTrackDurationSeconds() {
        return trackDurationSeconds;
    }

    public long getTrackElapsedSeconds() {
        return trackElapsedSeconds;
    }

    public String getTrackURI() {
        return trackURI;
    }

    public String getTrackDuration() {
        return format(trackDurationSeconds);
    }

    public String getRelTime() {
        return format(trackElapsedSeconds);
    }

    private static String format(long s) {
        return String.format(java.util.Locale.US, "%02d:%02d:%02d", s / 3600, (s / 60) % 60, s % 60);
    }
}
