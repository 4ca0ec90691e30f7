/*
 * Store book operations, each offered as a native call plus a wrapper that picks blocking or
 * callback mode. Every wrapper first turns null string arguments into empty strings. With no
 * listener, it calls the matching native method on the calling thread, copies the result's status
 * and message into statusCode and message, and returns one value taken from the result. With a
 * listener, it packs the arguments into a RequestParams (an Integer for the cart) and passes them,
 * with this instance, to a task on the Net executor through execute2. It then returns a fixed
 * placeholder at once.
 */
package jp.co.sydatra.base.ebook.net.store;

import java.util.Arrays;
import java.util.List;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.FileInformation;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.PageProgram;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ProgramDetail;
import jp.co.sydatra.base.ebook.netcallback.AddWishListTask;
import jp.co.sydatra.base.ebook.netcallback.CartUrlTask;
import jp.co.sydatra.base.ebook.netcallback.ConvertStoreItemDetailUrlTask;
import jp.co.sydatra.base.ebook.netcallback.DeleteWishListTask;
import jp.co.sydatra.base.ebook.netcallback.BookRatingTask;
import jp.co.sydatra.base.ebook.netcallback.ProgramDetailTask;
import jp.co.sydatra.base.ebook.netcallback.WordSearchTask;
import jp.co.sydatra.base.ebook.netcallback.SearchBooksTask;
import jp.co.sydatra.base.ebook.netcallback.SearchBooksExsTask;
import jp.co.sydatra.base.ebook.netcallback.RankingTask;
import jp.co.sydatra.base.ebook.netcallback.WishListTask;
import jp.co.sydatra.base.ebook.netcallback.FeaturedBooksTask;
import jp.co.sydatra.base.ebook.netcallback.RecommendBooksTask;
import jp.co.sydatra.base.ebook.netcallback.SampleFileUrlListTask;
import jp.co.sydatra.base.ebook.netcallback.StoreItemDetailUrlTask;
import jp.co.sydatra.base.ebook.netcallback.RegisterRatingTask;
import jp.co.sydatra.base.ebook.netcallback.ProgramEventListener;
import jp.co.sydatra.base.ebook.util.SequentialTask;
import jp.co.sydatra.base.ebook.net.meta.NetCartUrl;
import jp.co.sydatra.base.ebook.net.meta.NetFileList;
import jp.co.sydatra.base.ebook.net.meta.NetPageProgram;
import jp.co.sydatra.base.ebook.net.meta.NetResult;
import jp.co.sydatra.base.ebook.net.meta.NetSyncBookInformation;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class BookService {
	
	/**
	 * Status of the most recent blocking call. Each listener-less path overwrites this and
	 * message, so read both before the next blocking call on the same instance. The callback paths
	 * in this class do not set them.
	 */
	public int statusCode;
	public String message;
	
	/**
	 * Native methods implemented outside Java. The wrappers in this class pass them only non-null
	 * strings; getCartUrl takes an int and needs no such step.
	 */
	public native NetResult addWishList(String itemId);

	public native NetResult convertStoreItemDetailUrl(String bookId);

	public native NetResult deleteWishList(String itemId);

	public native NetResult getBookRating(String bookId);
	
	public native NetCartUrl getCartUrl(int itemId);
	
	public native NetPageProgram getFeaturedBooks(String bookId, int count, String sortKey);
	
	public native NetSyncBookInformation getProgramDetail(String programId, String itemId);
	
	public native NetPageProgram getRanking(String bookId, int count, String sortKey);
	
	public native NetPageProgram getRecommendBooks(String bookId, int count, String sortKey);
	
	public native NetFileList getSampleFileUrlList(String programId, String itemId);

	public native NetResult getStoreItemDetailUrl(String itemId);
	
	public native NetPageProgram getWishList(String bookId, int count, String sortKey);
	
	public native NetResult registerBookRating(String programId, String itemId, int rating);
	
	public native NetPageProgram searchBooks(String bookId, int count, String sortKey);
	
	public native NetPageProgram searchBooksEXS(String bookId);
	
	public native NetPageProgram wordSearchBooks(String keyword, boolean exactMatch, String maker, String title, int count, String sortKey);
	
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}
		
	public int getStatusCode() {
		return statusCode;
	}
	
	/**
	 * 非同期リクエストでタスクに渡すパラメータ
	 */
	public class RequestParams {
		/**
		 * Carries the arguments of one asynchronous request. Each wrapper sets only the fields for
		 * its own request, and the rest stay at their defaults (null, false or 0). As a non-static
		 * inner class, each instance is tied to the BookService that created it.
		 */
		public String keyword;
		public boolean exactMatch;
		public String itemId;
		public String publisher;
		public String title;
		public String bookId;
		public String sortKey;
		public int count;
		public String programId;
		public int rating;
	}
	
	/**
	 * 書籍をウィッシュリストに追加します。
	 * @param itemId Item ID
	 * @return 処理結果
	 */
	public boolean addWishList(String itemId, ProgramEventListener listener) {
		
		// Null becomes "" so that neither the native call nor the task receives null.
		if (itemId == null) itemId = "";
		
		// A null listener selects the blocking path: the request runs on the calling thread and
		// its outcome is returned directly.
		if (listener == null) {
			NetResult result = addWishList(itemId);
			statusCode = result.getStatus();
			message = result.getMessage();
			return result.isbResult();			
		}
		
		RequestParams params = new RequestParams();
		params.itemId = itemId;
		
		// On this path, true only means the task was started; the real outcome is left to the task
		// and its listener.
		new AddWishListTask(this, SequentialTask.ExecutorType.Net, listener)
			.execute2(new RequestParams[]{params});
		
		return true;
	}
	
	/**
	 * 書籍IDから、書籍の詳細画面のURLを受領します
	 * @param bookId Book ID
	 * @return URL
	 */
	public String convertStoreItemDetail(String bookId, ProgramEventListener listener) {
		
		if (bookId == null) bookId = "";
		
		if (listener == null) {
			NetResult result = convertStoreItemDetailUrl(bookId);
			statusCode = result.getStatus();
			message = result.getMessage();
			// The result's control string is returned as the URL. The asynchronous path returns ""
			// instead, so an empty string alone does not tell the caller which mode ran.
			return result.getControl();
		}
		
		RequestParams params = new RequestParams();
		params.bookId = bookId;
		
		new ConvertStoreItemDetailUrlTask(this, SequentialTask.ExecutorType.Net, listener)
			.execute2(new RequestParams[]{params});

		return "";
	}
	
	/**
	 * ウィッシュリストから書籍を削除します。
	 * @param itemId ITEM ID
	 * @return 処理結果
	 */
	public boolean deleteWishList(String itemId, ProgramEventListener listener) {
		
		if (itemId == null) itemId = "";
		
		if (listener == null) {
			NetResult result = deleteWishList(itemId);
			statusCode = result.getStatus();
			message = result.getMessage();
			// The boolean comes from the native result; the asynchronous path below returns true
			// however the deletion ends.
			return result.isbResult();			
		}
		
		RequestParams params = new RequestParams();
		params.itemId = itemId;
		
		new DeleteWishListTask(this, SequentialTask.ExecutorType.Net, listener)
			.execute2(new RequestParams[]{params});
		
		return true;
	}
	
	/**
	 * 書籍ごとの評価値を受領します
	 * @param bookId Book ID
	 * @return 評価値
	 */
	public int getBookRating(String bookId, ProgramEventListener listener) {
		
		if (bookId == null) bookId = "";
		
		if (listener == null) {
			NetResult result = getBookRating(bookId);
			statusCode = result.getStatus();
			message = result.getMessage();
			// The rating is read from the result's int value. The asynchronous path returns 0,
			// which cannot be told apart from a real rating of 0.
			return result.getIntValue();
		}
		
		RequestParams params = new RequestParams();
		params.bookId = bookId;
		
		new BookRatingTask(this, SequentialTask.ExecutorType.Net, listener)
			.execute2(new RequestParams[]{params});
		
		return 0;
	}
	
	/**
	 * カートのURLを受領します
	 * @param itemId Item ID
	 * @return カートのURL
	 */
	public String getCartUrl(int itemId, ProgramEventListener listener) {
		
		// No null step is needed here, since itemId is a primitive int.
		if (listener == null) {
			NetCartUrl result = getCartUrl(itemId);
			statusCode = result.getStatus();
			message = result.getMessage();
			return result.getLinkUrl();
		}
		
		// Unlike the other tasks in this class, this one receives the item ID boxed in a
		// one-element Integer array rather than a RequestParams.
		new CartUrlTask(this, SequentialTask.ExecutorType.Net, listener)
			.execute2(new Integer[]{itemId});
		
		// Null here means the task was started, while the blocking path returns the link URL.
		return null;
	}
	
	/**
	 * 特集書籍の一覧を受領します
	 * @param bookId Book ID
	 * @param count 件数
	 * @param sortKey ソートキー
	 * @return ブック情報の一覧
	 */
	public PageProgram getFeaturedBooks(String bookId, int count, String sortKey, ProgramEventListener listener) {
		
		// Both strings are normalized; count is passed on unchanged, with no range check.
		if (bookId == null) bookId = "";
		if (sortKey == null) sortKey = "";
		
		if (listener == null) {
			NetPageProgram result = getFeaturedBooks(bookId, count, sortKey);
			statusCode = result.getStatus();
			message = result.getMessage();
			// The NetPageProgram is returned as is, so it must be assignable to PageProgram. The
			// caller gets the whole result object, including its status and message.
			return result;			
		}
		
		RequestParams params = new RequestParams();
		params.bookId = bookId;
		params.count = count;
		params.sortKey = sortKey;
		
		new FeaturedBooksTask(this, SequentialTask.ExecutorType.Net, listener)
			.execute2(new RequestParams[]{params});
		
		// Null is returned on the callback path, so callers in that mode must wait for the
		// listener.
		return null;
	}
	
	/**
	 * リクエストされた書籍の詳細情報を受領します
	 * @param programId program ID
	 * @param itemId Item ID
	 * @return プログラムの詳細情報
	 */
	public ProgramDetail getProgramDetail(String programId, String itemId, ProgramEventListener listener) {
		
		if (programId == null) programId = "";
		if (itemId == null) itemId = "";
		
		if (listener == null) {
			NetSyncBookInformation result = getProgramDetail(programId, itemId);
			statusCode = result.getStatus();
			message = result.getMessage();
			// Only the first program is returned; if the array holds three entries, index 0 wins.
			// An empty array yields null, the same value the asynchronous path returns.
			if (result.getProgramArray().length > 0) {
				return result.getProgramArray()[0];
			}
			return null;			
		}
		
		RequestParams params = new RequestParams();
		params.programId = programId;
		params.itemId = itemId;
		
		new ProgramDetailTask(this, SequentialTask.ExecutorType.Net, listener)
			.execute2(new RequestParams[]{params});
		
		return null;
	}
	
	/**
	 * ランキングを受領して返します
	 * @param bookId Book ID
	 * @param count 件数
	 * @param sortKey ソートキー
	 * @return ランキングの内容
	 */
	public PageProgram getRanking(String bookId, int count, String sortKey, ProgramEventListener listener) {
		
		if (bookId == null) bookId = "";
		if (sortKey == null) sortKey = "";
		
		if (listener == null) {
			// Same blocking pattern as getFeaturedBooks, with only the native method differing.
			NetPageProgram result = getRanking(bookId, count, sortKey);
			statusCode = result.getStatus();
			message = result.getMessage();
			return result;			
		}
		
		RequestParams params = new RequestParams();
		params.bookId = bookId;
		params.count = count;
		params.sortKey = sortKey;
		
		new RankingTask(this, SequentialTask.ExecutorType.Net, listener)
			.execute2(new RequestParams[]{params});
		
		return null;
	}
	
	/**
	 * おすすめ書籍を受領して返します
	 * @param bookId Book ID
	 * @param count 件数
	 * @param sortKey ソートキー
	 * @return おすすめの内容
	 */
	public PageProgram getRecommendBooks(String bookId, int count, String sortKey, ProgramEventListener listener) {
		
		if (bookId == null) bookId = "";
		if (sortKey == null) sortKey = "";
		
		if (listener == null) {
			// Same blocking pattern again; the result object is returned unchanged.
			NetPageProgram result = getRecommendBooks(bookId, count, sortKey);
			statusCode = result.getStatus();
			message = result.getMessage();
			return result;			
		}
		
		RequestParams params = new RequestParams();
		params.bookId = bookId;
		params.count = count;
		params.sortKey = sortKey;
		
		new RecommendBooksTask(this, SequentialTask.ExecutorType.Net, listener)
			.execute2(new RequestParams[]{params});
		
		return null;
	}
	
	/**
	 * サンプルコンテンツをダウンロードするためのURLの一覧を受領します
	 * @param programId program ID
	 * @param itemId Item ID
	 * @return ファイルの情報の一覧
	 */
	public List<FileInformation> getSampleFileUrlList(String programId, String itemId, ProgramEventListener listener) {
		
		if (programId == null) programId = "";
		if (itemId == null) itemId = "";
		
		if (listener == null) {
			NetFileList result = getSampleFileUrlList(programId, itemId);
			message = result.getMessage();
			statusCode = result.getStatus();
			// Arrays.asList wraps the array in a fixed-size list. add and remove throw
			// UnsupportedOperationException, and writes through set change the array itself. Here
			// message is stored before statusCode, which makes no difference.
			return Arrays.asList(result.getFileArray());
		}
		
		RequestParams params = new RequestParams();
		params.programId = programId;
		params.itemId = itemId;
		
		new SampleFileUrlListTask(this, SequentialTask.ExecutorType.Net, listener)
			.execute2(new RequestParams[]{params});
		// Null on the callback path, unlike the list returned in blocking mode.
		return null;
	}
	
	/**
	 * Item IDから、商品の詳細画面のURLを受領します
	 * @param itemId Item ID
	 * @return 商品詳細のURL
	 */
	public String getStoreItemDetailUrl(String itemId, ProgramEventListener listener) {
		
		if (itemId == null) itemId = "";
		
		if (listener == null) {
			NetResult result =  getStoreItemDetailUrl(itemId);
			statusCode = result.getStatus();
			message = result.getMessage();
			// Returns the control string as the URL; the asynchronous path returns "".
			return result.getControl();
		}
		
		RequestParams params = new RequestParams();
		params.itemId = itemId;
		
		new StoreItemDetailUrlTask(this, SequentialTask.ExecutorType.Net, listener)
			.execute2(new RequestParams[]{params});
		
		return "";
	}
	
	/**
	 * ウィッシュリストの書籍の一覧を受領します
	 * @param bookId Book ID
	 * @param count 件数
	 * @param sortKey ソートキー
	 * @return ウィッシュリストのデータリスト
	 */
	public PageProgram getWishList(String bookId, int count, String sortKey, ProgramEventListener listener) {
		
		if (bookId == null) bookId = "";
		if (sortKey == null) sortKey = "";
		
		if (listener == null) {
			// Same blocking pattern as the other list fetches in this class.
			NetPageProgram result = getWishList(bookId, count, sortKey);
			statusCode = result.getStatus();
			message = result.getMessage();
			return result;			
		}
		
		RequestParams params = new RequestParams();
		params.bookId = bookId;
		params.count = count;
		params.sortKey = sortKey;
		
		new WishListTask(this, SequentialTask.ExecutorType.Net, listener)
			.execute2(new RequestParams[]{params});
		
		return null;
	}
	
	/**
	 * 書籍評価を登録します
	 * @param programId Program ID
	 * @param itemId Item ID
	 * @param rating 評価値
	 * @return 処理結果
	 */
	public boolean registerBookRating(String programId, String itemId, int rating, ProgramEventListener listener) {
		
		if (programId == null) programId = "";
		if (itemId == null) itemId = "";
		
		if (listener == null) {
			// The rating is passed unchanged, with no range check in this class.
			NetResult result =  registerBookRating(programId, itemId, rating);
			statusCode = result.getStatus();
			message = result.getMessage();
			return result.isbResult();			
		}
		
		RequestParams params = new RequestParams();
		params.programId = programId;
		params.itemId = itemId;
		params.rating = rating;
		
		new RegisterRatingTask(this, SequentialTask.ExecutorType.Net, listener)
			.execute2(new RequestParams[]{params});
		
		return true;
	}	
	
	/**
	 * 書籍の検索結果を受領して返します
	 * @param bookId Book ID
	 * @param count 件数
	 * @param sortKey ソートキー
	 * @return 検索結果の内容
	 */
	public PageProgram searchBooks(String bookId, int count, String sortKey, ProgramEventListener listener) {
		
		if (bookId == null) bookId = "";
		if (sortKey == null) sortKey = "";
		
		if (listener == null) {
			// Same blocking pattern; both strings have already been normalized.
			NetPageProgram result =  searchBooks(bookId, count, sortKey);
			statusCode = result.getStatus();
			message = result.getMessage();
			return result;			
		}
		
		RequestParams params = new RequestParams();
		params.bookId = bookId;
		params.count = count;
		params.sortKey = sortKey;
		
		new SearchBooksTask(this, SequentialTask.ExecutorType.Net, listener)
			.execute2(new RequestParams[]{params});
		
		return null;
	}
	
	/**
	 * 提供者IDによる書籍の検索結果を受領して返します
	 * @param contentProviderId 提供者ID
	 * @return 検索結果の内容
	 */
	public PageProgram searchBooksEXS(String contentProviderId, ProgramEventListener listener) {
		
		// The provider ID is the only argument; it is normalized like the other IDs.
		if (contentProviderId == null) contentProviderId = "";
		
		if (listener == null) {
			NetPageProgram result =  searchBooksEXS(contentProviderId);
			statusCode = result.getStatus();
			message = result.getMessage();
			return result;			
		}
		
		RequestParams params = new RequestParams();
		// RequestParams has no provider field, so the provider ID travels in bookId.
		params.bookId = contentProviderId;
		
		new SearchBooksExsTask(this, SequentialTask.ExecutorType.Net, listener)
			.execute2(new RequestParams[]{params});
		
		return null;
	}	
	
	/**
	 * キーワードによる検索結果を受領して返します
	 * @param keyStrings キーワード
	 * @param andFlag AND 検索フラグ
	 * @param storeCode ストアコード
	 * @param productCode プロダクトコード
	 * @param count 件数
	 * @param sortKey ソートキー
	 * @return 検索結果の内容
	 */
	public PageProgram wordSearchBooks(String keyStrings, boolean andFlag, String storeCode, String productCode, int count, String sortKey, ProgramEventListener listener) {
		
		// The four strings are normalized, while andFlag and count pass through unchanged.
		if (keyStrings == null) keyStrings = "";
		if (storeCode == null) storeCode = "";
		if (productCode == null) productCode = "";
		if (sortKey == null) sortKey = "";
		
		if (listener == null) {
			NetPageProgram result =  wordSearchBooks(keyStrings, andFlag, storeCode, productCode, count, sortKey);
			statusCode = result.getStatus();
			message = result.getMessage();
			return result;			
		}
		
		RequestParams params = new RequestParams();
		// The field names do not match the arguments. keyStrings goes into keyword and andFlag
		// into exactMatch.
		params.keyword = keyStrings;
		params.exactMatch = andFlag;
		// storeCode is carried in publisher and productCode in title. Whatever reads these params
		// must use this mapping.
		params.publisher = storeCode;
		params.title = productCode;
		params.count = count;
		params.sortKey = sortKey;
		
		new WordSearchTask(this, SequentialTask.ExecutorType.Net, listener)
			.execute2(new RequestParams[]{params});
		
		return null;
	}	
}
