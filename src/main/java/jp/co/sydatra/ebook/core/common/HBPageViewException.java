/*
 * Signals a page viewer failure and carries an ErrorCode that tells content, license, update and
 * timeout problems apart. Both constructors take a code and a message, one also takes a cause, and
 * getErrorCode returns the stored code.
 */
package jp.co.sydatra.ebook.core.common;

public class HBPageViewException extends Exception {
  public enum ErrorCode {
    /** 不明なエラー*/
    UNKNOWN,
    /** 未対応のコンテンツ*/
    CONTENT_NOT_SUPPORTED,
    /** 未対応のコンテンツ(XMDF COMIC FLOW)*/
    CONTENT_NOT_SUPPORTED_XMDF_COMICFLOW,
    /** コンテンツが見つからなかった*/
    CONTENT_NOT_FOUND,
    /** 壊れたコンテンツ*/
    CONTENT_BROKEN,
    /** 未ログイン*/
    LICENSE_NEED_LOGIN,
    /** ライセンスがなく、取得できない*/
    LICENSE_CANT_GET_LICENSE,
    /** 未接続(ネットワークにつながらない)*/
    LICENSE_NETWORK,
    /** ライセンスが限界を超えている*/
    LICENSE_OVER,
    /** アップデートが必要*/
    NEED_UPDATE,
    /** 読み込み時間がタイムアウト*/
    LOAD_TIMEOUT,
    ;
  }

  /**
   * Starts as UNKNOWN, but both constructors overwrite it with the code passed in, null included.
   * The field is public and can be changed after construction.
   */
  public ErrorCode errorCode = ErrorCode.UNKNOWN;

  public HBPageViewException(ErrorCode errorCode, String detailMessage) {
    super(detailMessage);
    this.errorCode = errorCode;
  }

  /**
   * Keeps the cause so the underlying failure stays in the stack trace.
   */
  public HBPageViewException(ErrorCode errorCode, String detailMessage, Throwable e) {
    super(detailMessage, e);
    this.errorCode = errorCode;
  }

  public ErrorCode getErrorCode() {
    return errorCode;
  }
}
