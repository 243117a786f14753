package app.playerdb;

/**
 * One column of a row to write: its 1-based position in the statement, its name, its value and
 * its kind (1 boolean, 2 integer, 3 text; see util.DbColumns).
 */
public class ColumnDescriptor {

    private final int index;
    private final String columnName;
    private final Object value;
    private final int type;

    public ColumnDescriptor(int index, String columnName, Object value, int type) {
        this.index = index;
        this.columnName = columnName;
        this.value = value;
        this.type = type;
    }

    /**
     * Position of the "?" the value is bound to.
     */
    public int getIndex() {
        return index;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getName() {
        return columnName;
    }

    public Object getValue() {
        return value;
    }

    public int getType() {
        return type;
    }
}
