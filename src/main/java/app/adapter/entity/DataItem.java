package app.adapter.entity;

import java.io.Serializable;

/**
 * One row of a multi-type list: its view type and the data its holder binds.
 */
public class DataItem implements Serializable {

    /**
     * type selects the holder, which reads data, so the two must match. Serializing fails unless
     * data is Serializable.
     */
    public int type;
    public Object data;

    public DataItem(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
