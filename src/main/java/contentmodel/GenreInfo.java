/*
 * Holds one middle genre, its name and the id of its big genre as three strings, all null until
 * set. toDescriptors and setField use the same column numbers, 1 to 3, each of kind 3, so a row
 * written through one can be read back through the other.
 */
package contentmodel;

import java.util.ArrayList;
import java.util.List;

import app.playerdb.ColumnDescriptor;

public class GenreInfo {

    String midGenreId = null, midGenreName = null, bigGenreId = null;

    public GenreInfo() {
    }

    public GenreInfo(String midGenreId, String midGenreName, String bigGenreId) {
        this.midGenreId = midGenreId;
        this.midGenreName = midGenreName;
        this.bigGenreId = bigGenreId;
    }

    public List<ColumnDescriptor> toDescriptors(){
        ArrayList<ColumnDescriptor> descriptors = new ArrayList<ColumnDescriptor>();
        descriptors.add(new ColumnDescriptor(1, "mid_genre_id", midGenreId, 3));
        descriptors.add(new ColumnDescriptor(2, "mid_genre_name", midGenreName, 3));
        descriptors.add(new ColumnDescriptor(3, "big_genre_id", bigGenreId, 3));
        return descriptors;
    }

    public String getMidGenreId() {
        return midGenreId;
    }

    public String getMidGenreName() {
        return midGenreName;
    }

    /**
     * A middle genre listed as a filter choice is identified by its id and shown by its name.
     */
    public String getId() {
        return midGenreId;
    }

    public String getName() {
        return midGenreName;
    }

    public void setField(int columnId, Object objectValue) {
        // A value for columns 1 to 3 must be a String or null, since it is cast. Other column
        // numbers are ignored.
        switch (columnId) {
            case 1:
                midGenreId = (String) objectValue;
                break;
            case 2:
                midGenreName = (String) objectValue;
                break;
            case 3:
                bigGenreId = (String) objectValue;
                break;
        }
    }
}
