/*
 * Stores notices in a per-user table whose name is "notice_info_" plus LayoutVariant.userHash with
 * every "=" replaced by a fixed string. getInstance rebuilds the table name and create statement
 * and makes a new instance on first use or while LayoutVariant.userChanged is set. saveNotices
 * writes rows through PlayerDbInserter into whichever table name was built last.
 */
package app.playerdb;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import contentmodel.InformationItem;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.LayoutVariant;

public class NoticeInfoStore extends BaseTable {

    private static NoticeInfoStore instance = null;

    /**
     * Static and shared: getInstance reassigns it and saveNotices reads it, so every instance
     * writes to the most recently built name.
     */
    private static String tableName2 = "notice_info_" + LayoutVariant.userHash.replaceAll("=", "\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9");

    private static String createSql =
            "CREATE TABLE IF NOT EXISTS '" + tableName2 + "'" +
                    " (" +

                    "_id" + " integer primary key autoincrement, " +
                    "information_id" + " text" + ", " +
                    "information_type" + " text" + ", " +
                    "is_read" + " text" + ", " +
                    "information_title" + " text" + ", " +
                    "information" + " text" + ", " +
                    "information_date" + " text" +
                    ");";

    private NoticeInfoStore(Context context) {
        super(context, tableName2, createSql);
        LayoutVariant.userHash.replaceAll("=", "\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9");
    }

    public static NoticeInfoStore getInstance(Context context){

        // Table name and schema are rebuilt whenever the flag is set, or on first use
        if(LayoutVariant.userChanged || instance == null) {
            tableName2 = "notice_info_" + LayoutVariant.userHash.replaceAll("=", "\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9");
            createSql = "CREATE TABLE IF NOT EXISTS '" + tableName2 + "'" +
                    " (" +

                    "_id" + " integer primary key autoincrement, " +
                    "information_id" + " text" + ", " +
                    "information_type" + " text" + ", " +
                    "is_read" + " text" + ", " +
                    "information_title" + " text" + ", " +
                    "information" + " text" + ", " +
                    "information_date" + " text" +
                    ");";
            instance = new NoticeInfoStore(context);
        }

        return instance;
    }

    public void saveNotices(List<InformationItem> items){
        List<List<ColumnDescriptor>> values = new ArrayList<>();
        // Each notice becomes one row of column descriptors, and all rows are handed to
        // PlayerDbInserter in one insertRows call.
        for(InformationItem item : items){
            values.add(item.toDescriptors());
        }
        PlayerDbInserter.getInstance(context).insertRows(tableName2, values);
    }

}
