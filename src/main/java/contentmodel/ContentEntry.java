/*
 * Plain mutable bean for a selectable entry with an id, a title and a list of FilterChild items.
 * The two-argument constructor sets only id and selection, leaving title and items null.
 */
package contentmodel;

import java.util.List;

public class ContentEntry {
    private String title;
    private List<FilterChild> items;
    private String id;
    private boolean selected;

    public ContentEntry() {
    }

    public ContentEntry(String id, boolean selected) {
        this.id = id;
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }

    public List<FilterChild> getItems() {
        // Returns the stored list itself, not a copy.
        return items;
    }

    public String getId() {
        return id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setItems(List<FilterChild> items) {
        this.items = items;
    }

    public void setId(String id) {
        this.id = id;
    }
}
