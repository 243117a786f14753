/*
 * Gives singleton access to an item_info table that maps each item id to a thumbnail path and
 * reads rows back as ItemThumbnail objects. Both finders go through queryItems, which runs the
 * base table query with conditions joined by AND and copies columns 1 and 2 of each row into a new
 * ItemThumbnail.
 */
package app.playerdb;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import contentmodel.ItemThumbnail;
import util.DbColumns;

public final class ItemInfoStore extends BaseTable {
	private static ItemInfoStore instance = null;

	private static final String createSql =
					"CREATE TABLE IF NOT EXISTS 'item_info' (_id integer primary key autoincrement, item_id integer, thumbnail_path text, UNIQUE ( item_id ));";

	private ItemInfoStore(Context context) {
		super(context, "item_info", createSql);
	}

	public static ItemInfoStore getInstance(Context context) {
		if (instance == null)
			instance = new ItemInfoStore(context);
		return instance;
	}

	private List<ItemThumbnail> queryItems(List<Condition> conditions) {
		List<ItemThumbnail> items = new ArrayList<ItemThumbnail>();
		Cursor cursor = query(conditions, Condition.LogicalOperator.AND);
		ItemThumbnail item;
		int type;

		// A null or already closed cursor yields an empty list; a non-null closed one is closed
		// again before returning.
		if (cursor == null || cursor.isClosed()) {
			if (cursor != null) {
				cursor.close();
			}
			return items;
		}
		cursor.moveToFirst();
		do {
			item = new ItemThumbnail();
			// Columns 1 and 2 (item_id, thumbnail_path); the value kind decides how each is read
			for(int i = 1; i <= 2; ++i){
				// Kind ordinal 0 reads the column as an int, 1 as a long, 2 as a string; any other
				// kind leaves that field unset.
				type = DbColumns.ordinalOf(item.getFieldKind(i));
				switch(type){
					case 0:
						item.setLongValue(i, cursor.getInt(i));
						break;
					case 1:
						item.setLongValue(i, cursor.getLong(i));
						break;
					case 2:
						item.setStringValue(i, cursor.getString(i));
						break;
				}
			}
			items.add(item);
		} while (cursor.moveToNext());

		if (cursor != null) {
			cursor.close();
		}
		return items;
	}

	public List<ItemThumbnail> findByItemId(int itemId) {
		List<Condition> conditions = new ArrayList<Condition>();
		conditions.add(new Condition("item_id", itemId, Condition.ComparisonOperator.Equal));
		return queryItems(conditions);
	}

	public List<ItemThumbnail> findAll() {
		return queryItems(null);
	}
}
