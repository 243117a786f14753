/*
 * A second SQLiteOpenHelper on the same player_contents.db file, used to bulk-insert rows.
 * insertRows builds one parameterised INSERT from the first row's column names and binds every row
 * inside a single transaction, while execSql runs one raw statement. onCreate makes no tables and
 * onUpgrade only records the version, so both rely on the tables already existing.
 */
package app.playerdb;

import android.content.Context;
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
import util.DbColumns;

public final class PlayerDbInserter extends SQLiteOpenHelper {
    public static final int FLAG_NONE = 0;
    private static PlayerDbInserter instance = null;

    public static PlayerDbInserter getInstance(final Context context) {
        // Built on the first call; later calls return the same helper and ignore their context.
        if (instance == null) {
            instance = new PlayerDbInserter(context);
        }
        return instance;
    }

    private PlayerDbInserter(final Context context) {
        // Any Context works here because its application context is the one cast, but that object
        // must be the app's own application class. The path matches PlayerDatabase's.
        super(context, new StringBuilder().append(((TvPlayerApp) context.getApplicationContext()).getApplicationContext().getApplicationInfo().dataDir).append(File.separator).append("/player_contents.db").toString(), null, 1);
    }

    @Override
    public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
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
        Objects.toString(db);
    }

    // Binds by the column's data kind: 0 is boolean, 1 is integer, anything else text.
    private void bindStatement(final SQLiteStatement statement, final ColumnDescriptor column) {
        // The value is turned into text first, so the boolean kind binds 1 only for text equal to
        // "true", ignoring case.
        String obj = String.valueOf(column.getValue());
        switch (DbColumns.getKind(column.getType())) {
            case 0:
                statement.bindLong(column.getIndex(), (long) (Boolean.valueOf(obj).booleanValue() ? 1 : 0));
                return;
            case 1:
                // Long.valueOf takes integer-kind values in the long range, as PlayerDatabase does.
                statement.bindLong(column.getIndex(), Long.valueOf(obj));
                return;
            default:
                statement.bindString(column.getIndex(), obj);
                return;
        }
    }

    public final void insertRows(final String tableName, final List<List<ColumnDescriptor>> columns) {
        String sql = null;
        StringBuilder cols = new StringBuilder();
        StringBuilder vals = new StringBuilder();
        // An empty table name or an empty row list writes nothing.
        if (!TextUtils.isEmpty(tableName) && !columns.isEmpty()) {
            List<String> fieldNames = new ArrayList();
            List<String> placeholders = new ArrayList();
            // Names and placeholders come from the first row only, so each row's descriptor
            // indices must match this order. A null descriptor in the first row throws here.
            for (ColumnDescriptor column : columns.get(0)) {
                fieldNames.add(column.getColumnName());
                placeholders.add("?");
            }
            cols.append(TextUtils.join(",", fieldNames));
            vals.append(TextUtils.join(",", placeholders));
            try {
                // Columns a and b give INSERT INTO 'genre_info' (a,b) VALUES (?,?), and any '=' in
                // the table name is swapped for a fixed string. Unlike REPLACE, a key clash throws
                // SQLiteConstraintException, which is caught below, and rolls back the whole
                // batch.
                sql = String.format("INSERT INTO '%1$s' (%2$s) VALUES (%3$s)", new Object[]{tableName.replaceAll("=", "データベース"), cols.toString(), vals.toString()});
            } catch (NullPointerException n) {
                n.toString();
            } catch (IllegalFormatException ife) {
                ife.toString();
            }
            if (sql != null && sql.length() > 0 && !columns.isEmpty()) {
                SQLiteDatabase db = null;
                SQLiteStatement statement = null;
                try {
                    db = getWritableDatabase();
                    db.beginTransaction();
                    statement = db.compileStatement(sql);
                    for (List<ColumnDescriptor> columnDescs : columns) {
                        // Clearing stops a previous row's value from carrying over where a
                        // descriptor is null, so that parameter stays NULL.
                        statement.clearBindings();
                        for (ColumnDescriptor column : columnDescs) {
                            if (column != null) {
                                // Both a null value and the text "null" bind SQL NULL.
                                if (String.valueOf(column.getValue()).equals("null")) {
                                    statement.bindNull(column.getIndex());
                                } else {
                                    bindStatement(statement, column);
                                }
                            }
                        }
                        statement.execute();
                    }
                    // Reached only after every row has executed; any caught exception skips it, so
                    // endTransaction rolls the batch back. A NumberFormatException from
                    // bindStatement is not caught and propagates after that rollback.
                    db.setTransactionSuccessful();
                } catch (SQLiteException e2) {
                } catch (SQLException e3) {
                    e3.toString();
                } catch (IllegalStateException e4) {
                    e4.toString();
                } catch (IllegalFormatException e5) {
                } finally {
                    if (statement != null) {
                        statement.close();
                    }
                    // A failed batch is dropped; the transaction is ended either way.
                    if (db != null) {
                        db.endTransaction();
                    }
                }
            }
        }
    }

    public final void execSql(final String sql) {
        // Null or empty SQL is ignored; SQLite errors print a stack trace and are not rethrown.
        if (sql != null) {
            try {
                if (sql.length() > 0) {
                    getWritableDatabase().execSQL(sql);
                    return;
                }
            } catch (SQLiteException sqe) {
                sqe.printStackTrace();
                sqe.toString();
                return;
            } catch (SQLException sqle) {
                sqle.printStackTrace();
                sqle.toString();
                return;
            }
        }
    }
}
