package app.playerdb;

import android.content.Context;

import util.DbColumns;

/**
 * Singleton table with three columns named by DbColumns: an autoincrement integer key, a
 * unique text column and a plain text column.
 */
public final class TopInfoStore extends BaseTable {
	private static TopInfoStore instance = null;

	private static final String createSql = "CREATE TABLE IF NOT EXISTS 'top_info' (" +
			DbColumns.columnName(1) + " integer" +
			" PRIMARY KEY AUTOINCREMENT UNIQUE, " +
			DbColumns.columnName(2) + " text" +
			" UNIQUE, " +
			DbColumns.columnName(3) + " text" +
			");";

	private TopInfoStore(Context context) {
		super(context, "top_info", createSql);
	}

	/**
	 * The first caller's context is kept for the life of the instance.
	 */
	public static TopInfoStore getInstance(Context context) {
		if (instance == null)
			instance = new TopInfoStore(context);
		return instance;
	}
}
