/*
 * Holds two strings in a fixed order, first and second, as public fields that also have plain
 * getters.
 */
package app.model;

import jp.co.sydatra.dotbookengine.annotation.proguard.KeepFromShrinking;

public class StringPair {
    public String first;
    public String second;

    @KeepFromShrinking
    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getSecond() { return second; }
    public String getFirst() { return first; }
}
