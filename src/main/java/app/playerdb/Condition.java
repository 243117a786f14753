/*
 * Holds one key, comparison operator and value and renders them through toSql as a SQL comparison
 * fragment. The nested enums supply spaced separator strings: ComparisonOperator goes between key
 * and value, and LogicalOperator holds spaced AND and OR.
 */
package app.playerdb;

public class Condition {
    private Object value = null;
    private ComparisonOperator operator = null;
    private String key = null;

    public String toSql() {
        StringBuilder sql;
        // Any missing part yields null rather than a partial fragment.
        if (key == null || value == null || operator == null) {
            return null;
        }
        sql = new StringBuilder();
        if (value instanceof String) {
            // Strings are wrapped in double quotes with inner double quotes doubled: key name and
            // value a"b give name = "a""b".
            sql.append(key).append(operator.getSeparator()).append("\"").append(((String) value).replace("\"", "\"\"")).append("\"");
        } else if (value instanceof Boolean) {
            // Booleans become 1 or 0, so a true flag gives flag = 1.
            sql.append(key).append(operator.getSeparator()).append((Boolean.TRUE.equals(value) ? 1 : Boolean.FALSE.equals(value) ? 0 : null));
        } else {
            // Other values use their string form unquoted, e.g. Integer 12 gives item_id = 12.
            sql.append(key).append(operator.getSeparator()).append(value);
        }
        return sql.toString();
    }

    public Condition(String key, Object value, ComparisonOperator operator) {
        this.key = key;
        this.value = value;
        this.operator = operator;
    }

    public enum LogicalOperator {
        AND(" AND "),
        OR(" OR ");

        private String separator = null;

        private LogicalOperator(String separator) {
            this.separator = separator;
        }

        public String getSeparator() {
            return separator;
        }
    }

    public enum ComparisonOperator {
        Equal(" = "),
        GreaterThan(" > "),
        GreaterThanOrEqual(" >= "),
        LessThan(" < "),
        LessThanOrEqual(" <= ");

        private String separator = null;

        private ComparisonOperator(String separator) {
            this.separator = separator;
        }

        public String getSeparator() {
            return separator;
        }
    }
}
