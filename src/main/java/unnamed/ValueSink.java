package unnamed;

import java.util.Date;

/**
 * Receives the values set on an item.
 */
public interface ValueSink extends PathItem {

    /**
     * Sets the label.
     *
     * @param label the label
     */
    void setLabel(String label);

    /**
     * Sets the count.
     *
     * @param count   the count
     */
    void setCount(int count);

    /**
     * Sets the timestamp.
     *
     * @param timestamp the timestamp
     */
    void setTimestamp(Date timestamp);

    /**
     * Sets the enabled flag.
     *
     * @param isEnabled true/false
     */
    void setEnabled(boolean isEnabled);

    /**
     * Sets the description.
     *
     * @param description the description
     */
    void setDescription(String description);

    /**
     * Sets the message.
     *
     * @param message the message
     */
    void setMessage(String message);
}
