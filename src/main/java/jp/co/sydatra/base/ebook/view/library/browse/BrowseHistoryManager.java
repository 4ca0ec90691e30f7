/*
 * Keeps a per-user browse history as one JSON string in AppSettings: a map from user id to a list
 * of entries, each holding a book and the content it was picked from. Each public operation reads
 * the string, parses it with Moshi into BrowseHistoryMap, queries or edits it, and writes it back
 * after a change, so no parsed copy outlives a call. Null or empty user ids fall back to a shared
 * guest key. Parse failures are logged rather than thrown: reads return an empty list or HISTORY,
 * and writes are skipped.
 */
package jp.co.sydatra.base.ebook.view.library.browse;

import android.util.Log;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.co.sydatra.base.ebook.browse.BookSummary;
import jp.co.sydatra.base.ebook.util.AppSettings;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

public class BrowseHistoryManager {

    /**
     * Key used for any null or empty user id, so all such callers share one history.
     */
    private static String defaultUser = "guest";

    /**
     * Returns this user's books oldest first, as a new list the caller may reorder; an empty
     * stored string, a null parse result or a parse error all give an empty list.
     */
    static ArrayList<BookSummary> getBrowseHistory(String user_id) {
        if (user_id == null || user_id.equals("")) {
            user_id = defaultUser;
        }

        String jsonListStr = AppSettings.getBrowseHistoryList();

        if (jsonListStr.equals("")) {
            // リストが存在しなければ空の配列を返す
            return new ArrayList<>(0);
        }

        Moshi moshi = new Moshi.Builder().build();
        JsonAdapter<BrowseHistoryMap> jsonAdapter = moshi.adapter(BrowseHistoryMap.class);

        try {
            BrowseHistoryMap obj = jsonAdapter.fromJson(jsonListStr);
            if (obj == null){
                return new ArrayList<>(0);
            } else {
                List<BookSummary> recommendBooks = obj.getRecommendBooks(user_id);
                if (recommendBooks == null) {
                    return new ArrayList<>(0);
                }
                return new ArrayList<>(recommendBooks);
            }
        } catch (Exception e) {
            // パースできない場合空の配列を返す
            Log.e("json get error", "getBrowseHistory: ", e);
            return new ArrayList<>(0);
        }
    }

    /**
     * Clears one user's entries by mapping the id to null; an empty or unparseable store is left
     * unchanged.
     */
    public static void clearBrowseHistory(String user_id) {
        if (user_id == null || user_id.equals("")) {
            user_id = defaultUser;
        }

        String jsonListStr = AppSettings.getBrowseHistoryList();
        Moshi moshi = new Moshi.Builder().build();
        JsonAdapter<BrowseHistoryMap> jsonAdapter = moshi.adapter(BrowseHistoryMap.class);

        if (!jsonListStr.equals("")) {
            try {
                BrowseHistoryMap obj = jsonAdapter.fromJson(jsonListStr);
                if (obj != null) {
                    obj.clearHistory(user_id);
                    AppSettings.setBrowseHistoryList(jsonAdapter.toJson(obj));
                }
            } catch (Exception e) {
                // パースできない場合なにもしない
                Log.e("json remove all error", "setBrowseHistory: ", e);
            }
        }
    }

    /**
     * Looks up the content a book was recorded with for this user, matching by program id or item
     * id; HISTORY is returned when nothing matches or the store cannot be read.
     */
    public static BrowseItem.BrowseContent getBrowseContent(String user_id, BookSummary book) {
        if (user_id == null || user_id.equals("")) {
            user_id = defaultUser;
        }

        String jsonListStr = AppSettings.getBrowseHistoryList();

        if (jsonListStr.equals("")) {
            // リストが存在しなければHISTORYを返す
            return BrowseItem.BrowseContent.HISTORY;
        }

        Moshi moshi = new Moshi.Builder().build();
        JsonAdapter<BrowseHistoryMap> jsonAdapter = moshi.adapter(BrowseHistoryMap.class);

        try {
            BrowseHistoryMap obj = jsonAdapter.fromJson(jsonListStr);
            if (obj == null){
                return BrowseItem.BrowseContent.HISTORY;
            } else {
                return obj.getContent(user_id, book);
            }
        } catch (Exception e) {
            // パースできない場合HISTORYを返す
            Log.e("json get error", "getBrowseHistory: ", e);
            return BrowseItem.BrowseContent.HISTORY;
        }
    }

    /**
     * Adds a book at the newest end of this user's history, or moves it there. An empty store is
     * replaced by a new map holding only this entry; a store that parses to null or fails to parse
     * is left as it is.
     */
    static void setBrowseHistory(String user_id, BookSummary book, BrowseItem.BrowseContent content) {
        if (user_id == null || user_id.equals("")) {
            user_id = defaultUser;
        }

        String jsonListStr = AppSettings.getBrowseHistoryList();
        Moshi moshi = new Moshi.Builder().build();
        JsonAdapter<BrowseHistoryMap> jsonAdapter = moshi.adapter(BrowseHistoryMap.class);

        if (jsonListStr.equals("")) {
            // リストが存在しなければ新規作成
            AppSettings.setBrowseHistoryList(jsonAdapter.toJson(new BrowseHistoryMap(user_id, book, content)));
        } else {
            try {
                BrowseHistoryMap obj = jsonAdapter.fromJson(jsonListStr);
                if (obj != null) {
                    obj.addHistory(user_id, book, content);
                    AppSettings.setBrowseHistoryList(jsonAdapter.toJson(obj));
                }
            } catch (Exception e) {
                // パースできない場合なにもしない
                Log.e("json put error", "setBrowseHistory: ", e);
            }
        }
    }

    @Keep
    @KeepPublicClassMembers
    static class BrowseHistoryMap {
        /**
         * User id to entries, oldest first; a user's value may be null after clearHistory.
         */
        Map<String, List<BrowseHistory>> object;

        BrowseHistoryMap(String user_id, BookSummary book, BrowseItem.BrowseContent content) {
            object = new HashMap<>();
            List<BrowseHistory> history = new ArrayList<>();
            history.add(new BrowseHistory(book, content));
            object.put(user_id, history);
        }

        List<BookSummary> getRecommendBooks(String user_id) {
            ArrayList<BookSummary> books = new ArrayList<>();
            if (object == null){
                return books;
            }
            List<BrowseHistory> history = object.get(user_id);
            if (history == null) {
                return books;
            }
            Iterator<BrowseHistory> it = history.iterator();
            while(it.hasNext()) {
                books.add(it.next().recommendBook);
            }
            return books;
        }

        void clearHistory(String user_id) {
            if (object == null){
                return;
            }
            // Mapping to null keeps the key; readers treat a null list as empty, and addHistory
            // starts a new list for it.
            object.put(user_id, null);
        }

        BrowseItem.BrowseContent getContent(String user_id, BookSummary book) {
            List<BrowseHistory> history = object.get(user_id);
            if (history == null) {
                return BrowseItem.BrowseContent.HISTORY;
            }
            Iterator<BrowseHistory> it = history.iterator();
            while(it.hasNext()) {
                BrowseHistory history2 = it.next();
                if (history2.isEqualProgram(book)) {
                    return history2.content;
                }
            }
            return BrowseItem.BrowseContent.HISTORY;
        }

        void addHistory(String user_id, BookSummary book, BrowseItem.BrowseContent content) {
            // With no map nothing is added, and setBrowseHistory writes the same data back.
            if (object == null){
                return;
            }
            List<BrowseHistory> history = object.get(user_id);
            if (history == null) {
                List<BrowseHistory> newItem = new ArrayList<>();
                newItem.add(new BrowseHistory(book, content));
                object.put(user_id, newItem);
            } else {
                // Scans the whole list and keeps the last matching entry, which is then removed so
                // a re-picked book appears once, at the end.
                BrowseHistory historyItem = null;
                Iterator<BrowseHistory> it = history.iterator();
                while(it.hasNext()) {
                    BrowseHistory history2 = it.next();
                    if (history2.isEqualProgram(book)) {
                        historyItem = history2;
                    }
                }
                if (historyItem != null) {
                    history.remove(historyItem);
                }
                // The cap of 20 is checked after any duplicate is removed. Example: 20 entries
                // plus a new book drop index 0 and append, leaving 20; 20 entries where the book
                // is already present fall to 19 and go back to 20 with nothing evicted.
                if (history.size() >= 20) {
                    // 20件あったら1つ削除
                    history.remove(0);
                }
                // 最新を追加
                history.add(new BrowseHistory(book, content));
                object.put(user_id, history);
            }
        }

        @Keep
        @KeepPublicClassMembers
        public static class BrowseHistory {
            BookSummary recommendBook;
            BrowseItem.BrowseContent content;

            BrowseHistory(BookSummary book, BrowseItem.BrowseContent content) {
                recommendBook = book;
                this.content = content;
            }

            /**
             * Program ids decide whenever both are set, even if the item ids would match; item ids
             * are compared only when one side lacks a program id; otherwise, or with no stored
             * book, the entries differ. Example: program ids A and B with equal item ids give
             * false.
             */
            boolean isEqualProgram(BookSummary item) {
                if (recommendBook == null) {
                    return false;
                }
                if (recommendBook.programId != null && item.programId != null) {
                    return recommendBook.programId.equals(item.programId);
                } else if (recommendBook.itemId != null && item.itemId != null) {
                    return recommendBook.itemId.equals(item.itemId);
                }
                return false;
            }
        }
    }
}
