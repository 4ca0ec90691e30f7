/*
 * Holds a label together with the Element it belongs to; both fields are public and are set by the
 * constructor.
 */
package app.model;

import jp.co.sydatra.dotbookengine.annotation.proguard.KeepFromShrinking;

public class NamedEntry {
    public Element owner;
    public String label;

    @KeepFromShrinking
    public NamedEntry(Element owner, String label) {
        this.owner = owner;
        this.label = label;
    }

    public String getLabel() { return label; }
    public Element getOwner() { return owner; }
}
