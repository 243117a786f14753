/*
 * Opens player_contents.db in the app's data directory and fronts the per-table stores for
 * downloads, item thumbnails, notices, genres and top categories. getInstance(Context) must run
 * first, because it fills the static helper and every store reference together, and the other
 * methods read those fields. Calling them earlier hits a null store or the RuntimeException from
 * requireInstance. Queries and deletes build Condition lists and hand them to a store. Saves turn
 * model objects into ColumnDescriptor rows and write them as REPLACE or INSERT statements with
 * bound parameters, or, for top categories, as raw SQL in one transaction.
 */
package app.playerdb;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Objects;

import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.LayoutVariant;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.StoreTopFragment;
import contentmodel.DownloadItem;
import contentmodel.GenreInfo;
import contentmodel.InformationItem;
import contentmodel.ItemThumbnail;
import contentmodel.ListCategory;
import util.DbColumns;

public final class PlayerDatabase extends SQLiteOpenHelper {
    private static PlayerDatabase instance = null;
    /**
     * The store references are set only in the same block as instance, so a non-null store means
     * requireInstance will succeed.
     */
    private static ContentInfoTable contentDao = null;
    private static ItemInfoStore itemDao = null;
    private static NoticeInfoStore infoDao = null;
    private static GenreDatabase genreDao = null;
    private static TopInfoStore topDao = null;

    /**
     * Synchronized so that concurrent first calls build a single helper, and all stores get the
     * same context. When LayoutVariant.forceReload is set, the notice store is fetched again on
     * every call, including calls after the first.
     */
    public static synchronized PlayerDatabase getInstance(final Context context) {
        if (instance == null) {
            instance = new PlayerDatabase(context);
            contentDao = ContentInfoTable.getInstance(context);
            itemDao = ItemInfoStore.getInstance(context);
            infoDao = NoticeInfoStore.getInstance(context);
            genreDao = GenreDatabase.getInstance(context);
            topDao = TopInfoStore.getInstance(context);
        }
        if (LayoutVariant.forceReload) {
            infoDao = NoticeInfoStore.getInstance(context);
        }
        return instance;
    }

    private PlayerDatabase(final Context context) {
        // The context itself is cast to the application class, so callers must pass the
        // application object; any other Context throws ClassCastException. PlayerDbInserter opens
        // the same path, also at version 1.
        super(context, new StringBuilder().append(((TvPlayerApp) context).getApplicationContext().getApplicationInfo().dataDir).append(File.separator)
                .append("/player_contents.db").toString(), null, 1);
    }

    @Override
    public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // Only records the new version number and changes no schema; a failing setVersion is
        // swallowed.
        if (oldVersion < newVersion) {
            try {
                db.setVersion(newVersion);
            } catch (SQLException e) {
                e.toString();
            }
        }
    }

    @Override
    public final void onCreate(final SQLiteDatabase db) {
        // Creates no tables here; GenreDatabase, for one, passes its CREATE TABLE to BaseTable
        // instead.
        Objects.toString(db);
    }

    public final boolean existsInformation(final String informationId) {
        // Throws NullPointerException until getInstance(Context) has set the notice store.
        Objects.requireNonNull(infoDao);
        List<Condition> conditions = new ArrayList();
        conditions.add(new Condition("information_id", informationId, Condition.ComparisonOperator.Equal));
        Cursor c = infoDao.query(conditions, null);
        boolean result;
        // True whenever the query returns an open cursor, which is then closed; a null or closed
        // cursor gives false.
        if (c != null && !c.isClosed()) {
            c.close();
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    // Binds by the column's data kind: 0 is boolean, 1 is integer, anything else text.
    private void bindStatement(final SQLiteStatement statement, final ColumnDescriptor column) {
        // The value is turned into text first. The boolean kind binds 1 only for text equal to
        // "true", ignoring case, and the integer kind parses the text back, so 12 binds 12.
        // Non-numeric text under the integer kind throws NumberFormatException, which insertBatch
        // does not catch.
        String obj = String.valueOf(column.getValue());
        switch (DbColumns.getKind(column.getType())) {
            case 0:
                statement.bindLong(column.getIndex(), (long) (Boolean.valueOf(obj).booleanValue() ? 1 : 0));
                return;
            case 1:
                statement.bindLong(column.getIndex(), Long.valueOf(obj));
                return;
            default:
                statement.bindString(column.getIndex(), obj);
                return;
        }
    }

    public final void replaceRows(final String tableName, final List<List<ColumnDescriptor>> columns) {
        String sql = null;
        StringBuilder cols = new StringBuilder();
        StringBuilder vals = new StringBuilder();
        // An empty table name or an empty row list writes nothing; with a table name, a null row
        // list throws.
        if (!TextUtils.isEmpty(tableName) && !columns.isEmpty()) {
            List<String> names = new ArrayList();
            List<String> placeholders = new ArrayList();
            // Names and placeholders come from the first row only, so every row must describe the
            // same columns, with each descriptor index matching its position here. A null
            // descriptor in the first row throws at this point, although insertBatch skips nulls.
            for (ColumnDescriptor col : columns.get(0)) {
                names.add(col.getColumnName());
                placeholders.add("?");
            }
            cols.append(TextUtils.join(",", names));
            vals.append(TextUtils.join(",", placeholders));
            try {
                // Columns a and b give REPLACE INTO 'item_info' (a,b) VALUES (?,?), and any '=' in
                // the table name is swapped for a fixed string. On a unique-key clash SQLite
                // deletes the old row before inserting. If formatting throws, sql stays null and
                // insertBatch skips the write.
                sql = String.format("REPLACE INTO '%1$s' (%2$s) VALUES (%3$s)", new Object[]{tableName.replaceAll("=", "データベース"), cols.toString(), vals.toString()});
            } catch (NullPointerException n) {
                n.toString();
            } catch (IllegalFormatException ife) {
                ife.toString();
            }
            insertBatch(sql, columns);
        }
    }

    public final void execSql(final String sql) {
        // Null or empty SQL is ignored, and SQLite errors are caught here, so callers cannot tell
        // whether the statement ran.
        if (sql != null) {
            try {
                if (sql.length() > 0) {
                    getWritableDatabase().execSQL(sql);
                    return;
                }
            } catch (SQLiteException sqe) {
                sqe.toString();
                return;
            } catch (SQLException sqle) {
                sqle.toString();
                return;
            }
        }
    }

    public final void execInTransaction(final List<String> sqlList) {
        SQLiteDatabase db = null;
        // There is no catch here. The first failing statement throws out of the loop and skips
        // setTransactionSuccessful, so endTransaction rolls back every statement in the list.
        try {
            db = getWritableDatabase();
            db.beginTransaction();
            for (String sql : sqlList) {
                db.execSQL(sql);
            }
            db.setTransactionSuccessful();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
    }

    /**
     * Compiles the statement once, clears its bindings for each row and binds by each column's own index. A null
     * descriptor is skipped, so its parameter stays unbound, which SQLite reads as NULL. Any
     * caught exception rolls back the whole batch.
     */
    public final void insertBatch(String sql, final List<List<ColumnDescriptor>> columnsList) {
        if (sql != null && sql.length() > 0 && !columnsList.isEmpty()) {
            SQLiteDatabase database = null;
            SQLiteStatement statement = null;
            try {
                database = getWritableDatabase();
                database.beginTransaction();
                statement = database.compileStatement(sql);
                for (List<ColumnDescriptor> columns : columnsList) {
                    // Clearing first stops a previous row's value from carrying over where this
                    // row has a null descriptor.
                    statement.clearBindings();
                    for (ColumnDescriptor column : columns) {
                        if (column != null) {
                            // The check compares the string form, so both a null value and the
                            // text "null" bind SQL NULL.
                            if (String.valueOf(column.getValue()).equals("null")) {
                                statement.bindNull(column.getIndex());
                            } else {
                                bindStatement(statement, column);
                            }
                        }
                    }
                    statement.execute();
                    statement.toString();
                }
                // Reached only after every row has executed, so the batch commits as a whole.
                database.setTransactionSuccessful();
            } catch (SQLiteException sqe) {
                sqe.toString();
            } catch (SQLException sqe2) {
                sqe2.toString();
            } catch (IllegalStateException ile) {
                ile.toString();
            } catch (IllegalFormatException e) {
            } finally {
                // A failed batch is dropped; the transaction is ended either way.
                if (statement != null) {
                    statement.close();
                }
                if (database != null) {
                    database.endTransaction();
                }
            }
        }
    }

    public final void saveInformations(final List<InformationItem> items) {
        // Delegates to the notice store, whose reference stays null until getInstance(Context) has
        // run.
        infoDao.saveNotices(items);
    }

    public final void updateContentInfo(final int itemId, final String userId, final DownloadItem item) {
        ContentInfoTable contentinfotable = contentDao;
        Objects.requireNonNull(contentinfotable);
        List<List<ColumnDescriptor>> columnsList = new ArrayList();
        // Writes one row of descriptors from the item to the rows matching both conditions, joined
        // with AND. For example, itemId 7 and userId u1 give item_id = 7 and user_id = "u1".
        columnsList.add(item.toDescriptors());
        List<Condition> conditions = new ArrayList();
        conditions.add(new Condition("item_id", Integer.valueOf(itemId), Condition.ComparisonOperator.Equal));
        conditions.add(new Condition("user_id", userId, Condition.ComparisonOperator.Equal));
        contentinfotable.update(columnsList, conditions, Condition.LogicalOperator.AND);
    }

    public final void saveContentInfo(final DownloadItem item) {
        Objects.requireNonNull(contentDao);
        List<List<ColumnDescriptor>> rows = new ArrayList();
        rows.add(item.toDescriptors());
        // The write goes through replaceRows on the shared helper, not through the store; the
        // contentDao check only confirms that getInstance(Context) has run.
        requireInstance().replaceRows("content_info", rows);
    }

    public final void deleteContentInfo(final int itemId, final String userId) {
        ContentInfoTable contentinfotable = contentDao;
        Objects.requireNonNull(contentinfotable);
        List<Condition> conditions = new ArrayList();
        conditions.add(new Condition("item_id", Integer.valueOf(itemId), Condition.ComparisonOperator.Equal));
        conditions.add(new Condition("user_id", userId, Condition.ComparisonOperator.Equal));
        // Removes the rows for one user and item, with both conditions joined by AND.
        contentinfotable.delete(conditions, Condition.LogicalOperator.AND);
    }

    public final void saveItemInfo(final ItemThumbnail item) {
        Objects.requireNonNull(itemDao);
        List<List<ColumnDescriptor>> rows = new ArrayList();
        rows.add(item.toDescriptors());
        requireInstance().replaceRows("item_info", rows);
    }

    public final List<ItemThumbnail> getAllItemInfos() {
        return itemDao.findAll();
    }

    public final List<ItemThumbnail> getItemInfosById(final int itemId) {
        return itemDao.findByItemId(itemId);
    }

    public final void deleteItemInfo(final int itemId) {
        ItemInfoStore itiDao = itemDao;
        Objects.requireNonNull(itiDao);
        List<Condition> args = new ArrayList();
        args.add(new Condition("item_id", Integer.valueOf(itemId), Condition.ComparisonOperator.Equal));
        itiDao.delete(args, Condition.LogicalOperator.AND);
    }

    public final List<DownloadItem> findDownloadsByStatus(final int status) {
        Objects.requireNonNull(contentDao);
        List<Condition> conditions = new ArrayList();
        // The Integer status is matched unquoted, so status 2 gives dl_status = 2. No
        // LogicalOperator is passed, so queryContents decides how several conditions combine.
        conditions.add(new Condition("dl_status", Integer.valueOf(status), Condition.ComparisonOperator.Equal));
        return contentDao.queryContents(conditions);
    }

    public final List<DownloadItem> findContentByDirPath(final String dirPath) {
        Objects.requireNonNull(contentDao);
        List<Condition> conditions = new ArrayList();
        // The path becomes a double-quoted literal, with inner double quotes doubled.
        conditions.add(new Condition("dir_path", dirPath, Condition.ComparisonOperator.Equal));
        return contentDao.queryContents(conditions);
    }

    public final List<DownloadItem> findContentByUserAndItem(final String userId, final int itemId) {
        Objects.requireNonNull(contentDao);
        List<Condition> conditions = new ArrayList();
        conditions.add(new Condition("user_id", userId, Condition.ComparisonOperator.Equal));
        conditions.add(new Condition("item_id", Integer.valueOf(itemId), Condition.ComparisonOperator.Equal));
        return contentDao.queryContents(conditions);
    }

    public final List<DownloadItem> findContentByUserItemStatus(final String userId, final int itemId, final int status) {
        Objects.requireNonNull(contentDao);
        List<Condition> conditions = new ArrayList();
        conditions.add(new Condition("item_id", Integer.valueOf(itemId), Condition.ComparisonOperator.Equal));
        conditions.add(new Condition("user_id", userId, Condition.ComparisonOperator.Equal));
        conditions.add(new Condition("dl_status", Integer.valueOf(status), Condition.ComparisonOperator.Equal));
        return contentDao.queryContents(conditions);
    }

    public final List<DownloadItem> findContentByUserStatusAdult(final String userId, final int status, final boolean adultFlag) {
        Objects.requireNonNull(contentDao);
        List<Condition> conditions = new ArrayList();
        conditions.add(new Condition("user_id", userId, Condition.ComparisonOperator.Equal));
        conditions.add(new Condition("dl_status", Integer.valueOf(status), Condition.ComparisonOperator.Equal));
        // The flag is passed as a Boolean, so toSql writes adult_flag = 1 for true and adult_flag
        // = 0 for false.
        conditions.add(new Condition("adult_flag", Boolean.valueOf(adultFlag), Condition.ComparisonOperator.Equal));
        return contentDao.queryContents(conditions);
    }

    public final void clearGenres() {
        // Delegates to the genre store; genreDao is null before getInstance(Context).
        genreDao.deleteAll();
    }

    public final boolean hasGenres() {
        boolean result = false;
        // True only when queryAll returns an open cursor; the cursor is closed in both cases.
        Cursor c = genreDao.queryAll();
        if (!(c == null || c.isClosed())) {
            result = true;
        }
        if (c != null) {
            c.close();
        }
        return result;
    }

    public final void saveGenres(final List<GenreInfo> genres) {
        Objects.requireNonNull(genreDao);
        List<List<ColumnDescriptor>> rows = new ArrayList();
        for (GenreInfo genre : genres) {
            rows.add(genre.toDescriptors());
        }
        // Rows are written as plain INSERTs through PlayerDbInserter, the second helper on the
        // same database file, built from the genre store's context. An empty genre list writes
        // nothing.
        PlayerDbInserter.getInstance(genreDao.context).insertRows("genre_info", rows);
    }

    public final List<GenreInfo> findGenresByBigGenre(final String bigGenreId) {
        Objects.requireNonNull(genreDao);
        List<GenreInfo> genres = new ArrayList();
        List<Condition> conditions = new ArrayList();
        conditions.add(new Condition("big_genre_id", bigGenreId, Condition.ComparisonOperator.Equal));
        // There is only one condition, so no LogicalOperator is passed.
        Cursor c = genreDao.query(conditions, null);
        if (!(c == null || c.isClosed())) {
            c.moveToFirst();
            do {
                GenreInfo g = new GenreInfo();
                // Indices 1 to 3 skip column 0 and go to setField under the same index; genre_info
                // lists _id first, then mid_genre_id, mid_genre_name and big_genre_id.
                for (int i = 1; i <= 3; i++) {
                    g.setField(i, c.getString(i));
                }
                genres.add(g);
            } while (c.moveToNext());
        }
        if (c != null) {
            c.close();
        }
        return genres;
    }

    public final List<GenreInfo> findGenresByBigAndMidId(final String bigGenreId, final String midGenreId) {
        Objects.requireNonNull(genreDao);
        List<GenreInfo> genres = new ArrayList();
        List<Condition> conditions = new ArrayList();
        conditions.add(new Condition("big_genre_id", bigGenreId, Condition.ComparisonOperator.Equal));
        conditions.add(new Condition("mid_genre_id", midGenreId, Condition.ComparisonOperator.Equal));
        // Both the big and the middle genre id must match.
        Cursor c = genreDao.query(conditions, Condition.LogicalOperator.AND);
        if (!(c == null || c.isClosed())) {
            c.moveToFirst();
            do {
                GenreInfo g = new GenreInfo();
                for (int i = 1; i <= 3; i++) {
                    g.setField(i, c.getString(i));
                }
                genres.add(g);
            } while (c.moveToNext());
        }
        if (c != null) {
            c.close();
        }
        return genres;
    }

    public final List<GenreInfo> findGenresByBigAndMidName(final String bigGenreId, final String midGenreName) {
        Objects.requireNonNull(genreDao);
        List<GenreInfo> genres = new ArrayList();
        List<Condition> conditions = new ArrayList();
        conditions.add(new Condition("big_genre_id", bigGenreId, Condition.ComparisonOperator.Equal));
        conditions.add(new Condition("mid_genre_name", midGenreName, Condition.ComparisonOperator.Equal));
        // Reads rows the same way as findGenresByBigAndMidId, but matches the middle genre name
        // instead of its id.
        Cursor c = genreDao.query(conditions, Condition.LogicalOperator.AND);
        if (!(c == null || c.isClosed())) {
            c.moveToFirst();
            do {
                GenreInfo g = new GenreInfo();
                for (int i = 1; i <= 3; i++) {
                    g.setField(i, c.getString(i));
                }
                genres.add(g);
            } while (c.moveToNext());
        }
        if (c != null) {
            c.close();
        }
        return genres;
    }

    public final String findLatestInformationId() {
        Objects.requireNonNull(infoDao);
        String informationId = new String();
        // A null or closed cursor gives "-1"; otherwise the result is the first column of the
        // cursor's first row.
        Cursor c = infoDao.queryInformationIds();
        if (c == null || c.isClosed()) {
            informationId = "-1";
        } else {
            c.moveToFirst();
            informationId = c.getString(0);
        }
        if (c != null) {
            c.close();
        }
        return informationId;
    }

    /**
     * Writes one REPLACE per category inside a single transaction. The first column is filled by a
     * subquery that reads its current value for the same type code. An existing type therefore
     * keeps that value, and a new one gets NULL. Single quotes in codes are doubled so they stay
     * inside the literals. Example: type 5, item 12 gives VALUES ((SELECT c1 FROM top_info WHERE
     * c2 = '5'), '5', '12'), where c1 to c3 come from DbColumns.getColumnName.
     */
    public final void saveTopInfo(List<ListCategory> categories, final Callback callback) {
        Objects.requireNonNull(topDao);
        List<String> sqlList = new ArrayList();
        for (ListCategory item : categories) {
            ListCategory.CategoryType type = item.getType();
            // A null type throws before any SQL runs, so nothing is written.
            Objects.requireNonNull(type);
            sqlList.add("REPLACE INTO top_info (" + DbColumns.getColumnName(1) + ", " + DbColumns.getColumnName(2) + ", " + DbColumns.getColumnName(3) + ") VALUES ("
                    + ("(SELECT " + DbColumns.getColumnName(1) + " FROM " + "top_info" + " WHERE " + DbColumns.getColumnName(2) + " = '" + String.valueOf(type.getCode()).replace("'", "''") + "')")
                    + ", '" + String.valueOf(item.getType().getCode()).replace("'", "''") + "', '" + String.valueOf(item.getCode()).replace("'", "''") + "')");
        }
        // onSuccess runs only after the transaction commits. An SQLException, including
        // SQLiteException, from any statement rolls all of them back and goes to onFailure. Other
        // exceptions reach the caller with no callback.
        try {
            requireInstance().execInTransaction(sqlList);
            callback.onSuccess();
        } catch (SQLException e) {
            e.toString();
            callback.onFailure(e);
        }
    }

    public final void loadTopInfos(List<ListCategory.CategoryType> types, Callback.TypedCallback<List<ListCategory>> callback) {
        TopInfoStore tistore = topDao;
        Objects.requireNonNull(tistore);
        List<ListCategory> categories = new ArrayList();
        List<Condition> conditions = new ArrayList();
        for (ListCategory.CategoryType type : types) {
            Objects.requireNonNull(type);
            // Adds one Equal condition per type on the type-code column; they are joined with OR
            // below, so rows of any listed type match.
            conditions.add(new Condition(DbColumns.getColumnName(2), type.getCode(), Condition.ComparisonOperator.Equal));
        }
        Cursor c = null;
        try {
            c = tistore.queryDirect(conditions, Condition.LogicalOperator.OR);
            // A null or closed cursor skips reading, and onSuccess then receives an empty list;
            // the callback must be a ProgramListCallback.
            if (!(c == null || c.isClosed())) {
                c.moveToFirst();
                do {
                    ListCategory category = new ListCategory();
                    // Copies columns 1 to ListCategory.lastOrdinal into the category under the
                    // same index, skipping column 0.
                    for (int i = 1; i <= ListCategory.lastOrdinal; i++) {
                        category.setValue(i, c.getString(i));
                    }
                    categories.add(category);
                } while (c.moveToNext());
            }
            ((ProgramListCallback) callback).onSuccess(categories);
        } catch (Exception e) {
            e.toString();
            // On failure the owning fragment, if still alive, leaves its loading state.
            ProgramListCallback listCallback = (ProgramListCallback) callback;
            StoreTopFragment fragment = (StoreTopFragment) listCallback.owner.fragmentRef.get();
            if (fragment != null) {
                fragment.setLoading(false);
            }
        } finally {
            // The cursor is closed on success and on failure alike.
            if (c != null) {
                c.close();
            }
        }
    }

    public final void clearTopInfo(Callback callback) {
        TopInfoStore topinfostore = topDao;
        Objects.requireNonNull(topinfostore);
        try {
            // Null conditions and a null operator are passed as they are; any exception goes to
            // onFailure instead of propagating.
            topinfostore.delete(null, null);
            callback.onSuccess();
        } catch (Exception e) {
            e.toString();
            callback.onFailure(e);
        }
    }

    /**
     * The shared instance, for callers that run after getInstance(Context) has built it.
     */
    public static PlayerDatabase getInstance() {
        return requireInstance();
    }

    /**
     * Whether the genre cache can be read (see hasGenres).
     */
    public final boolean isAvailable() {
        return hasGenres();
    }

    /**
     * The middle genres under one big genre.
     */
    public final List<GenreInfo> getSubGenres(final String bigGenreId) {
        return findGenresByBigGenre(bigGenreId);
    }

    /**
     * The middle genres of a big genre with the given middle genre name.
     */
    public final List<GenreInfo> findGenres(final String bigGenreId, final String midGenreName) {
        return findGenresByBigAndMidName(bigGenreId, midGenreName);
    }

    /**
     * The middle genres of a big genre with the given middle genre id.
     */
    public final List<GenreInfo> findMidGenres(final String bigGenreId, final String midGenreId) {
        return findGenresByBigAndMidId(bigGenreId, midGenreId);
    }

    /**
     * Throws a RuntimeException with no message until getInstance(Context) has run. The
     * no-argument getInstance, saveContentInfo, saveItemInfo and saveTopInfo all depend on it.
     */
    public static PlayerDatabase requireInstance() {
        if (instance != null) {
            return instance;
        }
        throw new RuntimeException();
    }

    /**
     * onSuccess and onFailure report the outcome of saveTopInfo and clearTopInfo. TypedCallback
     * declares no methods, so loadTopInfos casts it to ProgramListCallback to deliver its result.
     */
    public interface Callback {
        void onSuccess();

        void onFailure(Exception e);

        interface TypedCallback<T> {
        }
    }
}
