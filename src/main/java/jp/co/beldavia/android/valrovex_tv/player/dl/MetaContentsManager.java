/*
 * Stores downloaded content metadata as rows of text columns in one SQLite table and exposes it
 * through the ContentProvider insert, query, update, delete and getType calls. A UriMatcher splits
 * incoming URIs into a whole-table form and a single-row form ending in a numeric id, and each
 * method branches on that result. Every data method takes its SQLiteDatabase from the shared
 * helper and stores it in the database field, so onCreate must have built the helper first.
 * Insert, update and delete send a change notification through the ContentResolver once they
 * finish.
 */
package jp.co.beldavia.android.valrovex_tv.player.dl;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

public class MetaContentsManager extends ContentProvider {
	/**
	 * 初回のクエリ実行時などにデータベースを作成・アップグレードする際に使用
	 */
	private static class MetaContentsDatabaseHelper extends SQLiteOpenHelper {

		/**
		 * Raising this number makes onUpgrade drop and recreate the table, so every stored row is
		 * lost on the next open.
		 */
		private static final int DB_VERSION = 1;	// DBバージョン番号

		public MetaContentsDatabaseHelper(Context context) {
			super(context, "meta_contents_data.db", null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// The table is an autoincrement _ID followed by the column list below; "if not exists"
			// lets the statement run without error when the table is already there.
			db.execSQL("create table if not exists '" + DB_TABLE_001 + "' "
					+ "(" + BaseColumns._ID + " integer primary key autoincrement, "
					+ META_CONTENTS_DATA_004 + ");");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// バージョンが上がった場合、テーブルを削除して作り直す
			if(oldVersion < newVersion) {
				// テーブルが存在する場合は削除
				db.execSQL("drop table if exists '" + DB_TABLE_001 + "'");
				db.setVersion(newVersion);

				// 新規にテーブル作成
				db.execSQL("create table if not exists '" + DB_TABLE_001 + "' "
						+ "(" + BaseColumns._ID + " integer primary key autoincrement, "
						+ META_CONTENTS_DATA_004 + ");");
			}
		}
	}

	/**
	 * テーブル名
	 */
	private static final String DB_TABLE_001 = "meta_contents_data_001";

	/**
	 * 管理テーブルカラム
	 */
	private static final String META_CONTENTS_DATA_004 =
			"license_id text, "
			+ "atom_authorname text, "
			+ "atom_id text, "
			+ "atom_linkhref text, "
			+ "atom_title text, "
			+ "atom_updated text, "
			+ "atom_downloadtype text, "
			+ "atom_ecgmetainfo_href text, "
			+ "atom_drmsystem text, "

			+ "atom_entry_crid text, "
			+ "atom_entry_mediaurl text, "
			+ "atom_entry_mediafilesize text, "
			+ "atom_entry_title text, "
			+ "atom_entry_updated text, "
			+ "atom_entry_ecgmetainfo_href text,"
			+ "atom_entry_cpchref text, "
			+ "atom_entry_scihref text, "
			+ "atom_entry_parental text, "
			+ "atom_entry_licenseid text, "
			+ "atom_entry_acquisitionlimit text, "

			+ "gi_groupid text, "
			+ "gi_grouptype_type text, "
			+ "gi_grouptype_value text, "
			+ "gi_title_main text, "
			+ "gi_genre_main text, "
			+ "gi_parental_rating text, "

			+ "pi_programid text, "
			+ "pi_title_main text, "
			+ "pi_title_alternative text, "
			+ "pi_mediaimage_uri text, "
			+ "pi_synopsis text, "
			+ "pi_genre_main text, "
			+ "pi_genre_secondary text, "
			+ "pi_parental_rating text, "
			+ "pi_howrelated text, "
			+ "pi_format text, "
			+ "pi_medialocatoruri text, "
			+ "pi_memberof_crid text, "
			+ "pi_memberof_index text,"
			+ "pi_memberof_type text, "

			+ "li_licenseid text, "
			+ "li_licensetype text, "
			+ "li_programcrid text, "
			+ "li_textualDescription text, "
			+ "li_validity text, "
			+ "li_ValidityAfterFirstUse text, "

			+ "eri_encryption text, "
			+ "eri_contenttitle text, "
			+ "eri_duration text, "
			+ "eri_m3u8url text, "
			+ "eri_video_resolution text, "
			+ "eri_video_coding text, "
			+ "eri_audio_esnumber text, "
			+ "eri_audio_mode text, "
			+ "eri_audio_title text, "

			+ "lli_drmServerUri text, "
			+ "lli_licenseid text, "
			+ "lli_signature text, "
			+ "lli_certificates text, "

			+ "reserve01 text, "
			+ "reserve02 text, "
			+ "reserve03 text, "
			+ "reserve04 text, "
			+ "reserve05 text, "
			+ "reserve06 text, "
			+ "reserve07 text, "
			+ "reserve08 text, "
			+ "reserve09 text, "
			+ "reserve10 text";

	/**
	 * Uriのアクセス先（UriMatcher#match)
	 */
	private static final int RECORD = 2;	// レコード単位
	/**
	 * These are the codes URI_MATCHER.match returns; any other URI yields NO_MATCH and reaches the
	 * default branch, which throws.
	 */
	private static final int RECORDS = 1;	// テーブル単位

	/**
	 * Each call overwrites this field with a fresh handle from the helper, so it only holds the
	 * handle from the most recent call and no state depends on it between calls.
	 */
	private SQLiteDatabase database;
	private MetaContentsDatabaseHelper dbHelper;

	/**
	 * 外部プロセスからアクセスする際に参照するURI
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://jp.co.beldavia.android.valrovex_tv.player.dl.MetaContentsManager/contents");

	private static final UriMatcher URI_MATCHER;

	static{
		URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

		// テーブル全体にマッチするURI
		URI_MATCHER.addURI("jp.co.beldavia.android.valrovex_tv.player.dl.MetaContentsManager", "contents", RECORDS);

		// 単一レコードにマッチするURI
		URI_MATCHER.addURI("jp.co.beldavia.android.valrovex_tv.player.dl.MetaContentsManager", "contents/#", RECORD);
	}

	/**
	 * 外部プロセスからのレコードの削除要求
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		database = dbHelper.getWritableDatabase();
		int count;
		switch (URI_MATCHER.match(uri)) {
			case RECORDS:
				count = database.delete(DB_TABLE_001, selection, selectionArgs);
				break;
			case RECORD:
				// Segment 1 is the row id, for example "42"; the matcher guarantees it is numeric.
				String recordID = uri.getPathSegments().get(1);
				// The id is written straight into the clause, giving "_id = 42 AND (selection)",
				// so selectionArgs fill only the placeholders in the caller's selection.
				count = database.delete(DB_TABLE_001, BaseColumns._ID + " = " + recordID +
						(!TextUtils.isEmpty(selection) ? " AND (" +
								selection + ')' : ""), selectionArgs);
				break;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// Observers of the given URI are notified even when count is zero.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	/**
	 * URIに対応するMIMEタイプを返す.
	 */
	@Override
	public String getType(Uri uri)
	{
		switch (URI_MATCHER.match(uri)) {
			case RECORDS:
				// The dir type describes the whole-table URI and the item type a single row.
				return "vnd.android.cursor.dir/jp.co.beldavia.android.valrovex_tv.contents";
			case RECORD:
				return "vnd.android.cursor.item/jp.co.beldavia.android.valrovex_tv.contents";
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	/**
	 * レコードを追加する.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		// Only the table URI is accepted; a URI such as contents/5 throws, because the database
		// assigns the id.
		if(URI_MATCHER.match(uri) != RECORDS){
			// レコード単位での追加は許可しない
			throw new IllegalArgumentException("Unknown URI" + uri);
		}

		// Copying keeps the caller's ContentValues untouched, and a null argument becomes an empty
		// set.
		ContentValues newValues = (values != null) ? new ContentValues(values) : new ContentValues();

		// 書き込み可能なデータベースを取得する
		database = dbHelper.getWritableDatabase();

		// 登録する
		long rowID = database.insert(DB_TABLE_001, null, newValues);

		// SQLiteDatabase.insert returns -1 on failure, and autoincrement ids start at 1, so a
		// positive id means the row was stored.
		if (rowID > 0) {
			// The notification goes to the new row's URI, for example contents/7, not to the table
			// URI.
			Uri returnUri = ContentUris.withAppendedId(CONTENT_URI, rowID);
			getContext().getContentResolver().notifyChange(returnUri, null);
			return returnUri;
		}

		throw new IllegalArgumentException("Failed to insert row into" + uri);
	}

	/**
	 * Opening and closing a readable database here makes the helper create or upgrade the table at
	 * provider start-up instead of at the first request.
	 */
	@Override
	public boolean onCreate() {

		// DBヘルパーを生成
		dbHelper = new MetaContentsDatabaseHelper(getContext());

		// データベースのactivate命令
		dbHelper.getReadableDatabase().close();

		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// クエリービルダーを生成
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

		// テーブルを設定
		qb.setTables(DB_TABLE_001);

		// 重複を除く
		qb.setDistinct(true);

		// URIに応じて条件を追加
		switch (URI_MATCHER.match(uri)) {
			case RECORDS:
				break;
			case RECORD:
				// SQLiteQueryBuilder ANDs this id condition with any selection the caller passes
				// to query.
				qb.appendWhere(BaseColumns._ID + "=" + uri.getPathSegments().get(1));
				break;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// このリクエスト単位でのデータベースのオープン命令.
		database = dbHelper.getReadableDatabase();

		// Distinct is set on the builder, so duplicate rows in the projection are collapsed, and
		// the limit string caps the cursor at 5000 rows.
		Cursor c = qb.query(
				database,		// データベース
				projection,		// プロジェクション
				selection,		// セレクション
				selectionArgs,	// セレクション引数
				null,			// グルーピングなし
				null,			// フィルターなし
				sortOrder,		// ソート順
				"5000");		// 最大取得数

		// 結果セットを返却
		return c;
	}

	/**
	 * 外部プロセスから更新要求があった場合の処理. 更新したレコード数を返す
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int count = 0;

		// データベースのオープン
		database = dbHelper.getWritableDatabase();

		// データベースの更新処理
		switch (URI_MATCHER.match(uri)) {
			case RECORDS:
				count = database.update(DB_TABLE_001, values, selection, selectionArgs);
				break;
			case RECORD:
				String recordID = uri.getPathSegments().get(1);
				// The row URI is handled the same way as in delete: the numeric id is written
				// inline and the caller's selection is wrapped in parentheses.
				count = database.update(DB_TABLE_001, values, BaseColumns._ID + "=" +
						recordID + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
				break;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// 更新通知を送信
		getContext().getContentResolver().notifyChange(uri, null);

		// This is the number of rows the database reports as changed; the notification above is
		// sent whether or not it is zero.
		return count;
	}
}
