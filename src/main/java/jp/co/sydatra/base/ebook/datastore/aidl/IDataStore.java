/*
 * Defines a Binder interface to a book data store, and the two classes that carry its calls
 * between processes. A client gets an IDataStore from Stub.asInterface. In the same process this
 * is the service object itself; otherwise it is a Proxy that writes each call's arguments into a
 * Parcel, sends them under a numeric transaction code and decodes the reply. On the service side,
 * Stub.onTransact reads the same values in the same order, calls the method a concrete subclass
 * supplies, and writes the result or a null marker back. Proxy and onTransact share no state: they
 * stay in step only through the descriptor string, each method's code, and the exact order and
 * type of every value written.
 */
package jp.co.sydatra.base.ebook.datastore.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Author;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.BookAttribute;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.DisplayBookDetailData;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.Annotation;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.CheckNextTitleData;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.LeftMenuThumbnail;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.Reading;

/**
 * Every method declares RemoteException because a call through a Proxy can fail in transport. When
 * asInterface hands back the local Stub subclass, calls are plain Java calls and no Parcel is
 * involved.
 */
public interface IDataStore extends IInterface {
	/**
	 * Service-side base class. A concrete subclass implements the IDataStore methods, and Binder
	 * delivers incoming Parcels to onTransact. This class only decodes arguments and encodes
	 * results; all data-store behaviour lives in the subclass.
	 */
	public abstract static class Stub extends Binder implements IDataStore {
		private static class Proxy implements IDataStore {
			/**
			 * The binder every call is sent to. It is set once in the constructor and never
			 * reassigned, so a Proxy stays tied to one service for its whole lifetime.
			 */
			public IBinder remote;

			public Proxy(IBinder iBinder) {
				this.remote = iBinder;
			}

			/**
			 * Returns the remote binder rather than this object, so identity checks and death
			 * links made through asBinder refer to the service itself.
			 */
			@Override
			public IBinder asBinder() {
				return this.remote;
			}

			/**
			 * Sent as code 16 with bookId, flag and isNcx encoded as 1 or 0; case 16 in onTransact
			 * reads the three ints in that order.
			 */
			@Override
			public boolean clearFlag(int bookId, int flag, boolean isNcx) throws RemoteException {
				// result starts true and becomes false only when the reply int is 0, so any
				// non-zero reply, not just 1, decodes as true.
				boolean result = true;
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					// This descriptor must equal the string the Stub checks with enforceInterface;
					// if it differs, the receiving side throws SecurityException before reading
					// any argument.
					_data.writeInterfaceToken("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					_data.writeInt(bookId);
					_data.writeInt(flag);
					_data.writeInt(isNcx ? 1 : 0);
					// Flag 0 makes this a two-way call. The calling thread blocks until the
					// service has written its reply, so calling from the main thread waits on the
					// other process.
					this.remote.transact(16, _data, _reply, 0);
					// readException must run before any result is read. It consumes the status
					// header written by writeNoException, or rethrows the exception the service
					// reported, in which case no result follows.
					_reply.readException();
					if (_reply.readInt() == 0) {
						result = false;
					}
					return result;
				} finally {
					// Both Parcels come from a shared pool. Recycling them in finally returns them
					// even when transact or readException throws, so neither may be referenced
					// after this method returns.
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Sent as code 14 with the layout int, long, int. case 14 reads them with readInt,
			 * readLong, readInt; changing the long to an int on only one side would shift every
			 * value after it.
			 */
			@Override
			public boolean deleteBefore(int bookId, long aTimestamp, boolean isNcx) throws RemoteException {
				boolean result = true;
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					_data.writeInt(bookId);
					_data.writeLong(aTimestamp);
					_data.writeInt(isNcx ? 1 : 0);
					this.remote.transact(14, _data, _reply, 0);
					_reply.readException();
					if (_reply.readInt() == 0) {
						result = false;
					}
					return result;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Sent as code 19. The nullable Annotation is preceded by a marker int: 1 followed by
			 * the object's fields, or 0 alone for null. case 19 reads the marker before calling
			 * Annotation.CREATOR, so the marker must come first.
			 */
			@Override
			public int getAnnotationIndex(Annotation item, boolean isNcx) throws RemoteException {
				// i holds the isNcx flag. It starts at 1 and drops to 0 when isNcx is false, which
				// is the same 1/0 encoding the other methods write inline.
				int i = 1;
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					if (item != null) {
						_data.writeInt(1);
						// Flags 0 marks the annotation as an argument; results written by the Stub
						// use flag 1 instead.
						item.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					if (!isNcx) {
						i = 0;
					}
					_data.writeInt(i);
					this.remote.transact(19, _data, _reply, 0);
					_reply.readException();
					// The service's int is returned unchanged. This side reserves no value, so
					// whatever the service answers for an annotation it cannot place reaches the
					// caller as is.
					int readInt = _reply.readInt();
					return readInt;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Uses the same layout as getAnnotationIndex (marker, annotation fields, isNcx int)
			 * but is sent as code 22. Only the code tells the service which of the two lookups to
			 * run.
			 */
			@Override
			public int getAnnotationOrder(Annotation item, boolean isNcx) throws RemoteException {
				int i = 1;
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					if (item != null) {
						_data.writeInt(1);
						item.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					if (!isNcx) {
						i = 0;
					}
					_data.writeInt(i);
					this.remote.transact(22, _data, _reply, 0);
					_reply.readException();
					int readInt = _reply.readInt();
					return readInt;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Sent as code 4. The reply holds a list written by writeTypedList.
			 * createTypedArrayList rebuilds each element through Annotation.CREATOR and returns
			 * null if the service returned a null list, so callers must handle both null and empty
			 * results.
			 */
			@Override
			public List<Annotation> getAnnotations(int bookId, boolean isNcx) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					_data.writeInt(bookId);
					_data.writeInt(isNcx ? 1 : 0);
					this.remote.transact(4, _data, _reply, 0);
					_reply.readException();
					ArrayList<Annotation> result = _reply.createTypedArrayList(Annotation.CREATOR);
					return result;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Sent as code 6 with the layout int, int, long, int. For example, bookId 5, flag 2,
			 * aTimestamp 1000 and isNcx true go out as 5, 2, 1000L, 1. case 6 reads them back into
			 * the same parameters because Java evaluates call arguments left to right.
			 */
			@Override
			public List<Annotation> getAnnotationsSince(int bookId, int flag, long aTimestamp, boolean isNcx)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					_data.writeInt(bookId);
					_data.writeInt(flag);
					_data.writeLong(aTimestamp);
					_data.writeInt(isNcx ? 1 : 0);
					this.remote.transact(6, _data, _reply, 0);
					_reply.readException();
					ArrayList<Annotation> result = _reply.createTypedArrayList(Annotation.CREATOR);
					return result;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Sent as code 26. It decodes Author elements rather than Annotations, but the same
			 * null-list rule as getAnnotations applies.
			 */
			@Override
			public List<Author> getAutherInfos(int bookId, boolean isNcx) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					_data.writeInt(bookId);
					_data.writeInt(isNcx ? 1 : 0);
					this.remote.transact(26, _data, _reply, 0);
					_reply.readException();
					ArrayList<Author> result = _reply.createTypedArrayList(Author.CREATOR);
					return result;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Sent as code 3. The reply is an Annotation list decoded exactly as in
			 * getAnnotations; which records the service returns for this code is decided on the
			 * service side.
			 */
			@Override
			public List<Annotation> getBookmarks(int bookId, boolean isNcx) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					_data.writeInt(bookId);
					_data.writeInt(isNcx ? 1 : 0);
					this.remote.transact(3, _data, _reply, 0);
					_reply.readException();
					ArrayList<Annotation> result = _reply.createTypedArrayList(Annotation.CREATOR);
					return result;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Sent as code 38 with only bookId and no isNcx int. A reply marker of 0 means the
			 * service returned null, and result stays null; a non-zero marker is followed by the
			 * BookAttribute fields.
			 */
			@Override
			public BookAttribute getBookAttribute(int bookId) throws RemoteException {
				BookAttribute result = null;
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					_data.writeInt(bookId);
					this.remote.transact(38, _data, _reply, 0);
					_reply.readException();
					if (_reply.readInt() != 0) {
						result = BookAttribute.CREATOR.createFromParcel(_reply);
					}
					return result;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Sent as code 41, the highest method code. The reply uses the same marker-then-fields
			 * encoding, so null from the service arrives here as null.
			 */
			@Override
			public DisplayBookDetailData getBookDetail(int bookId, boolean isNcx) throws RemoteException {
				DisplayBookDetailData result = null;
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					_data.writeInt(bookId);
					_data.writeInt(isNcx ? 1 : 0);
					this.remote.transact(41, _data, _reply, 0);
					_reply.readException();
					if (_reply.readInt() != 0) {
						result = DisplayBookDetailData.CREATOR.createFromParcel(_reply);
					}
					return result;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Sent as code 7. A 0 marker leaves result null, so callers must check for null before
			 * use.
			 */
			@Override
			public Book getBook(int bookId, boolean isNcx) throws RemoteException {
				Book result = null;
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					_data.writeInt(bookId);
					_data.writeInt(isNcx ? 1 : 0);
					this.remote.transact(7, _data, _reply, 0);
					_reply.readException();
					if (_reply.readInt() != 0) {
						result = Book.CREATOR.createFromParcel(_reply);
					}
					return result;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Sent as code 33. readString returns null when the service wrote a null String.
			 */
			@Override
			public String getBookFormat(int bookId, boolean isNcx) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					_data.writeInt(bookId);
					_data.writeInt(isNcx ? 1 : 0);
					this.remote.transact(33, _data, _reply, 0);
					_reply.readException();
					String result = _reply.readString();
					return result;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Sent as code 40 with no arguments beyond the descriptor. The id comes back as a
			 * String, which may be null.
			 */
			@Override
			public String getCurrentBookId() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					this.remote.transact(40, _data, _reply, 0);
					_reply.readException();
					String result = _reply.readString();
					return result;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Sent as code 1. createStringArrayList returns null when the service returned a null
			 * list, and an empty list when it returned no entries.
			 */
			@Override
			public List<String> getDeviceBookId(int bookId, boolean isNcx) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					_data.writeInt(bookId);
					_data.writeInt(isNcx ? 1 : 0);
					this.remote.transact(1, _data, _reply, 0);
					_reply.readException();
					ArrayList<String> result = _reply.createStringArrayList();
					return result;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Sent as code 34, keyed by contentId. The path String may come back null.
			 */
			@Override
			public String getFilePath(int contentId, boolean isNcx) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					_data.writeInt(contentId);
					_data.writeInt(isNcx ? 1 : 0);
					this.remote.transact(34, _data, _reply, 0);
					_reply.readException();
					String result = _reply.readString();
					return result;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Sent as code 31. The long is read directly with no null marker, so the service can
			 * signal a missing file only through the value itself.
			 */
			@Override
			public long getFileSize(int contentId, boolean isNcx) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					_data.writeInt(contentId);
					_data.writeInt(isNcx ? 1 : 0);
					this.remote.transact(31, _data, _reply, 0);
					_reply.readException();
					long result = _reply.readLong();
					return result;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Sent as code 29. The result is nullable and is decoded with
			 * CheckNextTitleData.CREATOR after a non-zero marker.
			 */
			@Override
			public CheckNextTitleData getNextTitle(int bookId, boolean isNcx) throws RemoteException {
				CheckNextTitleData result = null;
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					_data.writeInt(bookId);
					_data.writeInt(isNcx ? 1 : 0);
					this.remote.transact(29, _data, _reply, 0);
					_reply.readException();
					if (_reply.readInt() != 0) {
						result = CheckNextTitleData.CREATOR.createFromParcel(_reply);
					}
					return result;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Sent as code 28 and decoded into the same CheckNextTitleData type as getNextTitle.
			 * Only the code tells the service which neighbour to look up.
			 */
			@Override
			public CheckNextTitleData getPreviousTitle(int bookId, boolean isNcx) throws RemoteException {
				CheckNextTitleData result = null;
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					_data.writeInt(bookId);
					_data.writeInt(isNcx ? 1 : 0);
					this.remote.transact(28, _data, _reply, 0);
					_reply.readException();
					if (_reply.readInt() != 0) {
						result = CheckNextTitleData.CREATOR.createFromParcel(_reply);
					}
					return result;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Sent as code 2. A 0 marker means the service found nothing to return, and null is
			 * passed back.
			 */
			@Override
			public Reading getReading(int bookId, boolean isNcx) throws RemoteException {
				Reading result = null;
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					_data.writeInt(bookId);
					_data.writeInt(isNcx ? 1 : 0);
					this.remote.transact(2, _data, _reply, 0);
					_reply.readException();
					if (_reply.readInt() != 0) {
						result = Reading.CREATOR.createFromParcel(_reply);
					}
					return result;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Sent as code 27 with only bookId. The String may be null.
			 */
			@Override
			public String getTitle(int bookId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					_data.writeInt(bookId);
					this.remote.transact(27, _data, _reply, 0);
					_reply.readException();
					String result = _reply.readString();
					return result;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Sent as code 36 with the same single-int layout as getTitle and getItemId, so the
			 * code alone selects which value the service returns.
			 */
			@Override
			public String getItemName(int bookId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					_data.writeInt(bookId);
					this.remote.transact(36, _data, _reply, 0);
					_reply.readException();
					String result = _reply.readString();
					return result;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Sent as code 37. It has the same layout as getItemName, so exchanging the two codes
			 * would swap the results without any error.
			 */
			@Override
			public String getItemId(int bookId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					_data.writeInt(bookId);
					this.remote.transact(37, _data, _reply, 0);
					_reply.readException();
					String result = _reply.readString();
					return result;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Sent as code 8 with two boolean ints, option then isNcx. Both are plain ints on the
			 * wire, so swapping their order on one side would silently swap their meanings.
			 */
			@Override
			public List<LeftMenuThumbnail> getLeftMenuThumbnails(int bookId, boolean option, boolean isNcx)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					_data.writeInt(bookId);
					_data.writeInt(option ? 1 : 0);
					_data.writeInt(isNcx ? 1 : 0);
					this.remote.transact(8, _data, _reply, 0);
					_reply.readException();
					ArrayList<LeftMenuThumbnail> result = _reply.createTypedArrayList(LeftMenuThumbnail.CREATOR);
					return result;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Sent as code 5. The long is read with no marker, as in getFileSize.
			 */
			@Override
			public long getUpdateTime(int bookId, boolean isNcx) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					_data.writeInt(bookId);
					_data.writeInt(isNcx ? 1 : 0);
					this.remote.transact(5, _data, _reply, 0);
					_reply.readException();
					long result = _reply.readLong();
					return result;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Sent as code 15. hasFlag, clearFlag (16), resetFlag (17) and setFlag (39) all use
			 * the same int, int, int layout, so a wrong code would run a different flag operation
			 * with no error.
			 */
			@Override
			public boolean hasFlag(int bookId, int flag, boolean isNcx) throws RemoteException {
				boolean result = true;
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					_data.writeInt(bookId);
					_data.writeInt(flag);
					_data.writeInt(isNcx ? 1 : 0);
					this.remote.transact(15, _data, _reply, 0);
					_reply.readException();
					if (_reply.readInt() == 0) {
						result = false;
					}
					return result;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Sent as code 23. The boolean reply is decoded with the same zero-means-false rule as
			 * clearFlag.
			 */
			@Override
			public boolean hasItem(int bookId, boolean isNcx) throws RemoteException {
				boolean result = true;
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					_data.writeInt(bookId);
					_data.writeInt(isNcx ? 1 : 0);
					this.remote.transact(23, _data, _reply, 0);
					_reply.readException();
					if (_reply.readInt() == 0) {
						result = false;
					}
					return result;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Sent as code 11. A null item is sent as the 0 marker alone, and the service receives
			 * null.
			 */
			@Override
			public boolean insertAnnotation(Annotation item, boolean isNcx) throws RemoteException {
				boolean result = true;
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					if (item != null) {
						_data.writeInt(1);
						item.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeInt(isNcx ? 1 : 0);
					this.remote.transact(11, _data, _reply, 0);
					_reply.readException();
					if (_reply.readInt() == 0) {
						result = false;
					}
					return result;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Sent as code 10 with the mixed layout int, String, int, String, int. For example,
			 * (5, "v", 40, "n", true) is written as 5, "v", 40, "n", 1, and case 10 reads the
			 * values back in the same order.
			 */
			@Override
			public boolean insertBookmark(int bookId, String value, int readRate, String nav, boolean isNcx)
					throws RemoteException {
				boolean result = true;
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					_data.writeInt(bookId);
					_data.writeString(value);
					_data.writeInt(readRate);
					_data.writeString(nav);
					_data.writeInt(isNcx ? 1 : 0);
					this.remote.transact(10, _data, _reply, 0);
					_reply.readException();
					if (_reply.readInt() == 0) {
						result = false;
					}
					return result;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Sent as code 32 with the usual bookId and isNcx ints.
			 */
			@Override
			public boolean isBookmarked(int bookId, boolean isNcx) throws RemoteException {
				boolean result = true;
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					_data.writeInt(bookId);
					_data.writeInt(isNcx ? 1 : 0);
					this.remote.transact(32, _data, _reply, 0);
					_reply.readException();
					if (_reply.readInt() == 0) {
						result = false;
					}
					return result;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Sent as code 30, keyed by contentId like getFilePath and getFileSize.
			 */
			@Override
			public boolean isDownloaded(int contentId, boolean isNcx) throws RemoteException {
				boolean result = true;
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					_data.writeInt(contentId);
					_data.writeInt(isNcx ? 1 : 0);
					this.remote.transact(30, _data, _reply, 0);
					_reply.readException();
					if (_reply.readInt() == 0) {
						result = false;
					}
					return result;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Sent as code 24 with no arguments. The reply is a single 1/0 int.
			 */
			@Override
			public boolean isInitialized() throws RemoteException {
				boolean result = true;
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					this.remote.transact(24, _data, _reply, 0);
					_reply.readException();
					if (_reply.readInt() == 0) {
						result = false;
					}
					return result;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Sent as code 25 with no arguments. Its layout is identical to isInitialized's, so
			 * only the code separates the two.
			 */
			@Override
			public boolean isOpen() throws RemoteException {
				boolean result = true;
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					this.remote.transact(25, _data, _reply, 0);
					_reply.readException();
					if (_reply.readInt() == 0) {
						result = false;
					}
					return result;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Sent as code 21. The annotation is encoded as in insertAnnotation.
			 */
			@Override
			public boolean removeAnnotation(Annotation item, boolean isNcx) throws RemoteException {
				boolean result = true;
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					if (item != null) {
						_data.writeInt(1);
						item.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeInt(isNcx ? 1 : 0);
					this.remote.transact(21, _data, _reply, 0);
					_reply.readException();
					if (_reply.readInt() == 0) {
						result = false;
					}
					return result;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Sent as code 20 with the bookId and isNcx ints.
			 */
			@Override
			public boolean removeBookmark(int bookId, boolean isNcx) throws RemoteException {
				boolean result = true;
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					_data.writeInt(bookId);
					_data.writeInt(isNcx ? 1 : 0);
					this.remote.transact(20, _data, _reply, 0);
					_reply.readException();
					if (_reply.readInt() == 0) {
						result = false;
					}
					return result;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Sent as code 17 with the shared flag layout.
			 */
			@Override
			public boolean resetFlag(int bookId, int flag, boolean isNcx) throws RemoteException {
				boolean result = true;
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					_data.writeInt(bookId);
					_data.writeInt(flag);
					_data.writeInt(isNcx ? 1 : 0);
					this.remote.transact(17, _data, _reply, 0);
					_reply.readException();
					if (_reply.readInt() == 0) {
						result = false;
					}
					return result;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Sent as code 9. The nullable Reading uses the same 1/0 marker before its fields, and
			 * case 9 reads it back through Reading.CREATOR.
			 */
			@Override
			public boolean saveReading(Reading item, boolean isNcx) throws RemoteException {
				boolean result = true;
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					if (item != null) {
						_data.writeInt(1);
						item.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeInt(isNcx ? 1 : 0);
					this.remote.transact(9, _data, _reply, 0);
					_reply.readException();
					if (_reply.readInt() == 0) {
						result = false;
					}
					return result;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Sent as code 12. The double sits between two ints, and case 12 reads it with
			 * readDouble in that position.
			 */
			@Override
			public boolean saveScrollRatio(int bookId, double ratio, boolean isNcx) throws RemoteException {
				boolean result = true;
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					_data.writeInt(bookId);
					_data.writeDouble(ratio);
					_data.writeInt(isNcx ? 1 : 0);
					this.remote.transact(12, _data, _reply, 0);
					_reply.readException();
					if (_reply.readInt() == 0) {
						result = false;
					}
					return result;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Sent as code 39, which is not next to the other flag codes. The code number, not the
			 * method's position, is what links this method to case 39.
			 */
			@Override
			public boolean setFlag(int bookId, int flag, boolean isNcx) throws RemoteException {
				boolean result = true;
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					_data.writeInt(bookId);
					_data.writeInt(flag);
					_data.writeInt(isNcx ? 1 : 0);
					this.remote.transact(39, _data, _reply, 0);
					_reply.readException();
					if (_reply.readInt() == 0) {
						result = false;
					}
					return result;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Sent as code 13 with the int, long, int layout shared with deleteBefore; only the
			 * code tells the two apart.
			 */
			@Override
			public boolean setTimestamp(int bookId, long aTimestamp, boolean isNcx) throws RemoteException {
				boolean result = true;
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					_data.writeInt(bookId);
					_data.writeLong(aTimestamp);
					_data.writeInt(isNcx ? 1 : 0);
					this.remote.transact(13, _data, _reply, 0);
					_reply.readException();
					if (_reply.readInt() == 0) {
						result = false;
					}
					return result;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Sent as code 18. The annotation is encoded as in insertAnnotation.
			 */
			@Override
			public boolean updateAnnotation(Annotation item, boolean isNcx) throws RemoteException {
				boolean result = true;
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					if (item != null) {
						_data.writeInt(1);
						item.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeInt(isNcx ? 1 : 0);
					this.remote.transact(18, _data, _reply, 0);
					_reply.readException();
					if (_reply.readInt() == 0) {
						result = false;
					}
					return result;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Sent as code 35 with the layout int, int, String, int and no isNcx value. case 35
			 * reads two ints, then a String, then an int.
			 */
			@Override
			public boolean updateItemText(int contentId, int readRate, String nav, int readPosition)
					throws RemoteException {
				boolean result = true;
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					_data.writeInt(contentId);
					_data.writeInt(readRate);
					_data.writeString(nav);
					_data.writeInt(readPosition);
					this.remote.transact(35, _data, _reply, 0);
					_reply.readException();
					if (_reply.readInt() == 0) {
						result = false;
					}
					return result;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}

		/**
		 * attachInterface registers this object under the descriptor, so queryLocalInterface in
		 * asInterface can return it directly to callers in the same process.
		 */
		public Stub() {
			attachInterface(this, "jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
		}

		/**
		 * Returns null for a null binder. It returns the binder's own local object when one is
		 * registered under the descriptor and implements IDataStore; otherwise it wraps the binder
		 * in a new Proxy.
		 */
		public static IDataStore asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
			// The instanceof check prevents a local object registered under this descriptor with
			// another type from being cast here; such a binder is wrapped in a Proxy instead.
			if (iin == null || !(iin instanceof IDataStore)) {
				return new Proxy(obj);
			}
			return (IDataStore) iin;
		}

		/**
		 * The Stub is itself the Binder, so asBinder returns this.
		 */
		@Override
		public IBinder asBinder() {
			return this;
		}

		/**
		 * Each numbered case checks the descriptor, reads the arguments in the order the matching
		 * Proxy method wrote them, calls this object's implementation, then writes
		 * writeNoException followed by the result. Returning true tells Binder the code was
		 * handled.
		 */
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				case 1:
					data.enforceInterface("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					// Both readInt calls are arguments of a single call and Java evaluates them
					// left to right, so the first becomes bookId and the second isNcx. Any
					// non-zero int decodes as true.
					List<String> _result = getDeviceBookId(data.readInt(), data.readInt() != 0);
					reply.writeNoException();
					reply.writeStringList(_result);
					return true;
				case 2:
					data.enforceInterface("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					Reading _result2 = getReading(data.readInt(), data.readInt() != 0);
					reply.writeNoException();
					if (_result2 != null) {
						reply.writeInt(1);
						// Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking the object
						// as a return value. The Proxy reads the 1 marker and then these fields.
						_result2.writeToParcel(reply, 1);
					} else {
						reply.writeInt(0);
					}
					return true;
				case 3:
					data.enforceInterface("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					List<Annotation> _result3 = getBookmarks(data.readInt(), data.readInt() != 0);
					reply.writeNoException();
					// writeTypedList writes the size, or -1 for a null list, then each element
					// with its own presence marker. The Proxy's createTypedArrayList reverses
					// exactly this encoding.
					reply.writeTypedList(_result3);
					return true;
				case 4:
					data.enforceInterface("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					List<Annotation> _result4 = getAnnotations(data.readInt(), data.readInt() != 0);
					reply.writeNoException();
					reply.writeTypedList(_result4);
					return true;
				case 5:
					data.enforceInterface("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					long _result5 = getUpdateTime(data.readInt(), data.readInt() != 0);
					reply.writeNoException();
					reply.writeLong(_result5);
					return true;
				case 6:
					data.enforceInterface("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					List<Annotation> _result6 = getAnnotationsSince(data.readInt(), data.readInt(), data.readLong(),
							data.readInt() != 0);
					reply.writeNoException();
					reply.writeTypedList(_result6);
					return true;
				case 7:
					data.enforceInterface("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					Book _result7 = getBook(data.readInt(), data.readInt() != 0);
					reply.writeNoException();
					if (_result7 != null) {
						reply.writeInt(1);
						_result7.writeToParcel(reply, 1);
					} else {
						reply.writeInt(0);
					}
					return true;
				case 8:
					data.enforceInterface("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					List<LeftMenuThumbnail> _result8 = getLeftMenuThumbnails(data.readInt(), data.readInt() != 0,
							data.readInt() != 0);
					reply.writeNoException();
					reply.writeTypedList(_result8);
					return true;
				case 9:
					data.enforceInterface("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					Reading _arg0;
					// Decodes the nullable argument: a 0 marker yields null without touching
					// CREATOR, and the isNcx int is then read from the next position.
					if (data.readInt() != 0) {
						_arg0 = Reading.CREATOR.createFromParcel(data);
					} else {
						_arg0 = null;
					}
					boolean _result9 = saveReading(_arg0, data.readInt() != 0);
					reply.writeNoException();
					// Boolean results go out as 1 or 0; the Proxy decodes any non-zero value as
					// true.
					reply.writeInt(_result9 ? 1 : 0);
					return true;
				case 10:
					data.enforceInterface("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					// The reads run bookId, value, readRate, nav, isNcx, mirroring the int,
					// String, int, String, int layout written by Proxy.insertBookmark.
					boolean _result10 = insertBookmark(data.readInt(), data.readString(), data.readInt(), data.readString(),
							data.readInt() != 0);
					reply.writeNoException();
					reply.writeInt(_result10 ? 1 : 0);
					return true;
				case 11:
					data.enforceInterface("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					Annotation _arg02;
					if (data.readInt() != 0) {
						_arg02 = Annotation.CREATOR.createFromParcel(data);
					} else {
						_arg02 = null;
					}
					boolean _result11 = insertAnnotation(_arg02, data.readInt() != 0);
					reply.writeNoException();
					reply.writeInt(_result11 ? 1 : 0);
					return true;
				case 12:
					data.enforceInterface("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					// readDouble consumes the ratio between the two int reads. Reading it as an
					// int would misalign the isNcx read that follows.
					boolean _result12 = saveScrollRatio(data.readInt(), data.readDouble(), data.readInt() != 0);
					reply.writeNoException();
					reply.writeInt(_result12 ? 1 : 0);
					return true;
				case 13:
					data.enforceInterface("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					boolean _result13 = setTimestamp(data.readInt(), data.readLong(), data.readInt() != 0);
					reply.writeNoException();
					reply.writeInt(_result13 ? 1 : 0);
					return true;
				case 14:
					data.enforceInterface("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					boolean _result14 = deleteBefore(data.readInt(), data.readLong(), data.readInt() != 0);
					reply.writeNoException();
					reply.writeInt(_result14 ? 1 : 0);
					return true;
				case 15:
					data.enforceInterface("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					boolean _result15 = hasFlag(data.readInt(), data.readInt(), data.readInt() != 0);
					reply.writeNoException();
					reply.writeInt(_result15 ? 1 : 0);
					return true;
				case 16:
					data.enforceInterface("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					boolean _result16 = clearFlag(data.readInt(), data.readInt(), data.readInt() != 0);
					reply.writeNoException();
					reply.writeInt(_result16 ? 1 : 0);
					return true;
				case 17:
					data.enforceInterface("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					boolean _result17 = resetFlag(data.readInt(), data.readInt(), data.readInt() != 0);
					reply.writeNoException();
					reply.writeInt(_result17 ? 1 : 0);
					return true;
				case 18:
					data.enforceInterface("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					Annotation _arg03;
					if (data.readInt() != 0) {
						_arg03 = Annotation.CREATOR.createFromParcel(data);
					} else {
						_arg03 = null;
					}
					boolean _result18 = updateAnnotation(_arg03, data.readInt() != 0);
					reply.writeNoException();
					reply.writeInt(_result18 ? 1 : 0);
					return true;
				case 19:
					data.enforceInterface("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					Annotation _arg04;
					if (data.readInt() != 0) {
						_arg04 = Annotation.CREATOR.createFromParcel(data);
					} else {
						_arg04 = null;
					}
					// The int returned by getAnnotationIndex is written as is, with no marker.
					int _result19 = getAnnotationIndex(_arg04, data.readInt() != 0);
					reply.writeNoException();
					reply.writeInt(_result19);
					return true;
				case 20:
					data.enforceInterface("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					boolean _result20 = removeBookmark(data.readInt(), data.readInt() != 0);
					reply.writeNoException();
					reply.writeInt(_result20 ? 1 : 0);
					return true;
				case 21:
					data.enforceInterface("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					Annotation _arg05;
					if (data.readInt() != 0) {
						_arg05 = Annotation.CREATOR.createFromParcel(data);
					} else {
						_arg05 = null;
					}
					boolean _result21 = removeAnnotation(_arg05, data.readInt() != 0);
					reply.writeNoException();
					reply.writeInt(_result21 ? 1 : 0);
					return true;
				case 22:
					data.enforceInterface("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					Annotation _arg06;
					if (data.readInt() != 0) {
						_arg06 = Annotation.CREATOR.createFromParcel(data);
					} else {
						_arg06 = null;
					}
					int _result22 = getAnnotationOrder(_arg06, data.readInt() != 0);
					reply.writeNoException();
					reply.writeInt(_result22);
					return true;
				case 23:
					data.enforceInterface("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					boolean _result23 = hasItem(data.readInt(), data.readInt() != 0);
					reply.writeNoException();
					reply.writeInt(_result23 ? 1 : 0);
					return true;
				case 24:
					data.enforceInterface("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					boolean _result24 = isInitialized();
					reply.writeNoException();
					reply.writeInt(_result24 ? 1 : 0);
					return true;
				case 25:
					data.enforceInterface("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					boolean _result25 = isOpen();
					reply.writeNoException();
					reply.writeInt(_result25 ? 1 : 0);
					return true;
				case 26:
					data.enforceInterface("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					List<Author> _result26 = getAutherInfos(data.readInt(), data.readInt() != 0);
					reply.writeNoException();
					reply.writeTypedList(_result26);
					return true;
				case 27:
					data.enforceInterface("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					String _result27 = getTitle(data.readInt());
					reply.writeNoException();
					reply.writeString(_result27);
					return true;
				case 28:
					data.enforceInterface("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					CheckNextTitleData _result28 = getPreviousTitle(data.readInt(), data.readInt() != 0);
					reply.writeNoException();
					if (_result28 != null) {
						reply.writeInt(1);
						_result28.writeToParcel(reply, 1);
					} else {
						reply.writeInt(0);
					}
					return true;
				case 29:
					data.enforceInterface("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					CheckNextTitleData _result29 = getNextTitle(data.readInt(), data.readInt() != 0);
					reply.writeNoException();
					if (_result29 != null) {
						reply.writeInt(1);
						_result29.writeToParcel(reply, 1);
					} else {
						reply.writeInt(0);
					}
					return true;
				case 30:
					data.enforceInterface("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					boolean _result30 = isDownloaded(data.readInt(), data.readInt() != 0);
					reply.writeNoException();
					reply.writeInt(_result30 ? 1 : 0);
					return true;
				case 31:
					data.enforceInterface("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					long _result31 = getFileSize(data.readInt(), data.readInt() != 0);
					reply.writeNoException();
					reply.writeLong(_result31);
					return true;
				case 32:
					data.enforceInterface("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					boolean _result32 = isBookmarked(data.readInt(), data.readInt() != 0);
					reply.writeNoException();
					reply.writeInt(_result32 ? 1 : 0);
					return true;
				case 33:
					data.enforceInterface("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					String _result33 = getBookFormat(data.readInt(), data.readInt() != 0);
					reply.writeNoException();
					reply.writeString(_result33);
					return true;
				case 34:
					data.enforceInterface("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					String _result34 = getFilePath(data.readInt(), data.readInt() != 0);
					reply.writeNoException();
					reply.writeString(_result34);
					return true;
				case 35:
					data.enforceInterface("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					// There is no isNcx read here, matching Proxy.updateItemText, which writes
					// four values after the descriptor.
					boolean _result35 = updateItemText(data.readInt(), data.readInt(), data.readString(), data.readInt());
					reply.writeNoException();
					reply.writeInt(_result35 ? 1 : 0);
					return true;
				case 36:
					data.enforceInterface("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					String _result36 = getItemName(data.readInt());
					reply.writeNoException();
					reply.writeString(_result36);
					return true;
				case 37:
					data.enforceInterface("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					String _result37 = getItemId(data.readInt());
					reply.writeNoException();
					reply.writeString(_result37);
					return true;
				case 38:
					data.enforceInterface("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					BookAttribute _result38 = getBookAttribute(data.readInt());
					reply.writeNoException();
					if (_result38 != null) {
						reply.writeInt(1);
						_result38.writeToParcel(reply, 1);
					} else {
						reply.writeInt(0);
					}
					return true;
				case 39:
					data.enforceInterface("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					boolean _result39 = setFlag(data.readInt(), data.readInt(), data.readInt() != 0);
					reply.writeNoException();
					reply.writeInt(_result39 ? 1 : 0);
					return true;
				case 40:
					data.enforceInterface("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					String _result40 = getCurrentBookId();
					reply.writeNoException();
					reply.writeString(_result40);
					return true;
				case 41:
					data.enforceInterface("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					DisplayBookDetailData _result41 = getBookDetail(data.readInt(), data.readInt() != 0);
					reply.writeNoException();
					if (_result41 != null) {
						reply.writeInt(1);
						_result41.writeToParcel(reply, 1);
					} else {
						reply.writeInt(0);
					}
					return true;
				// 1598968902 is the value of IBinder.INTERFACE_TRANSACTION. The reply is only the
				// descriptor, with no enforceInterface call and no status header, so a caller can
				// ask which interface this binder implements.
				case 1598968902:
					reply.writeString("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
					return true;
				// Unknown codes go to Binder.onTransact, which handles the framework's own codes
				// and returns false for the rest.
				default:
					return super.onTransact(code, data, reply, flags);
			}
		}
	}

	/**
	 * Through a Proxy, an implementation's true or false reaches the caller as a 1 or 0 reply int.
	 */
	boolean clearFlag(int bookId, int flag, boolean isNcx) throws RemoteException;

	boolean deleteBefore(int bookId, long aTimestamp, boolean isNcx) throws RemoteException;

	int getAnnotationIndex(Annotation item, boolean isNcx) throws RemoteException;

	int getAnnotationOrder(Annotation item, boolean isNcx) throws RemoteException;

	/**
	 * A null list returned here is sent as size -1 and reaches a remote caller as null, not as an
	 * empty list.
	 */
	List<Annotation> getAnnotations(int bookId, boolean isNcx) throws RemoteException;

	List<Annotation> getAnnotationsSince(int bookId, int flag, long aTimestamp, boolean isNcx) throws RemoteException;

	List<Author> getAutherInfos(int bookId, boolean isNcx) throws RemoteException;

	List<Annotation> getBookmarks(int bookId, boolean isNcx) throws RemoteException;

	BookAttribute getBookAttribute(int bookId) throws RemoteException;

	/**
	 * Returning null is allowed: it crosses as a 0 marker, and the remote caller also receives
	 * null.
	 */
	Book getBook(int bookId, boolean isNcx) throws RemoteException;

	DisplayBookDetailData getBookDetail(int bookId, boolean isNcx) throws RemoteException;

	String getBookFormat(int bookId, boolean isNcx) throws RemoteException;

	/**
	 * A null String returned here is sent by writeString and reaches a remote caller as null.
	 */
	String getCurrentBookId() throws RemoteException;

	List<String> getDeviceBookId(int bookId, boolean isNcx) throws RemoteException;

	String getFilePath(int contentId, boolean isNcx) throws RemoteException;

	/**
	 * The long crosses without a marker, so an implementation has no separate way to signal that
	 * the size is absent.
	 */
	long getFileSize(int contentId, boolean isNcx) throws RemoteException;

	CheckNextTitleData getNextTitle(int bookId, boolean isNcx) throws RemoteException;

	CheckNextTitleData getPreviousTitle(int bookId, boolean isNcx) throws RemoteException;

	Reading getReading(int bookId, boolean isNcx) throws RemoteException;

	String getTitle(int bookId) throws RemoteException;

	List<LeftMenuThumbnail> getLeftMenuThumbnails(int bookId, boolean option, boolean isNcx) throws RemoteException;

	long getUpdateTime(int bookId, boolean isNcx) throws RemoteException;

	String getItemName(int bookId) throws RemoteException;

	String getItemId(int bookId) throws RemoteException;

	boolean hasFlag(int bookId, int flag, boolean isNcx) throws RemoteException;

	boolean hasItem(int bookId, boolean isNcx) throws RemoteException;

	boolean insertAnnotation(Annotation item, boolean isNcx) throws RemoteException;

	/**
	 * Parameter order here fixes the wire layout used by case 10; reordering the parameters
	 * requires changing both the Proxy writes and the onTransact reads.
	 */
	boolean insertBookmark(int bookId, String value, int readRate, String nav, boolean isNcx) throws RemoteException;

	boolean isBookmarked(int bookId, boolean isNcx) throws RemoteException;

	boolean isDownloaded(int contentId, boolean isNcx) throws RemoteException;

	boolean isInitialized() throws RemoteException;

	boolean isOpen() throws RemoteException;

	boolean removeAnnotation(Annotation item, boolean isNcx) throws RemoteException;

	boolean removeBookmark(int bookId, boolean isNcx) throws RemoteException;

	boolean resetFlag(int bookId, int flag, boolean isNcx) throws RemoteException;

	boolean saveReading(Reading item, boolean isNcx) throws RemoteException;

	boolean saveScrollRatio(int bookId, double ratio, boolean isNcx) throws RemoteException;

	boolean setFlag(int bookId, int flag, boolean isNcx) throws RemoteException;

	boolean setTimestamp(int bookId, long aTimestamp, boolean isNcx) throws RemoteException;

	boolean updateAnnotation(Annotation item, boolean isNcx) throws RemoteException;

	/**
	 * Unlike most methods, this one takes no isNcx flag, so neither the Proxy nor case 35 sends or
	 * reads one.
	 */
	boolean updateItemText(int contentId, int readRate, String nav, int readPosition) throws RemoteException;
}
