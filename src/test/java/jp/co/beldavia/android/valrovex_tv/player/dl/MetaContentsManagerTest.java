/*
 * Exercises the download-metadata content provider through the application's ContentResolver, as a
 * client in another process would, against the real database file. The helpers insert a row keyed
 * by a title and count rows for a URI and selection. The first test covers each operation on one
 * row. The second shows how an id URI narrows queries, updates and deletes even when a selection
 * is added. The third shows which URIs and operations are refused with IllegalArgumentException,
 * and which MIME type an item URI reports.
 */
package jp.co.beldavia.android.valrovex_tv.player.dl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Another process reaches the download metadata through the provider the manifest declares. */
@RunWith(RobolectricTestRunner.class)
public class MetaContentsManagerTest {
    /**
     * Robolectric resolves provider URIs to the provider declared in the app's manifest.
     */
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * license_id is derived from the title ("first" becomes "L-first"), so a query can check that
     * both columns were stored.
     */
    private Uri insert(String title) {
        ContentValues values = new ContentValues();
        values.put("atom_title", title);
        values.put("license_id", "L-" + title);
        return resolver.insert(MetaContentsManager.CONTENT_URI, values);
    }

    private int count(Uri uri, String selection, String... args) {
        // With no varargs the selection arguments go as null instead of an empty array;
        // try-with-resources closes the cursor.
        try (Cursor c = resolver.query(uri, null, selection, args.length == 0 ? null : args, null)) {
            return c.getCount();
        }
    }

    @Test
    public void anotherProcessQueriesInsertsUpdatesAndDeletesRows() {
        Uri row = insert("first");
        // The first insert gets id 1, so the table starts empty in each test.
        assertEquals(ContentUris.withAppendedId(MetaContentsManager.CONTENT_URI, 1), row);
        // Insert notifies observers with the new row's URI; index 0 is the first notification
        // recorded.
        assertEquals(row, shadowOf(resolver).getNotifiedUris().get(0).uri);
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("meta_contents_data.db").exists());
        // Column indexes follow this projection order: 0 is license_id, 1 is atom_title.
        try (Cursor c = resolver.query(row, new String[] {"license_id", "atom_title"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("L-first", c.getString(0));
            assertEquals("first", c.getString(1));
        }
        ContentValues values = new ContentValues();
        values.put("atom_title", "renamed");
        assertEquals(1, resolver.update(row, values, null, null));
        assertEquals(1, count(MetaContentsManager.CONTENT_URI, "atom_title = ?", "renamed"));
        assertEquals(1, resolver.delete(row, null, null));
        // After the delete, a query with no selection finds no rows at all.
        assertEquals(0, count(MetaContentsManager.CONTENT_URI, null));
    }

    @Test
    public void theIdPathNarrowsToItsRowAndIsJoinedWithTheSelection() {
        Uri first = insert("first");
        insert("second");
        // Two rows exist, yet the id URI matches only row 1.
        assertEquals(1, count(first, null));
        // The selection is ANDed with the id: row 1 has the title "first", so nothing matches.
        assertEquals(0, count(first, "atom_title = ?", "second"));
        ContentValues values = new ContentValues();
        values.put("reserve01", "x");
        // Zero rows change because no row is both id 1 and titled "second".
        assertEquals(0, resolver.update(first, values, "atom_title = ?", new String[] {"second"}));
        // Only one row changes, so the caller's selection is grouped as a whole before it is
        // joined with the id. Ungrouped, "_id = 1 AND atom_title = ? OR 1 = 1" would match both
        // rows.
        assertEquals(1, resolver.update(first, values, "atom_title = ? OR 1 = 1", new String[] {"second"}));
        assertEquals(1, count(MetaContentsManager.CONTENT_URI, "reserve01 = ?", "x"));
        // The same grouping holds for delete: only row 1 goes, whatever the argument.
        assertEquals(1, resolver.delete(first, "atom_title = ? OR 1 = 1", new String[] {"x"}));
        assertEquals(1, count(MetaContentsManager.CONTENT_URI, "atom_title = ?", "second"));
        // An id with no row gives an empty result, not an error.
        assertEquals(0, count(ContentUris.withAppendedId(MetaContentsManager.CONTENT_URI, 99), null));
    }

    @Test
    public void unknownUrisAndRowInsertsAreRefused() {
        // A path the provider does not match.
        Uri other = Uri.parse("content://jp.co.beldavia.android.valrovex_tv.player.dl.MetaContentsManager/other");
        // A non-numeric id segment is refused like an unknown path.
        Uri notAnId = Uri.withAppendedPath(MetaContentsManager.CONTENT_URI, "abc");
        assertThrows(IllegalArgumentException.class, () -> resolver.query(other, null, null, null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.update(notAnId, new ContentValues(), null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.delete(other, null, null));
        // Insert is accepted only on the collection URI, never on a row URI.
        assertThrows(IllegalArgumentException.class,
                () -> resolver.insert(ContentUris.withAppendedId(MetaContentsManager.CONTENT_URI, 1), new ContentValues()));
        assertThrows(IllegalArgumentException.class, () -> resolver.getType(other));
        // A row URI reports the item MIME type.
        assertEquals("vnd.android.cursor.item/jp.co.beldavia.android.valrovex_tv.contents",
                resolver.getType(ContentUris.withAppendedId(MetaContentsManager.CONTENT_URI, 1)));
    }
}
