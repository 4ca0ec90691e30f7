/*
 * Keeps a per-user count of how often each browse content is opened, stored as one JSON string in
 * app settings, and returns the contents ordered by that count. setBrowseHistory reads the stored
 * string with Moshi, increments one content's count and writes the whole history back.
 * getBrowseContents parses the same string and sorts that user's entries. Both read the same key,
 * and any empty, unparsable or user-less data leads to the list from getDefaultContents.
 */
package jp.co.sydatra.base.ebook.browse;

import android.util.Log;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.view.library.browse.BrowseItem;

public class BrowseHistoryStore {
    /**
     * Key used in place of a null userId, so calls without a user share one history.
     */
    public static String defaultUserId = "guest";

    public static class BrowseHistory {
        /**
         * Each user id maps to its own list of entries, one per content name.
         */
        public Map<String, List<BrowseHistoryEntry>> historyByUser;

        public BrowseHistory(String userId, List<BrowseHistoryEntry> entries) {
            this.historyByUser = new HashMap<>();
            this.historyByUser.put(userId, entries);
        }

        public List<BrowseHistoryEntry> getEntries(String userId) {
            return this.historyByUser.get(userId);
        }

        /**
         * Increments every entry whose name matches content; if no entry matches, the counts stay
         * unchanged but the list is still stored for the user.
         */
        public void updateHistory(String userId, String content, List<BrowseHistoryEntry> entries) {
            for (BrowseHistoryEntry ent : entries) {
                if (ent.contentName.equals(content)) {
                    ent.count++;
                }
            }
            this.historyByUser.put(userId, entries);
        }

        public static class BrowseHistoryEntry implements Comparable<BrowseHistoryEntry> {
            public String contentName;
            public int count;

            public BrowseHistoryEntry(String contentName, int count) {
                this.contentName = contentName;
                this.count = count;

            }

            /**
             * Orders by count descending, so counts 0, 3, 1 sort as 3, 1, 0.
             */
            public int compareTo(BrowseHistoryEntry entry) {
                if (this.count < entry.count) return 1;
                if (this.count > entry.count) return -1;
                return 0;
            }
        }
    }

    /**
     * 閲覧回数の多い順に並べたcontentListを取得
     *
     * @param userId nullの場合はゲスト
     */
    public static ArrayList<BrowseItem.BrowseContent> getBrowseContents(String userId) {
        if (userId == null) userId = defaultUserId;
        String jsonString = AppSettings.getBrowseMoreCountList();
        // An empty setting means no history was ever saved.
        if (jsonString.equals("")) {
            return getDefaultContents();

        } else {
            Moshi moshi = new Moshi.Builder().build();

            JsonAdapter<BrowseHistory> adapter = moshi.adapter(BrowseHistory.class);
            try {
                BrowseHistory history = adapter.fromJson(jsonString);
                if (history == null) return getDefaultContents();
                List<BrowseHistory.BrowseHistoryEntry> entries = history.getEntries(userId);
                // A user with no saved entries gets the default list rather than an empty one.
                if (entries == null) return getDefaultContents();
                ArrayList<BrowseItem.BrowseContent> contentList = new ArrayList<BrowseItem.BrowseContent>();
                // Sorts the parsed list in place; because Collections.sort is stable, equal counts
                // keep their stored order.
                Collections.sort(entries);
                for (BrowseHistory.BrowseHistoryEntry e : entries) {
                    // valueOf throws for a name that is not a constant of the enum, which drops
                    // the whole result to the defaults in the catch below.
                    contentList.add(BrowseItem.BrowseContent.valueOf(e.contentName));
                }
                return contentList;
            } catch (Exception e) {
                Log.e("json get error", "getContentList: ", e);
                return getDefaultContents();
            }
        }

    }

    public static void setBrowseHistory(String userId,
                                        BrowseItem.BrowseContent content) {
        if (userId == null) userId = defaultUserId;
        String jsonString = AppSettings.getBrowseMoreCountList();
        Moshi moshi = new Moshi.Builder().build();
        JsonAdapter<BrowseHistory> adapter = moshi.adapter(BrowseHistory.class);
        if (jsonString.equals("")) {
            // The first write creates a history that holds only this user, with the opened content
            // at 1 and every other content at 0.
            AppSettings.setBrowseMoreCountList(adapter.toJson(createHistory(userId, content)));
        } else {
            try {
                BrowseHistory history = adapter.fromJson(jsonString);
                // If parsing yields null, nothing is written and the stored string is left as it
                // was.
                if (history == null) return;

                List<BrowseHistory.BrowseHistoryEntry> entries = history.getEntries(userId);
                // A new user starts with all-zero entries, so after updateHistory the opened
                // content has a count of 1.
                if (entries == null) entries = createHistoryEntries(null);

                history.updateHistory(userId, content.name(), entries);


                AppSettings.setBrowseMoreCountList(adapter.toJson(history));
            } catch (Exception e) {
                Log.e("json put error", "setBrowseHistory: ", e);
            }
        }
    }

    public static BrowseHistory createHistory(String userId, BrowseItem.BrowseContent browseContent) {
        return new BrowseHistory(userId, createHistoryEntries(browseContent));
    }

    public static List<BrowseHistory.BrowseHistoryEntry> createHistoryEntries(BrowseItem.BrowseContent browseContent) {
        List<BrowseHistory.BrowseHistoryEntry> entries = new ArrayList<>();
        // Entries follow enum declaration order, minus the constants excluded by
        // getDefaultContents.
        for (BrowseItem.BrowseContent content : getDefaultContents()) {
            if (content.equals(browseContent)) {
                entries.add(new BrowseHistory.BrowseHistoryEntry(content.name(), 1));
            } else {
                entries.add(new BrowseHistory.BrowseHistoryEntry(content.name(), 0));
            }
        }

        return entries;
    }

    /**
     * Returns a new mutable list of all enum constants except HISTORY, NEW_VOLUME and
     * REMOTE_CONFIG, so callers may change it.
     */
    public static ArrayList<BrowseItem.BrowseContent> getDefaultContents() {
        ArrayList<BrowseItem.BrowseContent> contents =
                new ArrayList<>(Arrays.asList(BrowseItem.BrowseContent.values()));
        contents.remove(BrowseItem.BrowseContent.HISTORY);

        contents.remove(BrowseItem.BrowseContent.NEW_VOLUME);
        contents.remove(BrowseItem.BrowseContent.REMOTE_CONFIG);
        return contents;
    }

}
