/*
 * Describes one content list category by a CategoryType and a code string, filled either by the
 * constructor or column by column through setValue. CategoryType ties each constant to a lowercase
 * code and looks constants up by that code.
 */
package contentmodel;

import util.DbColumns;

public class ListCategory {

    /**
     * Fixed when the class loads, from the length of DbColumns.columnValues().
     */
    public static final int lastOrdinal = DbColumns.columnValues().length - 1;

    private CategoryType type;

    private String code;

    public ListCategory() {
    }

    public ListCategory(CategoryType type, String code) {
        this.type = type;
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public CategoryType getType() {
        return type;
    }

    public enum CategoryType {
        POSTER_1("poster_1"),
        FREE_NEW("free_new"),
        FREE_RANKING("free_ranking"),
        FREE_FOREIGN("free_foreign"),
        FREE_OVERSEAS("free_overseas"),
        POSTER_2("poster_2"),
        FREE_ASIA("free_asia"),
        FREE_ANIME("free_anime"),
        POSTER_3("poster_3"),
        FREE_JAPANESE("free_japanese"),
        FREE_DOMESTIC("free_domestic"),

        FEATURE("feature"),
        RANKING("ranking"),
        NEW("new"),
        FOREIGN("foreign"),
        JAPANESE("japanese"),
        ASIA("asia"),
        ANIME("anime"),
        COMING_SOON("coming_soon");

        private final String code;

        public static CategoryType fromCode(String code) {
            // Linear, case-sensitive search: "ranking" gives RANKING, while "Ranking", an unknown
            // code or null gives null.
            for (CategoryType type : values()) {
                if (type.code.equals(code)) {
                    return type;
                }
            }
            return null;
        }

        CategoryType(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }

    public void setValue(int columnOffset, String value) {
        int columnCode = DbColumns.categoryFieldCode(columnOffset);
        // Kind 1 resolves the value through fromCode, so an unknown code sets type to null. Kind 2
        // stores the raw string as code, independent of type. Any other kind is ignored.
        switch (DbColumns.typeOf(columnCode)) {
            case 1:
                type = CategoryType.fromCode(value);
                break;
            case 2:
                code = value;
                break;
        }
    }

}
