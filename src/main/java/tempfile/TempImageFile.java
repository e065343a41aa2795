package tempfile;

import java.io.File;

/**
 * Where an image picked or cut for a news page is kept before it is uploaded: a file named
 * prefix + time + suffix (e.g. "minisite1700000000000.jpg") in the app's temporary folder
 * (java.io.tmpdir, which Android points at the app's cache directory). Nothing is written until a
 * caller writes to it.
 */
public class TempImageFile extends File {

    public TempImageFile(String prefix, String suffix) {
        super(System.getProperty("java.io.tmpdir", "."), prefix + System.currentTimeMillis() + suffix);
    }
}
