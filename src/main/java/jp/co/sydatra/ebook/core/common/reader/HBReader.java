/*
 * Declares access to the entries of an opened book: each entry can be fetched by path as a
 * seekable HBBookFile or as a ByteBuffer, and getEntries lists the names. HBReaderException tags
 * failures with an ErrorCode, which getErrorCode returns.
 */
package jp.co.sydatra.ebook.core.common.reader;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.List;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public interface HBReader {

	public boolean isProgressive();
	public HBBookFile getBookFile(String path);
	public ByteBuffer getByteBuffer(String path);
	public List<String> getEntries();

	public File getTempPath();

	public void close();

	public static class HBReaderException extends Exception {
		public enum ErrorCode {
			UNKNOWN,
			FILE_BROKEN_ERROR,
			LICENSE_NEED_LOGIN_ERROR,
			LICENSE_GET_LICENSE_FAILED_ERROR,
			LICENSE_NETWORK_ERROR,
			LOAD_CONTENT_FILE_ERROR,
			LICENSE_GET_LICENSE_OVER_ERROR,
			FILE_NOT_FOUND;
		}

		public HBReaderException.ErrorCode errorCode = HBReaderException.ErrorCode.UNKNOWN;

		/**
		 * The message is the code name, a colon and the text, so FILE_NOT_FOUND with "a.xhtml"
		 * gives "FILE_NOT_FOUND: a.xhtml"; the cause-only constructor uses the name alone.
		 */
		public HBReaderException(HBReaderException.ErrorCode code, String inMessage) {
			super(code.name() + ": " + inMessage);
			errorCode = code;
		}

		public HBReaderException(HBReaderException.ErrorCode code, String inMessage, Throwable cause) {
			super(code.name() + ": " + inMessage, cause);
			errorCode = code;
		}

		public HBReaderException(HBReaderException.ErrorCode code, Throwable cause) {
			super(code.name(), cause);
			errorCode = code;
		}

		public HBReaderException.ErrorCode getErrorCode() {
			return errorCode;
		}
	}
}
