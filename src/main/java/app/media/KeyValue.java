package app.media;

import java.io.Serializable;

/**
 * A genre filter: the key is the big genre and the value the medium genre. Both start null.
 * It travels in bundles as "BUNDLE_KEY_FILTER_GENRE".
 */
public class KeyValue implements Serializable, Cloneable {
    /**
     * Serial Version UID
     */
    private static final long serialVersionUID = 1L;

    private String key = null;

    private String value = null;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * A field-by-field copy; both fields are Strings, so the copy shares no changeable state.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
