/*
 * One in-document search hit, holding an id, a zero-based page index, a title, an excerpt of the
 * matched text and an offset, passed between Android components as a Parcelable. writeToParcel
 * writes the fields in a fixed order, and PageSearchResultCreator reads them back in that same
 * order.
 */
package jp.co.sydatra.base.ebook.annotation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.util.BaseParcelable;

/**
 * 内部検索結果データ
 */
public class PageSearchResult extends BaseParcelable {

	public long id = -1;
	public int pageIndex = -1;
	public String title = null;
	public String excerpt = null;
	public long offset = -1;

	/**
	 * コンストラクタ
	 * @param id ID
	 * @param pageIndex ページ
	 * @param title 検索タイトル
	 * @param excerpt 検索コメント(文章の一部)
	 * @param offset offset
	 */
	public PageSearchResult(long id, int pageIndex, String title, String excerpt, long offset) {
		this.id = id;
		this.pageIndex = pageIndex;
		this.title = title;
		this.excerpt = excerpt;
		this.offset = offset;
	}

	public static final Parcelable.Creator<PageSearchResult> CREATOR = new PageSearchResultCreator();


	/**
	 * @return 文章の一部を返す
	 */
	public String getExcerpt() {
		return excerpt;
	}

	/**
	 * @return ページを返す
	 */
	public int getPageIndex() {
		return pageIndex;
	}

	/**
	 * @return offsetを返す
	 */
	public long getOffset() {
		return offset;
	}

	/**
	 * @return 検索タイトル
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * ページラベル
	 * @return to String
	 */
	public String getPageLabel() {
		// Shown one-based: page index 0 gives "P1", while a negative index such as -1 is shown
		// bare as "-1".
		if( pageIndex >= 0 ) {
			return String.format("P%d",pageIndex+1);
		}
		return String.format("%d",pageIndex);
	}

	@Override
	public String toString() {
		// Page index 2 with title "Intro" gives "Intro - 3P"; a negative index gives the title
		// alone.
		if( pageIndex >= 0 ) {
			return String.format("%s - %dP",title,pageIndex+1);
		}
		return String.format("%s",title,pageIndex);
	}

	@Override
	public void writeToParcel(Parcel d, int flags) {
		// This order must match the reads in PageSearchResultCreator.createFromParcel.
		d.writeLong(this.id);
		d.writeInt(this.pageIndex);
		d.writeString(this.title);
		d.writeString(this.excerpt);
		d.writeLong(this.offset);
	}

}
