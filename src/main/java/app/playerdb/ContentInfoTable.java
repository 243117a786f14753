/*
 * Keeps one shared ContentInfoTable for the content_info table and turns its matching rows into
 * DownloadItem objects. The constructor passes the creation SQL to BaseTable, which runs it, and
 * queryContents reads rows through BaseTable.query with AND between conditions. The schema makes
 * the pair item_id and user_id unique.
 */
package app.playerdb;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import contentmodel.DownloadItem;
import util.DbColumns;

public final class ContentInfoTable extends BaseTable {

    /**
     * Set by the first getInstance call; later calls return it and ignore their context.
     */
    private static ContentInfoTable instance;

    /**
     * Sigleton
     *
     * @param context A {@link Context}
     */
    private ContentInfoTable(final Context context) {
        // Column 0 is _id and the next 16 columns are the ones queryContents copies by index 1 to
        // 16, so adding or reordering columns shifts that mapping.
        super(
                context,
                "content_info",
                "CREATE TABLE IF NOT EXISTS 'content_info' (" +
                        "_id integer primary key autoincrement, " +
                        "item_id integer, " +
                        "sale_div integer, " +
                        "content_url text, " +
                        "license_token text, " +
                        "user_id text, " +
                        "dl_status integer, " +
                        "total_size integer, " +
                        "current_size integer, " +
                        "dl_device_token text, " +
                        "parent_pack_item_id integer, " +
                        "dir_path text, " +
                        "file_path text, " +
                        "resume_point integer, " +
                        "item_name text, " +
                        "adult_flag integer, " +
                        "storage_type integer, " +
                        "UNIQUE ( item_id , user_id ));"
        );
    }

    /**
     * インスタンス取得
     * @param context A {@link Context}
     * @return {@link ContentInfoTable}
     *
     */
    public static ContentInfoTable getInstance(final Context context) {
        if (null == instance) {
            instance = new ContentInfoTable(context);
        }
        return instance;
    }

    public List<DownloadItem> queryContents(final List<Condition> conditions) {
        final List<DownloadItem> result = new ArrayList<>();
        final Cursor cursor = this.query(conditions, Condition.LogicalOperator.AND);
        // query returns null or a cursor with at least one row, so moveToFirst lands on a row and
        // the loop body runs at least once.
        if (null != cursor && false == cursor.isClosed()) {
            for (cursor.moveToFirst(); ; ) {
                final DownloadItem item = new DownloadItem();
                // Column i feeds field i of DownloadItem; DbColumns.classify of the field's kind
                // picks the getter: 0 reads an int as a boolean (non-zero is true), 1 a long, 2 a
                // string, and any other value leaves the field unset.
                for(int i = 1; i <= 16; ++i) {
                    int kind = DbColumns.classify(item.getFieldKind(i));
                    switch(kind) {
                        case 0 :
                            item.setBooleanValue(i,cursor.getInt(i) == 0 ? false : true);
                            break;
                        case 1 :
                            item.setLongValue(i, cursor.getLong(i));
                            break;
                        case 2 :
                            item.setStringValue(i, cursor.getString(i));
                            break;
                    }
                }
                result.add(item);
                if (cursor.moveToNext() == false) {
                    break;
                }
            }
        }

        // Closed here because query hands ownership of its cursor to the caller.
        if (null != cursor) {
            cursor.close();
        }

        return result;
    }

}
