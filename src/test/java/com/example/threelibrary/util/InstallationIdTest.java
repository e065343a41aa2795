/*
 * Checks that InstallationId creates an id on the first call, writes it to the INSTALLATION file
 * in the app's files directory and returns that same value afterwards. The id is cached in a
 * static field, so the test first clears that field by reflection; the first call then takes the
 * create-and-write path.
 */
package com.example.threelibrary.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InstallationIdTest {

    @Test
    public void idIsWrittenOnceAndReadBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a new process has read no id yet (an earlier test in this JVM may have)
        java.lang.reflect.Field cached = InstallationId.class.getDeclaredField("installationId");
        cached.setAccessible(true);
        cached.set(null, null);
        // This call creates the id and writes the file, because the cache was just cleared.
        String id = InstallationId.getInstallationId(app);
        File file = new File(app.getFilesDir(), "INSTALLATION");
        assertTrue(file.exists());
        assertEquals(id, new String(Files.readAllBytes(file.toPath())));
        // 36 characters matches the text form of a hyphenated UUID.
        assertEquals(36, id.length());
        // The second call must return the same id, not create a new one.
        assertEquals(id, InstallationId.getInstallationId(app));
    }
}
