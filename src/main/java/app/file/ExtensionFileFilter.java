package app.file;

import java.io.File;
import java.io.FileFilter;

public class ExtensionFileFilter implements FileFilter {
    private String extensions[];

    public ExtensionFileFilter(String extensions[]) {
        this.extensions = extensions;
    }

    @Override
    public boolean accept(File file) {
        // Directories are accepted regardless of the extension list.
        if (file.isDirectory()) {
            return true;
        }
        if (extensions == null ||
                extensions.length <= 0) {
            return true;
        }
        boolean isValid = false;
        // Only the all-lower and all-upper forms match: "jpg" accepts "a.JPG" but not "a.Jpg", and
        // also accepts "xjpg".
        for (int i = 0; i < extensions.length; i++) {
            if (file.getName().endsWith(extensions[i].toLowerCase()) ||
                    file.getName().endsWith(extensions[i].toUpperCase())) {
                isValid = true;
                break;
            }
        }
        return isValid;
    }
}
