/*
 * Holds one information notice as six strings, all null until the six-argument constructor sets
 * them, and turns it into column descriptors for storage. Every column has kind 3, including the
 * read flag, since isRead is a string like the rest.
 */
package contentmodel;

import java.util.ArrayList;
import java.util.List;

import app.playerdb.ColumnDescriptor;

public class InformationItem {
    String informationId = null,
            informationType = null,
            isRead = null,
            informationTitle = null,
            informationBody = null,
            informationDate = null;

    public InformationItem(){
    }

    public InformationItem(String informationId, String informationType, String isRead,
                           String informationTitle, String informationBody, String informationDate){
        this.informationId = informationId;
        this.informationType = informationType;
        this.isRead = isRead;
        this.informationTitle = informationTitle;
        this.informationBody = informationBody;
        this.informationDate = informationDate;
    }

    /*ColumnDescriptorに変換*/
    public List<ColumnDescriptor> toDescriptors(){
        ArrayList<ColumnDescriptor> descriptors = new ArrayList<ColumnDescriptor>();
        descriptors.add(new ColumnDescriptor(1,"information_id",informationId, 3));
        descriptors.add(new ColumnDescriptor(2, "information_type", informationType, 3));
        descriptors.add(new ColumnDescriptor(3,"is_read",isRead, 3));
        descriptors.add(new ColumnDescriptor(4, "information_title", informationTitle, 3));
        // The body goes under the column name information, not information_body, so a lookup by
        // name needs that exact name.
        descriptors.add(new ColumnDescriptor(5,"information",informationBody, 3));
        descriptors.add(new ColumnDescriptor(6,"information_date",informationDate, 3));
        return descriptors;

    }
}
