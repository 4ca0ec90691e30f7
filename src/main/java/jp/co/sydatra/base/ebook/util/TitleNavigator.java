/*
 * Works out whether the neighbouring title of a series can be opened and which message to show for
 * it. loadNextTitle and loadPreviousTitle hand this navigator and the current title number to a
 * check task; the static accessors give such tasks the repository, the direction flag and the
 * listener. resolveTitleStatus first trusts the locally known state. Only for other states does it
 * ask the server: it logs in automatically, searches by title ID and checks whether the first item
 * is bought.
 */
package jp.co.sydatra.base.ebook.util;

import java.util.List;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.task.NextBookState;
import jp.co.sydatra.base.ebook.database.remote.DataStoreClient;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Item;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Program;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.CheckNextTitleData;
import jp.co.sydatra.base.ebook.net.app.LoginService;
import jp.co.sydatra.base.ebook.net.store.BookService;

public class TitleNavigator {
    public final DataStoreClient repository;
    public final boolean next;
    /**
     * Null until setListener is called; this class only stores it and hands it out.
     */
    public TitleCheckListener listener = null;

    public TitleNavigator(final DataStoreClient repository, final boolean nextBook) {
        this.repository = repository;
        this.next = nextBook;
    }

    public static boolean isNextDirection(TitleNavigator ref) {
        return ref.next;
    }

    public static DataStoreClient getRepository(TitleNavigator ref) {
        return ref.repository;
    }

    public static TitleCheckListener getListener(TitleNavigator ref) {
        return ref.listener;
    }

    public void setListener(TitleCheckListener listener) {
        this.listener = listener;
    }

    /**
     * 次にチェックするタイトルの状態を判定する
     * @param currentTitleNo タイトルNo
     */
    public void loadNextTitle(int currentTitleNo) {
        new NextTitleCheckTask(this, currentTitleNo).execute2(currentTitleNo);
    }

    public String findFirstTitleId(int currentTitleNo) {
        // ★★ 1 件だけ必要 ★★
        List<String> titleIdList = repository.getStringList(currentTitleNo, false, null);
        if (titleIdList == null || titleIdList.size() == 0) {
            return null;
        }

        return titleIdList.get(0);
    }

    public void loadPreviousTitle(int currentTitleNo) {
        new PreviousTitleCheckTask(this, currentTitleNo).execute2(currentTitleNo);
    }

    public CheckNextTitleData resolveTitleStatus(CheckNextTitleData nextTitle, boolean isNextCheck) {
        // Three local states return at once without network access. Downloaded gets an open
        // message that depends on the direction, not downloaded gets a download-and-open message,
        // and in-cloud is marked deleted.
        if (nextTitle.getStatus() == NextBookState.NEXT_DLCOMP) {
            if (isNextCheck) {
                nextTitle.setMessage(StringResourceIds.viewer_next_open);
            } else {
                nextTitle.setMessage(StringResourceIds.viewer_before_open);
            }
            return nextTitle;
        } else if (nextTitle.getStatus() == NextBookState.NEXT_NOTDL) {
            nextTitle.setMessage(StringResourceIds.viewer_next_download_and_open);
            return nextTitle;
        } else if (nextTitle.getStatus() == NextBookState.NEXT_INCLOUD) {
            nextTitle.setIsDeleted(true);
            // 削除フラグを立てる
            nextTitle.setMessage(StringResourceIds.viewer_next_deleted_message);
            return nextTitle;
        }

        // Every other status needs the server, so with no network the status becomes
        // network-unconnected.
        if (!NetworkUtils.hasNetworkCapability()) {
            nextTitle.setStatus(NextBookState.NEXT_NETWORK_UNCONNECTED);
            nextTitle.setMessage(StringResourceIds.viewer_next_network_unconnected);
            return nextTitle;
        }

        // 次の本がまだ端末にない場合、サーバーでの状態を確認
        // 本棚にあるかチェックするためのタイトルID
        String titleId = nextTitle.getTitleIdNext();

        // 本棚にあるかチェックするためのタイトルNo
        int titleNo = nextTitle.getTitleNoNext();

        // タイトルIDからGETメタ情報問い合わせ
        String titleParam = "bookType=0&ebookFlag=1&order=series&preorderFlag=2&ver=2.0.0.0&titleId=" + titleId;

        // サーバーに自動ログインする
        LoginService loginService = new LoginService();
        // The title search below runs only after automatic login succeeds; a failed login reports
        // the status as unknown, with a message that depends on the direction.
        boolean loginSuccessful = loginService.autoLogin(30000, null);

        if (!loginSuccessful) {
            nextTitle.setStatus(NextBookState.NEXT_UNKNOWN);
            if (isNextCheck) {
                nextTitle.setMessage(StringResourceIds.viewer_next_unknown);
            } else {
                nextTitle.setMessage(StringResourceIds.viewer_before_unknown);
            }
            return nextTitle;
        }

        // タイトルIDで作品を検索する
        BookService store = new BookService();

        // 作品が存在しているなら、
        // 作品の購入判定処理
        Program[] programs = store.searchBooks(titleParam, 0, "", null).getProgramArray();
        // A null program array is treated like a failed search.
        if (programs == null) {
            // 作品なし->エラー処理
            nextTitle.setStatus(NextBookState.NEXT_UNKNOWN);
            if (isNextCheck) {
                nextTitle.setMessage(StringResourceIds.viewer_next_unknown);
            } else {
                nextTitle.setMessage(StringResourceIds.viewer_before_unknown);
            }
            return nextTitle;
        }

        // 作品があれば・・・
        Program program = null;
        for (Program target : programs) {
            // The search is by title ID, but the program must also match the title number. The
            // first match is used, and no match means the title is not yet released.
            if (titleNo == target.getTitleNo()) {
                program = target;
                break;
            }
        }

        // 該当する作品がないなら、未配信メッセージを設定し、処理完了
        if (program == null) {
            nextTitle.setStatus(NextBookState.NEXT_UNRELEASED);
            nextTitle.setMessage(StringResourceIds.viewer_next_unreleased);
            return nextTitle;
        }

        nextTitle.setTitleNext(program.getTitle());
        nextTitle.setNextTitleThumbnailUrl(program.getThumbnailUrl());
        nextTitle.setProgramId(program.getProgramId());

        // アイテム情報を取得、最初の１件目
        Item item = program.getItemArray()[0];
        nextTitle.setItemId(item.getItemId());

        // 続編データより作品を検索できた場合
        final boolean boughtCheck = item.isBoughtFlag();

        // 購入済みかどうか判定
        if (boughtCheck) {
            // 作品を購入済みである
            // 状態＝本棚にあり
            nextTitle.setStatus(NextBookState.NEXT_INCLOUD);
            nextTitle.setMessage(StringResourceIds.viewer_next_incloud);
            return nextTitle;
        }

        // 購入されていない、購入サイトを開いてもらう
        nextTitle.setStatus(NextBookState.NEXT_NOTPURCHASED);
        nextTitle.setMessage(StringResourceIds.viewer_next_open_store);
        return nextTitle;
    }
}
