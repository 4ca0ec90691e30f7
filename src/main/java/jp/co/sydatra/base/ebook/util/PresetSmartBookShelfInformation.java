package jp.co.sydatra.base.ebook.util;

/**
 * A preset smart bookshelf from config.xml (smartbookshelf/default): its sync id, name, section
 * and search condition. The database stand-in reads it through DBConfig.
 */
public class PresetSmartBookShelfInformation {
    public String syncId;
    public String name;
    public int section;
    public String condition;

    public void setSyncId(String syncId) {
        this.syncId = syncId;
    }

    public String getSyncId() {
        return syncId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setSection(int section) {
        this.section = section;
    }

    public int getSection() {
        return section;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getCondition() {
        return condition;
    }
}
