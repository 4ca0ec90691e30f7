/*
 * Callback contract for an upload's lifecycle: start, progress, completion and error each receive
 * the UploadItem concerned and an UploadEvent describing it.
 */
package jp.co.sydatra.base.ebook.dropbox;

import java.util.EventListener;

import jp.co.sydatra.base.ebook.dropboxservice.UploadEvent;
import jp.co.sydatra.base.ebook.dropboxservice.UploadItem;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;
import proguard.annotation.KeepPublicImplementations;

/**
 * The ProGuard keep annotations stop shrinking from renaming or removing this interface, its
 * public members and its public implementations.
 */
@Keep
@KeepPublicClassMembers
@KeepPublicImplementations
public interface DropboxUploaderListener extends EventListener {
	
	/**
	 * 開始
	 */
	public void startUpload(UploadItem item, UploadEvent event);
	
	/**
	 * 完了
	 */
	public void finishUpload(UploadItem item, UploadEvent event);

	/**
	 * 途中経過（進捗を渡す）
	 */
	public void uploading(UploadItem item, UploadEvent event);
	
	/**
	 * エラー発生
	 */
	public void errorUpload(UploadItem item, UploadEvent event);
	
}
