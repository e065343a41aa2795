package olddown;

import android.app.Activity;

import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.database.down.DownFile;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TrStatic;

import org.xutils.ex.DbException;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import logging.Logger;

/**
 * Finds the music that an earlier version of the app downloaded: audio files in the download
 * folder (TrStatic.downloadVideoDir) that no download row (BaseApplication.downloadDb, DownFile)
 * of the current download list records. Mp3DownActivity shows its "旧版下载" button when there
 * are any.
 */
public class OldDownloadHelper {

    /** The activity is the screen that asks; the lookup needs nothing of it. */
    public OldDownloadHelper(Activity activity) {
    }

    /** The old audio files (File), newest first; empty when there are none. */
    public List<File> getOldDownloads() {
        List<File> oldDownloads = new ArrayList<>();
        if (StringUtils.isEmpty(TrStatic.downloadVideoDir)) {
            return oldDownloads;
        }
        Set<String> knownPaths = new HashSet<>();
        if (BaseApplication.downloadDb != null) {
            try {
                List<DownFile> rows = BaseApplication.downloadDb.findAll(DownFile.class);
                if (rows != null) {
                    for (DownFile row : rows) {
                        if (StringUtils.isNotEmpty(row.getPath())) {
                            knownPaths.add(new File(row.getPath()).getAbsolutePath());
                        }
                    }
                }
            } catch (DbException e) {
                Logger.error(e);
            }
        }
        collectAudio(new File(TrStatic.downloadVideoDir), knownPaths, oldDownloads);
        oldDownloads.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        return oldDownloads;
    }

    private static void collectAudio(File dir, Set<String> knownPaths, List<File> out) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collectAudio(file, knownPaths, out);
                continue;
            }
            String type = URLConnection.guessContentTypeFromName(file.getName());
            if (type != null && type.startsWith("audio/") && !knownPaths.contains(file.getAbsolutePath())) {
                out.add(file);
            }
        }
    }
}
