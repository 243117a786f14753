package contentmodel;

/**
 * A sub-genre choice inside a ContentEntry group of the genre filter: its id, shown name and
 * whether it is selected.
 */
public class FilterChild {
    private String id;
    private String name;
    private boolean selected;

    public FilterChild() {
    }

    public String getId() {
        return id;
    }

    /**
     * The value the genre filter stores for this choice: its id.
     */
    public String getTitle() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
