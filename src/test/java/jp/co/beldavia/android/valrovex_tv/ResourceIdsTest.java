/*
 * Checks that the numeric ids in the player library's widget R class resolve to the app's
 * resources of the same names.
 */
package jp.co.beldavia.android.valrovex_tv;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The player library's own R keeps its numeric ids: the app's resources answer to them. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {
    @Test
    public void playerLibraryIdsNameTheAppResources() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // getResourceEntryName maps the library's id back to a name in the app's resource table.
        assertEquals("ok_title", res.getResourceEntryName(com.lantalia.mediaplayer.widget.R.string.ok_title));
        assertEquals("media_controller", res.getResourceEntryName(com.lantalia.mediaplayer.widget.R.layout.media_controller));
        // The library's id and the app's id must be the same integer.
        assertEquals(R.id.popup_exit, com.lantalia.mediaplayer.widget.R.id.popup_exit);
    }
}
