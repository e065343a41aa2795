// Stand-in for RxFFmpeg (io.microshow.rxffmpeg), which no registry serves here: the FFmpeg
// engine's entry point. The app only sets its debug logging at start; the stand-in keeps it.
// No FFmpeg command runs on this host.
package io.microshow.rxffmpeg;

public class RxFFmpegInvoke {
    private static final RxFFmpegInvoke instance = new RxFFmpegInvoke();
    private boolean debug = false;

    public static RxFFmpegInvoke getInstance() {
        return instance;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }
}
