/*
 * Pairs an item id with the path of its thumbnail as a two-column record: column 1, the id, has
 * kind 2, and column 2, the path, has kind 3. Values come in through setters, or through
 * setLongValue and setStringValue, which map a code through DbColumns. They go out through
 * toDescriptors in column order.
 */
package contentmodel;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import app.playerdb.ColumnDescriptor;
import util.DbColumns;

public class ItemThumbnail {
    private static final SparseArray<ThumbnailField> fieldsById = new SparseArray<>();

    static {
        fieldsById.put(1, ThumbnailField.ITEM_ID);
        fieldsById.put(2, ThumbnailField.THUMBNAIL_PATH);
    }

    public enum ThumbnailField {
        ITEM_ID(2),
        THUMBNAIL_PATH(3),;

        private final int type;

        ThumbnailField(final int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    };

    int itemId;
    String thumbnailPath;

    public int getFieldKind(int colNo) {
        // Only columns 1 and 2 have entries. Any other number makes get return null and getType
        // throw.
        return fieldsById.get(colNo).getType();
    }

    public int getItemId() {
        return itemId;
    }

    public List<ColumnDescriptor> toDescriptors(){
        ArrayList<ColumnDescriptor> descriptors = new ArrayList<>();
        descriptors.add(new ColumnDescriptor(1, "item_id", itemId, 2));
        descriptors.add(new ColumnDescriptor(2, "thumbnail_path", thumbnailPath, 3));
        return descriptors;

    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setLongValue(int code, long longValue) {
        int colNo = DbColumns.thumbnailFieldCode(code);
        // Only the result 1 sets itemId, keeping the low 32 bits of the long; anything else leaves
        // the item unchanged.
        switch(DbColumns.typeOf(colNo)) {
            case 1:
                itemId = (int) longValue;
                break;
        }
    }

    public void setStringValue(int code, String stringValue) {
        int colNo = DbColumns.thumbnailFieldCode(code);
        // Only the result 2 sets thumbnailPath, and a null value clears it.
        switch(DbColumns.typeOf(colNo)) {
            case 2:
                thumbnailPath = stringValue;
                break;
        }
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }
    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }
}
