/*
 * Accepts directories always, and accepts files whose names end, ignoring case, with one of the
 * given extensions.
 */
package app.file;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

public class ExtensionFileFilter implements FileFilter {
    private String extensions[];

    public ExtensionFileFilter(String extensions[]) {
        // The array is stored, not copied, so later changes to it change what is accepted.
        this.extensions = extensions;
    }

    @Override
    public boolean accept(File file) {
        if (file.isDirectory()) {
            return true;
        }
        // With a null or empty extension list every file passes the filter.
        if (extensions == null ||
                extensions.length <= 0) {
            return true;
        }
        boolean isValid = false;
        // Matching ignores case and needs the dot before the extension: "jpg" accepts "a.JPG" and
        // "a.Jpg", but not "xjpg".
        for (int i = 0; i < extensions.length; i++) {
            String ext = extensions[i].toLowerCase(Locale.ROOT);
            if (file.getName().toLowerCase(Locale.ROOT).endsWith(ext.startsWith(".") ? ext : "." + ext)) {
                isValid = true;
                break;
            }
        }
        return isValid;
    }
}
