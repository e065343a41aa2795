package testutil;

import android.media.AudioTrack;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * The host's audio device for tests that need music to stay playing for a while: Robolectric's
 * AudioTrack reports every frame it is handed as played at once, so ExoPlayer runs through a song
 * in a moment of the test clock (READY and playing only between two looper steps). Here the
 * playback head moves with the test clock since play(), as a device plays in real time.
 */
@Implements(AudioTrack.class)
public class RealTimeAudioTrack extends ShadowAudioTrack {

    @RealObject
    private AudioTrack track;
    private long playedMs;
    private long playingSince = -1;

    @Implementation
    @Override
    protected void play() {
        super.play();
        if (playingSince < 0) playingSince = SystemClock.uptimeMillis();
    }

    @Implementation
    protected void pause() {
        if (playingSince >= 0) playedMs += SystemClock.uptimeMillis() - playingSince;
        playingSince = -1;
    }

    @Implementation
    @Override
    protected int getPlaybackHeadPosition() {
        long ms = playedMs + (playingSince < 0 ? 0 : SystemClock.uptimeMillis() - playingSince);
        return (int) Math.min(super.getPlaybackHeadPosition(), ms * track.getSampleRate() / 1000);
    }
}
