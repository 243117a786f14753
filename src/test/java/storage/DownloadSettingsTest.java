/*
 * Checks the file layout DownloadSettings uses for downloaded items under the app's internal files
 * directory. It covers the per-item directory name, how titles become file names, and recursive
 * deletion. DownloadSettings is held in a static instance, so each test clears it by reflection
 * and calls init again for the current application.
 */
package storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Where DownloadManager and DLService put and remove downloaded items. */
@RunWith(RobolectricTestRunner.class)
public class DownloadSettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private DownloadSettings settings;

    @Before
    public void init() {
        // Without this reset, init could find the instance left by an earlier test.
        ReflectionHelpers.setStaticField(DownloadSettings.class, "instance", null); // one per app process
        settings = DownloadSettings.init(app);
    }

    @Test
    public void eachItemDirectoryLiesDirectlyBelowTheInternalDownloadDir() {
        // The title argument is not part of the name; 12 and 34 give "12_34".
        String dir = settings.getSaveDir(12, "title", 34);
        assertEquals(new File(new File(app.getFilesDir(), "download"), "12_34").getPath(), dir);
        // getSaveDir creates the directory as well as returning its path.
        assertTrue(new File(dir).isDirectory());
        assertEquals(settings.getPrimaryDir(), new File(dir).getParent());
        // Robolectric has no removable storage, so there is no secondary directory and external
        // storage is reported unavailable.
        assertNull("no removable storage here", settings.getSecondaryDir());
        assertFalse(settings.isExternalStorageAvailable());
    }

    @Test
    public void fileNamesReplaceWhatAFileNameCannotHold() {
        // Trace: the leading space and trailing newline are dropped. "/" and ":" each become "_",
        // "?*" becomes "__", and "_7" is appended, giving "a_b_c__d_7".
        assertEquals("a_b_c__d_7", settings.getFileName(" a/b:c?*d\n", 7));
        // A blank title leaves only the number, with no underscore before it.
        assertEquals("7", settings.getFileName("  ", 7));
    }

    @Test
    public void deletingAnItemDirectoryRemovesEverythingInIt() throws Exception {
        // A null title is accepted.
        File dir = new File(settings.getSaveDir(1, null, 2));
        new File(dir, "sub").mkdirs();
        new FileOutputStream(new File(dir, "sub/a.ismv")).close();
        // The nested sub directory and its file go too, not only an empty folder.
        settings.deleteFile(dir.getPath());
        assertFalse(dir.exists());
        // Only the item directory is removed; the shared download directory stays.
        assertTrue(new File(settings.getPrimaryDir()).isDirectory());
    }
}
