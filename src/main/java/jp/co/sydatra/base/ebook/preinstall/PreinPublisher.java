/*
 * Holds a publisher's name and kana as two public strings, also reachable through plain getters
 * and setters without checks.
 */
package jp.co.sydatra.base.ebook.preinstall;

public class PreinPublisher {
    public String name;

    public String kana;

    public String getKana() {
        return kana;
    }

    public String getName() {
        return name;
    }

    public void setKana(String kana) {
        this.kana = kana;
    }

    public void setName(String name) {
        this.name = name;
    }
}
