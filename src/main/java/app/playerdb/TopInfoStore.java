package app.playerdb;

import android.content.Context;

import debug.DebugConfig;
import util.ResponseCodeUtil;

/**
 * Singleton table with three columns named by ResponseCodeUtil: an autoincrement integer key, a
 * unique text column and a plain text column.
 */
public final class TopInfoStore extends BaseTable {
	private static TopInfoStore instance = null;

	private static final String createSql = "CREATE TABLE IF NOT EXISTS 'top_info' (" +
			ResponseCodeUtil.columnName(1) + " integer" +
			" PRIMARY KEY AUTOINCREMENT UNIQUE, " +
			ResponseCodeUtil.columnName(2) + " text" +
			" UNIQUE, " +
			ResponseCodeUtil.columnName(3) + " text" +
			");";

	private TopInfoStore(Context context) {
		super(context, "top_info", createSql);
		int i = DebugConfig.logLevel;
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
