package util;

/**
 * Column numbers, value kinds and names of the local database tables.
 * Kinds (ColumnDescriptor type): 1 boolean, 2 integer, 3 text; their ordinals 0, 1, 2 select
 * how a value is bound or read.
 */
public final class DbColumns {
    public static final int KIND_BOOLEAN = 1;
    public static final int KIND_INTEGER = 2;
    public static final int KIND_TEXT = 3;

    /** Columns of the content_info table (download items), numbered 1 to 16. */
    public static final int DOWNLOAD_COLUMN_COUNT = 16;
    /** Columns of the thumbnail table: 1 item_id, 2 thumbnail_path. */
    public static final int THUMBNAIL_COLUMN_COUNT = 2;

    /** Columns of the top_info table: 1 key, 2 category type code (unique), 3 category code. */
    public static final int TOP_INFO_ID = 1;
    public static final int TOP_INFO_TYPE = 2;
    public static final int TOP_INFO_CODE = 3;
    private static final String[] TOP_INFO_NAMES = {"_id", "type", "code"};

    /** Ordinal of a value kind: 0 boolean, 1 integer, 2 text (-1 for none). */
    public static int getKind(int kind) {
        return kind - 1;
    }

    public static int classify(int kind) {
        return getKind(kind);
    }

    public static int ordinalOf(int kind) {
        return getKind(kind);
    }

    /** The top_info columns. */
    public static int[] columnValues() {
        return new int[] {TOP_INFO_ID, TOP_INFO_TYPE, TOP_INFO_CODE};
    }

    /** Name of a top_info column (1 to 3). */
    public static String getColumnName(int column) {
        return TOP_INFO_NAMES[column - 1];
    }

    public static String columnName(int column) {
        return getColumnName(column);
    }

    /** Download-item column at a cursor/field position (1 to 16), or 0 for none. */
    public static int downloadFieldCode(int position) {
        return position >= 1 && position <= DOWNLOAD_COLUMN_COUNT ? position : 0;
    }

    /** Thumbnail column at a cursor/field position (1 to 2), or 0 for none. */
    public static int thumbnailFieldCode(int position) {
        return position >= 1 && position <= THUMBNAIL_COLUMN_COUNT ? position : 0;
    }

    /**
     * ListCategory field at a top_info cursor position: 1 the type code, 2 the code; 0 for none
     * (position 0 is the key).
     */
    public static int categoryFieldCode(int position) {
        return position >= 1 && position < TOP_INFO_NAMES.length ? position : 0;
    }

    /** Column number of a field code, as used by the setters' switches. */
    public static int typeOf(int fieldCode) {
        return fieldCode;
    }

    private DbColumns() {
    }
}
