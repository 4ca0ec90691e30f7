/*
 * Holds four int book counts in public fields that callers write directly and read back through
 * matching getters. No method here changes them.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

/**
 * Book counts of the library shown in the settings: total, bought, imported and pre-installed.
 */
@Keep
@KeepPublicClassMembers
public class PreferenceLibraryInformation {
    public int totalBookCount;
    public int bougtBookCount;
    public int importedBookCount;
    public int preinstalledBookCount;

    /**
     * The no-argument constructor leaves every count at 0 until the fields are assigned.
     */
    public PreferenceLibraryInformation() {
    }

    public int getTotalBookCount() {
        return totalBookCount;
    }

    public int getBougtBookCount() {
        return bougtBookCount;
    }

    public int getImportedBookCount() {
        return importedBookCount;
    }

    public int getPreinstalledBookCount() {
        return preinstalledBookCount;
    }

}
