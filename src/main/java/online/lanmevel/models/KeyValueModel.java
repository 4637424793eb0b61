package online.lanmevel.models;

/**
 * An id and the text shown for it (for example a topic's id and title in a spinner).
 */
public class KeyValueModel {

    private String id;
    private String value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
