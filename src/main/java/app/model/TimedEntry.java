/*
 * Ties an Element to an int index and a long timestamp; all three fields are public, so callers
 * may change them after construction.
 */
package app.model;

import jp.co.sydatra.dotbookengine.annotation.proguard.KeepFromShrinking;

public class TimedEntry {
    public Element owner;
    public int index;
    public long timestamp;

    @KeepFromShrinking
    public TimedEntry(Element owner, int index, long timestamp) {
        this.owner = owner;
        this.index = index;
        this.timestamp = timestamp;
    }

    public long getTimestamp() { return timestamp; }
    public Element getOwner() { return owner; }
    public int getIndex() { return index; }
}
