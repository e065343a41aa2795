/*
 * Callback that receives a progress value as a long percent.
 */
package app.file;

public interface ProgressListener {


    void onProgress(long percent);
}
