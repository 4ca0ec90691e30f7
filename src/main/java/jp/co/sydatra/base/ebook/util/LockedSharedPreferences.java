/*
 * Wraps a SharedPreferences file so that holders in this process and in other processes take
 * turns. The constructor takes a process-wide ReentrantLock and an exclusive lock on a companion
 * ".lock" file, and releaseLock frees both. If the file lock cannot be taken, the in-process lock
 * is dropped at once and the preferences are still opened without a lock. Reads go straight to the
 * wrapped preferences, and edit returns the wrapped editor, so writes are not serialized by the
 * synchronized getters.
 */
package jp.co.sydatra.base.ebook.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

public class LockedSharedPreferences implements SharedPreferences{
	/**
	 * Shared by every instance in the process; a constructor on another thread blocks until the
	 * holding instance releases it.
	 */
	public static final ReentrantLock lock=new ReentrantLock();


	public final SharedPreferences prefs;

	public FileOutputStream lockStream;
	public FileLock fileLock;


	public LockedSharedPreferences(Context context,String name,int mode)
	throws PackageManager.NameNotFoundException {
		// Taken first so other threads in this process wait here; a second instance built on the
		// same thread re-enters it and then meets the OverlappingFileLockException caught below.
		lock.lock();

		File lockFile=context.getFileStreamPath(name+".lock");
		try{
			if(!lockFile.exists()){
				lockFile.createNewFile();
			}

			lockStream=context.openFileOutput(name+".lock",0);
			// Blocks until no other process holds the lock file.
			java.nio.channels.FileLock l=lockStream.getChannel().lock();
			fileLock=l;
		}catch(IOException ex){
			HyBookLogger.logError(LockedSharedPreferences.class,ex);
		}catch(OverlappingFileLockException ex){
			HyBookLogger.logError(LockedSharedPreferences.class,ex);
		}
		// Without the file lock the instance guards nothing, so the in-process hold is given back;
		// releaseLock then only closes the stream.
		if(fileLock==null){
			if(lock.getHoldCount()>0){
				lock.unlock();
			}
		}
		// Opened whether or not locking succeeded.
		prefs=context.getSharedPreferences(name,mode);
	}

	/**
	 * Call from the constructing thread: ReentrantLock holds belong to a thread, so getHoldCount
	 * is 0 on any other thread and the in-process lock stays held.
	 */
	public void releaseLock(){
		try{
			if(fileLock!=null){
				fileLock.release();
				fileLock=null;
				// Released only together with a held file lock, matching the constructor, which
				// keeps the in-process lock only when the file lock was taken.
				if(lock.getHoldCount()>0){
					lock.unlock();
				}
			}
		}catch(IOException ex){
			HyBookLogger.logError(LockedSharedPreferences.class,ex);
		}

		try{
			if(lockStream!=null){
				lockStream.close();
				lockStream=null;
			}
		}catch(IOException ex){
			HyBookLogger.logError(LockedSharedPreferences.class,ex);
		}

	}

	@Override
	public void finalize() throws Throwable {
		// Nulling both fields in releaseLock makes this second release harmless after an explicit
		// one.
		releaseLock();
		super.finalize();
	}

	@Override
	public synchronized boolean contains(String key) {
		return prefs.contains(key);
	}

	@Override
	public Editor edit() {
		return prefs.edit();
	}

	@Override
	public synchronized Map<String, ?> getAll() {
		return prefs.getAll();
	}

	@Override
	public synchronized boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	@Override
	public synchronized float getFloat(String key, float defValue) {
		return prefs.getFloat(key, defValue);
	}

	@Override
	public synchronized int getInt(String key, int defValue) {
		return prefs.getInt(key, defValue);
	}

	@Override
	public synchronized long getLong(String key, long defValue) {
		return prefs.getLong(key, defValue);
	}

	@Override
	public synchronized String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public synchronized Set<String> getStringSet(String key,
	                                             Set<String> defValues) {
		return prefs.getStringSet(key, defValues);
	}

	@Override
	public void registerOnSharedPreferenceChangeListener(
			OnSharedPreferenceChangeListener listener) {
		prefs.registerOnSharedPreferenceChangeListener(listener);
	}

	@Override
	public void unregisterOnSharedPreferenceChangeListener(
			OnSharedPreferenceChangeListener listener) {
		prefs.unregisterOnSharedPreferenceChangeListener(listener);
	}

}
