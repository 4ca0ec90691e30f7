/*
 * Wraps the IDataStore binder of the DataStore service behind one method per query. bindService
 * starts and binds the service through a ViewerServiceConnection, and queries read the service
 * field that setService fills; until it is set, each query returns its default. Every query has
 * the same shape: with a null listener it calls the matching IDataStore method directly, and
 * otherwise it builds a SequentialTask on the DB executor and starts it with execute2. The remote
 * method each query calls is named inside it and can differ from the query's own name.
 */
package jp.co.sydatra.base.ebook.database.remote;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import java.util.List;

import jp.co.sydatra.base.ebook.task.ResultListener;
import jp.co.sydatra.base.ebook.task.ViewerTurning;
import jp.co.sydatra.base.ebook.datastore.aidl.IDataStore;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.DisplayBookDetailData;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.Annotation;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.CheckNextTitleData;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.Reading;
import jp.co.sydatra.base.ebook.hybookdb.datastore.DataStore;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * Client of the DataStore service. Each query runs synchronously when no listener is given;
 * otherwise it is run as a task, the listener receives the result and the default value is returned.
 */
public class DataStoreClient {

    /**
     * Null until setService stores a binder; every query tests it first, so calls made before then
     * return their defaults.
     */
    public IDataStore service;
    /**
     * Rebuilt on every bindService and kept after unbindService, so stopService can still be sent
     * with it.
     */
    public Intent serviceIntent = null;
    /**
     * Created once per bind cycle; unbindService clears it so that the next bindService wraps the
     * new callback.
     */
    public ServiceConnection connection = null;

    /**
     * May be called again while bound: the intent is recreated but an existing connection is
     * reused, so the conn passed on a later call is ignored until unbindService runs.
     */
    public void bindService(Context context, ServiceConnection conn) {
        serviceIntent = new Intent(context, DataStore.class);
        if (null == connection) {
            connection = new ViewerServiceConnection(this, conn);
        }
        // BIND_AUTO_CREATE lets this bind start the service if it is not already running.
        context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * A second call skips the unbind because connection is then null, but it still sends
     * stopService whenever an intent was built.
     */
    public void unbindService(Context context) {
        if (null != connection) {
            context.unbindService(connection);
            connection = null;
        }
        if (null != serviceIntent) {
            context.stopService(serviceIntent);
        }
    }

    /**
     * Asks hasItem for the product in the given reader mode; false means no, no service yet, a
     * swallowed RemoteException, or that the answer will go to the listener.
     */
    public boolean setState(final int productId, final boolean readerMode, final ResultListener<Boolean> listener) {
        if (null != service) {
            try {
                if (listener == null) {
                    return service.hasItem(productId, readerMode);
                }
                // With a listener, the task gets this client and the raw arguments, and the method
                // falls through to return false without waiting.
                BookSyncTask task = new BookSyncTask(this, SequentialTask.ExecutorType.DB, productId, readerMode, listener);
                task.execute2();
            } catch (RemoteException ex) {
            }
        }
        // Shared default for a missing service, a swallowed RemoteException and the listener path.
        return false;
    }

    /**
     * The synchronous answer comes from isBookmarked; the defaults are as in setState.
     */
    public boolean updateEnabled(final int productId, final boolean readerMode, final ResultListener<Boolean> listener) {
        if (null != service) {
            try {
                if (listener == null) {
                    return service.isBookmarked(productId, readerMode);
                }
                BooleanQueryTask task = new BooleanQueryTask(this, SequentialTask.ExecutorType.DB, productId, readerMode, listener);
                task.execute2();
            } catch (RemoteException ex) {
            }
        }
        return false;
    }

    /**
     * Returns getReading's record, or null for no service, a RemoteException or the listener path,
     * so null alone does not mean the record is absent.
     */
    public Reading getReading(final int productId, final boolean readerMode, final ResultListener<Object> listener) {
        if (null != service) {
            try {
                if (listener == null) {
                    return service.getReading(productId, readerMode);
                }
                ObjectQueryTask task = new ObjectQueryTask(this, SequentialTask.ExecutorType.DB, productId, readerMode, listener);
                task.execute2();
            } catch (RemoteException ex) {
            }
        }
        return null;
    }

    /**
     * The synchronous path returns getDeviceBookId's list; the task built for the listener is a
     * PurchaseCheckTask.
     */
    public List<String> getStringList(final int productId, final boolean readerMode, final ResultListener<Object> listener) {
        if (null != service) {
            try {
                if (listener == null) {
                    return service.getDeviceBookId(productId, readerMode);
                }
                PurchaseCheckTask task = new PurchaseCheckTask(this, SequentialTask.ExecutorType.DB, productId, readerMode, listener);
                task.execute2();
            } catch (RemoteException ex) {
            }
        }
        return null;
    }

    /**
     * Takes no reader mode: getItemId is asked with the product id alone.
     */
    public String lookupItemId(final int productId, final ResultListener<String> listener) {
        if (null != service) {
            try {
                if (listener == null) {
                    return service.getItemId(productId);
                }
                ItemIdTask task = new ItemIdTask(this, SequentialTask.ExecutorType.DB, productId, listener);
                task.execute2();
            } catch (RemoteException ex) {
            }
        }
        return null;
    }

    /**
     * Same shape as lookupItemId, but calls getItemName.
     */
    public String getItemName(final int productId, final ResultListener<String> listener) {
        if (null != service) {
            try {
                if (listener == null) {
                    return service.getItemName(productId);
                }
                ItemIdLoadTask task = new ItemIdLoadTask(this, SequentialTask.ExecutorType.DB, productId, listener);
                task.execute2();
            } catch (RemoteException ex) {
            }
        }
        return null;
    }

    /**
     * On the listener path, BookTask repeats this getBook call with index = productId and flag =
     * readerMode, then reports the Book or null.
     */
    public Book getBook(final int productId, final boolean readerMode, ResultListener<Object> listener) {
        if (null != service) {
            try {
                if (listener == null) {
                    return service.getBook(productId, readerMode);
                }
                BookTask task = new BookTask(this, SequentialTask.ExecutorType.DB, productId, readerMode, listener);
                task.execute2();
            } catch (RemoteException ex) {
            }
        }
        return null;
    }

    /**
     * Returns the service's getFilePath result for the product.
     */
    public String getItemTitle(final int productId, final boolean readerMode, ResultListener<String> listener) {
        if (null != service) {
            try {
                if (listener == null) {
                    return service.getFilePath(productId, readerMode);
                }
                StringQueryTask task = new StringQueryTask(this, SequentialTask.ExecutorType.DB, productId, readerMode, listener);
                task.execute2();
            } catch (RemoteException ex) {
            }
        }
        return null;
    }

    /**
     * The synchronous path calls getNextTitle; the listener path uses an AnnotationListLoadTask.
     */
    public CheckNextTitleData getNextTitle(final int productId, final boolean readerMode, ResultListener<Object> listener) {
        if (null != service) {
            try {
                if (listener == null) {
                    return service.getNextTitle(productId, readerMode);
                }
                AnnotationListLoadTask task = new AnnotationListLoadTask(this, SequentialTask.ExecutorType.DB, productId, readerMode, listener);
                task.execute2();
            } catch (RemoteException ex) {
            }
        }
        return null;
    }

    /**
     * Mirrors getNextTitle, using getPreviousTitle and a ReadingInfoLoadTask.
     */
    public CheckNextTitleData getPreviousTitle(final int productId, final boolean readerMode, ResultListener<Object> listener) {
        if (null != service) {
            try {
                if (listener == null) {
                    return service.getPreviousTitle(productId, readerMode);
                }
                ReadingInfoLoadTask task = new ReadingInfoLoadTask(this, SequentialTask.ExecutorType.DB, productId, readerMode, listener);
                task.execute2();
            } catch (RemoteException ex) {
            }
        }
        return null;
    }

    /**
     * Returns getBookDetail's DisplayBookDetailData, or null in the usual default cases.
     */
    public DisplayBookDetailData getBookDetail(final int productId, final boolean readerMode, ResultListener<DisplayBookDetailData> listener) {
        if (null != service) {
            try {
                if (listener == null) {
                    return service.getBookDetail(productId, readerMode);
                }
                BookDetailTask task = new BookDetailTask(this, SequentialTask.ExecutorType.DB, productId, readerMode, listener);
                task.execute2();
            } catch (RemoteException ex) {
            }
        }
        return null;
    }

    /**
     * isBookmark is passed to getAnnotations unchanged; null covers both failure and the listener
     * path.
     */
    public List<Annotation> getAnnotations(final int productId, final boolean isBookmark, ResultListener<Object> listener) {
        if (null != service) {
            try {
                if (listener == null) {
                    return service.getAnnotations(productId, isBookmark);
                }
                ObjectListTask task = new ObjectListTask(this, SequentialTask.ExecutorType.DB, productId, isBookmark, listener);
                task.execute2();
            } catch (RemoteException ex) {
            }
        }
        return null;
    }

    /**
     * Example: getAnnotationsInRange(12, 3, 1000L, true, l) builds an AnnotationRangeTask with
     * index 12, length 3, time 1000 and flag true, which later calls getAnnotationsSince(12, 3,
     * 1000, true); without l, that call is made here and its list is returned.
     */
    public List<Annotation> getAnnotationsInRange(final int productId, final int pageNumber, final long lastModified, final boolean isBookmark, ResultListener<Object> listener) {
        if (null != service) {
            try {
                if (listener == null) {
                    return service.getAnnotationsSince(productId, pageNumber, lastModified, isBookmark);
                }
                AnnotationRangeTask task = new AnnotationRangeTask(this, SequentialTask.ExecutorType.DB, productId, pageNumber, lastModified, isBookmark, listener);
                task.execute2();
            } catch (RemoteException ex) {
            }
        }
        return null;
    }

    /**
     * Returns getAnnotationOrder for the annotation. -1 is the default, so a caller that passes a
     * listener always gets -1 back and must take the real value from the listener.
     */
    public int getAnnotationCount(final Annotation annotation, final boolean isBookmark, ResultListener<Integer> listener) {
        if (null != service) {
            try {
                if (listener == null) {
                    return service.getAnnotationOrder(annotation, isBookmark);
                }
                BookmarkBaseSaveTask task = new BookmarkBaseSaveTask(this, SequentialTask.ExecutorType.DB, annotation, isBookmark, listener);
                task.execute2();
            } catch (RemoteException ex) {
            }
        }
        return -1;
    }

    /**
     * The synchronous result is getAnnotationIndex; -1 marks no service, an error or the listener
     * path.
     */
    public int saveAnnotationId(final Annotation annotation, final boolean isBookmark, ResultListener<Integer> listener) {
        if (null != service) {
            try {
                if (listener == null) {
                    return service.getAnnotationIndex(annotation, isBookmark);
                }
                AnnotationBaseSaveTask task = new AnnotationBaseSaveTask(this, SequentialTask.ExecutorType.DB, annotation, isBookmark, listener);
                task.execute2();
            } catch (RemoteException ex) {
            }
        }
        return -1;
    }

    /**
     * Needs no arguments: getCurrentBookId answers directly, and NoArgStringTask is given only
     * this client and the listener.
     */
    public String getCurrentId(ResultListener<String> listener) {
        if (null != service) {
            try {
                if (listener == null) {
                    return service.getCurrentBookId();
                }
                NoArgStringTask task = new NoArgStringTask(this, SequentialTask.ExecutorType.DB, listener);
                task.execute2();
            } catch (RemoteException ex) {
            }
        }
        return null;
    }

    /**
     * 0L is returned for no service, an error or the listener path, and LongResultTask also
     * reports 0L after a RemoteException, so a zero update time cannot be told apart from a
     * failure by its value alone.
     */
    public long getLongValue(final int productId, final boolean readerMode, final ResultListener<Object> listener) {
        if (null != service) {
            try {
                if (listener == null) {
                    return service.getUpdateTime(productId, readerMode);
                }
                LongResultTask task = new LongResultTask(this, SequentialTask.ExecutorType.DB, productId, readerMode, listener);
                task.execute2();
            } catch (RemoteException ex) {
            }
        }
        return 0L;
    }

    /**
     * The synchronous path inserts the annotation via insertAnnotation and returns its boolean
     * result.
     */
    public boolean saveAnnotation(final Annotation annotation, final boolean isBookmark, final ResultListener<Boolean> listener) {
        if (null != service) {
            try {
                if (listener == null) {
                    return service.insertAnnotation(annotation, isBookmark);
                }
                AnnotationAddTask task = new AnnotationAddTask(this, SequentialTask.ExecutorType.DB, annotation, isBookmark, listener);
                task.execute2();
            } catch (RemoteException ex) {
            }
        }
        return false;
    }

    /**
     * All four values go to updateItemText in the same order; with a listener they are handed to
     * an EvaluationSaveTask instead.
     */
    public boolean updateItemText(final int id, final int evaluation, final String description, final int type, final ResultListener<Boolean> listener) {
        if (null != service) {
            try {
                if (listener == null) {
                    return service.updateItemText(id, evaluation, description, type);
                }
                EvaluationSaveTask task = new EvaluationSaveTask(this, SequentialTask.ExecutorType.DB, id, evaluation, description, type, listener);
                task.execute2();
            } catch (RemoteException ex) {
            }
        }
        return false;
    }

    /**
     * Calls resetFlag with the product, the flag value and the reader mode.
     */
    public boolean setPageFlag(final int productId, final int flag, final boolean readerMode, final ResultListener<Boolean> listener) {
        if (null != service) {
            try {
                if (listener == null) {
                    return service.resetFlag(productId, flag, readerMode);
                }
                ThemeUpdateTask task = new ThemeUpdateTask(this, SequentialTask.ExecutorType.DB, productId, flag, readerMode, listener);
                task.execute2();
            } catch (RemoteException ex) {
            }
        }
        return false;
    }

    /**
     * Overload with an int flag that calls the service's setFlag; the two-argument setFlag below
     * calls removeBookmark instead.
     */
    public boolean setFlag(final int productId, final int flag, final boolean readerMode, final ResultListener<Boolean> listener) {
        if (null != service) {
            try {
                if (listener == null) {
                    return service.setFlag(productId, flag, readerMode);
                }
                IntIntBooleanQueryTask task = new IntIntBooleanQueryTask(this, SequentialTask.ExecutorType.DB, productId, flag, readerMode, listener);
                task.execute2();
            } catch (RemoteException ex) {
            }
        }
        return false;
    }

    /**
     * turning is read with getValue only on the synchronous path, so it must be non-null there,
     * because a NullPointerException is not caught by the RemoteException handler; the task
     * receives the ViewerTurning object itself.
     */
    public boolean setTypeFlag(final int productId, final ViewerTurning turning, final boolean readerMode, final ResultListener<Boolean> listener) {
        if (null != service) {
            try {
                if (listener == null) {
                    return service.hasFlag(productId, turning.getValue(), readerMode);
                }
                LastTurningUpdateTask task = new LastTurningUpdateTask(this, SequentialTask.ExecutorType.DB, productId, turning, readerMode, listener);
                task.execute2();
            } catch (RemoteException ex) {
            }
        }
        return false;
    }

    /**
     * Passes the long timestamp to setTimestamp.
     */
    public boolean setBookFlag(final int productId, final long timestamp, final boolean readerMode, final ResultListener<Boolean> listener) {
        if (null != service) {
            try {
                if (listener == null) {
                    return service.setTimestamp(productId, timestamp, readerMode);
                }
                LastDateTimeUpdateTask task = new LastDateTimeUpdateTask(this, SequentialTask.ExecutorType.DB, productId, timestamp, readerMode, listener);
                task.execute2();
            } catch (RemoteException ex) {
            }
        }
        return false;
    }

    /**
     * The synchronous path calls deleteBefore with the timestamp and returns the service's answer;
     * the usual cases return false.
     */
    public boolean setTimeFlag(final int productId, final long timestamp, final boolean readerMode, final ResultListener<Boolean> listener) {
        if (null != service) {
            try {
                if (listener == null) {
                    return service.deleteBefore(productId, timestamp, readerMode);
                }
                LastIndexUpdateTask task = new LastIndexUpdateTask(this, SequentialTask.ExecutorType.DB, productId, timestamp, readerMode, listener);
                task.execute2();
            } catch (RemoteException ex) {
            }
        }
        return false;
    }

    /**
     * scrollRatio is sent to saveScrollRatio unchanged as a double.
     */
    public boolean saveProgress(final int productId, final double scrollRatio, final boolean readerMode, final ResultListener<Boolean> listener) {
        if (null != service) {
            try {
                if (listener == null) {
                    return service.saveScrollRatio(productId, scrollRatio, readerMode);
                }
                FontSizeUpdateTask task = new FontSizeUpdateTask(this, SequentialTask.ExecutorType.DB, productId, scrollRatio, readerMode, listener);
                task.execute2();
            } catch (RemoteException ex) {
            }
        }
        return false;
    }

    /**
     * Calls clearFlag for the given flag value.
     */
    public boolean setIntFlag(final int productId, final int flag, final boolean readerMode, final ResultListener<Boolean> listener) {
        if (null != service) {
            try {
                if (listener == null) {
                    return service.clearFlag(productId, flag, readerMode);
                }
                LineSpaceUpdateTask task = new LineSpaceUpdateTask(this, SequentialTask.ExecutorType.DB, productId, flag, readerMode, listener);
                task.execute2();
            } catch (RemoteException ex) {
            }
        }
        return false;
    }

    /**
     * Chosen over the three-argument setFlag by its argument count; id goes to removeBookmark
     * together with the reader mode.
     */
    public boolean setFlag(final int id, final boolean readerMode, final ResultListener<Boolean> listener) {
        if (null != service) {
            try {
                if (listener == null) {
                    return service.removeBookmark(id, readerMode);
                }
                AnnotationRemoveTask task = new AnnotationRemoveTask(this, SequentialTask.ExecutorType.DB, id, readerMode, listener);
                task.execute2();
            } catch (RemoteException ex) {
            }
        }
        return false;
    }

    /**
     * Static accessor the task classes use to reach the binder at the moment they run; it returns
     * the field as is, null included.
     */
    public static IDataStore getService(DataStoreClient client) {
        return client.service;
    }

    /**
     * Returns the stored binder so it can be assigned and used in one expression.
     */
    public static IDataStore setService(DataStoreClient client, IDataStore service) {
        client.service = service;
        return service;
    }

}
