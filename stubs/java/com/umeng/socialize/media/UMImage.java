// Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves here.
// An image to share: a local file or an image URL, with an optional thumbnail.
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage {
    public enum CompressStyle {
        SCALE, QUALITY
    }

    public CompressStyle compressStyle = CompressStyle.SCALE;
    private File file;
    private String url;
    private UMImage thumb;

    public UMImage(Context context, File file) {
        this.file = file;
    }

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public UMImage getThumbImage() {
        return thumb;
    }

    public File asFileImage() {
        return file;
    }

    public String asUrlImage() {
        return url;
    }

    /** Where the image is: the file path or the URL. */
    public String toUrl() {
        return file != null ? file.getAbsolutePath() : url;
    }
}
