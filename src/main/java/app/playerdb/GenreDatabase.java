/*
 * Lazily creates one shared store for the genre_info table and hands BaseTable the table name and
 * its CREATE TABLE statement. That statement lists an autoincrement _id first, then mid_genre_id,
 * mid_genre_name and big_genre_id.
 */
package app.playerdb;

import android.content.Context;

public final class GenreDatabase extends BaseTable {
    private static GenreDatabase instance = null;

    private GenreDatabase(final Context context) {
        super(context, "genre_info", "CREATE TABLE IF NOT EXISTS 'genre_info' (_id integer primary key autoincrement, mid_genre_id text, mid_genre_name text, big_genre_id text);");
    }

    public static GenreDatabase getInstance(final Context context) {
        if (instance == null) {
            instance = new GenreDatabase(context);
        }
        return instance;
    }
}
