/*
 * Provides shared SQL access for one named table: the constructor runs a creation statement, and
 * the methods build DELETE, SELECT and UPDATE text from the table name plus a WHERE clause
 * assembled from Condition objects. Every statement passes the table name through the same
 * replaceAll of "=" before formatting. The method decides which database object runs it: delete,
 * deleteInBackground, query, queryDirect and update go to PlayerDatabase.requireInstance(), while
 * deleteAll, queryInformationIds and queryAll go to PlayerDbInserter for the stored context. The
 * query methods return either an open cursor with at least one row, which the caller must close,
 * or null.
 */
package app.playerdb;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.IllegalFormatException;
import java.util.Iterator;
import java.util.List;

import jp.co.beldavia.android.valrovex_tv.player.ui.common.LayoutVariant;

/**
 * Subclasses pass their table name and creation SQL to the constructor; the name stays private and
 * feeds every statement built below.
 */
public abstract class BaseTable {
    private final String tableName;
    protected final Context context;

    /**
     * The creation query runs during construction, so the table exists before any other method
     * here is called; LayoutVariant.useDbInserter picks PlayerDbInserter or PlayerDatabase for
     * that one statement.
     */
    protected BaseTable(final Context context, final String tableName, final String query) {
        this.context = context;
        this.tableName = tableName;
        if (LayoutVariant.useDbInserter) {
            PlayerDbInserter.getInstance(context).execSql(query);
        } else {
            PlayerDatabase.getInstance(context).execSql(query);
        }
    }

    public void delete(final List<Condition> conditions, final Condition.LogicalOperator operator) {
        final PlayerDatabase db = PlayerDatabase.requireInstance();
        final String sql = this.buildWhereClause(conditions, operator);
        // Only a null or a bad format string is caught and ignored here; any other exception from
        // execSql reaches the caller. With no conditions the WHERE text is empty and every row is
        // deleted.
        try {
            db.execSql(String.format("DELETE FROM '%1$s'", this.tableName.replaceAll("=", "データベース")) + sql);
        } catch (NullPointerException | IllegalFormatException e) {
            // 失敗は無視する
        }
    }

    /**
     * Deletes every row with no WHERE clause, through PlayerDbInserter rather than PlayerDatabase.
     */
    public void deleteAll() {
        final PlayerDbInserter i = PlayerDbInserter.getInstance( context );
        try {
            i.execSql(String.format("DELETE FROM '%1$s'", this.tableName.replaceAll("=", "データベース")));
        } catch (NullPointerException | IllegalFormatException e) {
            // 失敗は無視する
        }
    }

    /**
     * Builds the same DELETE text as delete(), but hands it to execInTransaction instead of
     * execSql and catches nothing.
     */
    public void deleteInBackground(final List<Condition> conditions, final Condition.LogicalOperator operator) {
        final PlayerDatabase db = PlayerDatabase.requireInstance();
        final String sql = this.buildWhereClause(conditions, operator);
        final String query = String.format("DELETE FROM '%1$s'", this.tableName.replaceAll("=", "データベース"))
                + (TextUtils.isEmpty(sql) ? "" : sql);
        // execInTransaction takes a list, so the single DELETE is wrapped as a one-element list.
        db.execInTransaction(new SingleStringList(db, query));
    }

    /**
     * 該当レコードが無い場合はnullを返す。
     */
    public Cursor query(final List<Condition> conditions, final Condition.LogicalOperator operator) {
        // Returns null both when no row matches and when building or running the query fails, so
        // callers cannot tell the two apart; a non-null cursor always has at least one row.
        final PlayerDatabase dbI = PlayerDatabase.requireInstance();
        final String where = buildWhereClause(conditions, operator);
        Cursor cursor = null;
        try {
            final String sql = String.format("SELECT * FROM '%1$s'",
                    this.tableName.replaceAll("=", "データベース")) + where;
            final Cursor result = dbI.getReadableDatabase().rawQuery(sql, null);
            if (result != null && result.getCount() > 0) {
                cursor = result;
            } else if (result != null) {
                // An empty cursor is closed here because it is not returned, so nothing else would
                // close it.
                result.close();
            }
        } catch (NullPointerException | IllegalFormatException | SQLiteException e) {
            // 失敗時はnullを返す
        }
        return cursor;
    }

    /**
     * Reads only the information_id column; if the table lacks it, rawQuery throws
     * SQLiteException, which is caught and turned into null.
     */
    public Cursor queryInformationIds() {
        PlayerDbInserter instance = PlayerDbInserter.getInstance( context );
        Cursor cursor = null;
        try {
            String sql = String.format("SELECT information_id  FROM '%1$s'",
                    tableName.replaceAll("=", "データベース"));
            Cursor result = instance.getReadableDatabase().rawQuery(sql, null);
            if (result != null && result.getCount() > 0) {
                cursor = result;
            } else if (result != null) {
                result.close();
            }
        } catch (NullPointerException | IllegalFormatException | SQLiteException e) {
            // 失敗時はnullを返す
        }
        return cursor;
    }

    /**
     * Same result rules as query(), but with no WHERE clause and run through PlayerDbInserter.
     */
    public Cursor queryAll() {
        final PlayerDbInserter dbI = PlayerDbInserter.getInstance( context );
        Cursor cursor = null;
        try {
            final String sql = String.format("SELECT * FROM '%1$s'",
                    this.tableName.replaceAll("=", "データベース"));
            final Cursor result = dbI.getReadableDatabase().rawQuery(sql, null);
            if (result != null && result.getCount() > 0) {
                cursor = result;
            } else if (result != null) {
                result.close();
            }
        } catch (NullPointerException | IllegalFormatException | SQLiteException e) {
            // 失敗時はnullを返す
        }
        return cursor;
    }

    /**
     * Unlike query(), nothing is caught: a SQLiteException or formatting error reaches the caller,
     * while an empty result still comes back as null after its cursor is closed.
     */
    public Cursor queryDirect(final List<Condition> conditions, final Condition.LogicalOperator operator) {
        final PlayerDatabase dbI = PlayerDatabase.requireInstance();
        final String where = buildWhereClause(conditions, operator);
        final String sql = String.format("SELECT * FROM '%1$s'", this.tableName.replaceAll("=", "データベース")) + where;
        final SQLiteDatabase readableDatabase = dbI.getReadableDatabase();
        Cursor cursor = null;
        final Cursor result = readableDatabase.rawQuery(sql, null);
        if (result != null && result.getCount() > 0) {
            cursor = result;
        } else if (result != null) {
            result.close();
        }
        return cursor;
    }

    /**
     * 問い合わせ条件
     *
     * @param conditions {@link Condition}のリスト
     * @param operator Conditionリストの繋ぎ方 -> {@link Condition.LogicalOperator}
     */
    private String buildWhereClause(final List<Condition> conditions, final Condition.LogicalOperator operator) {
        // Appends each non-null condition's toSql() after " WHERE ", with operator.getSeparator()
        // before every condition after index 0; two conditions a and b give " WHERE " + a.toSql()
        // + separator + b.toSql(). A null or empty list yields "", so callers append the result as
        // is, and operator is read only from the second condition on.
        if (null != conditions && conditions.size() > 0) {
            final StringBuilder where = new StringBuilder(1024).append(" WHERE ");
            for (int i = 0, cn = conditions.size(); i < cn; ++i) {
                    if (null != conditions.get(i)) {
                    	if (i != 0) {
                       	    where.append(operator.getSeparator());
                       	}
                       	where.append(conditions.get(i).toSql());
                    }
            }

            return where.toString();
        }

        return "";
    }

    /**
     * 指定したテーブルの指定したデータをupdateする。
     */
    public void update(final List<List<ColumnDescriptor>> data, final List<Condition> conditions, final Condition.LogicalOperator operator) {
        final PlayerDatabase dbI = PlayerDatabase.requireInstance();
        final String where = buildWhereClause(conditions, operator);
        final StringBuilder setClause = new StringBuilder();
        // Nothing runs when the table name is empty or data has no records.
        if (!TextUtils.isEmpty(tableName) && !data.isEmpty()) {
            // 先頭レコードの列から "列名=?" の並びを作る
            final List<String> columns = new ArrayList<>();
            // Only the first record's columns name the placeholders; names item_id and dl_status
            // give "item_id=?,dl_status=?", and the WHERE text follows directly after this SET
            // list.
            final Iterator<ColumnDescriptor> iterator = data.get(0).iterator();
            while (iterator.hasNext()) {
                columns.add(iterator.next().getName() + "=?");
            }
            setClause.append(TextUtils.join(",", columns));
            if (where != null && where.length() > 0) {
                setClause.append(where);
            }
            String sql = null;
            try {
                sql = String.format("UPDATE %1$s SET %2$s", tableName.replaceAll("=", "データベース"),
                        setClause.toString());
            } catch (NullPointerException | IllegalFormatException e) {
                // sqlはnullのまま
            }
            // The single statement is passed together with the whole data list to insertBatch.
            dbI.insertBatch(sql, data);
        }
    }

}
