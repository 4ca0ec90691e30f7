/*
 * Pooled timing settings (start time, duration, interpolator and repeat flag) kept in per-thread
 * stacks. create takes an instance from the shared pool, or makes one, and resets it to defaults.
 * obtain and createForThread put instances on the calling thread's list. release pops them back to
 * the pool and returns the list itself once it is empty. Both pools are guarded by locking on the
 * pool list.
 */
package app.layer;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import java.util.LinkedList;

public final class Tween 
{
	public static final LinkedList<Tween> pool = new LinkedList<Tween>();
	public static final Interpolator defaultInterpolator = new AccelerateDecelerateInterpolator();
	public static final ThreadLocal<LinkedList<Tween>> threadPool = new ThreadLocalPool();
	
	public Interpolator interpolator;
	public long startTime = AnimationUtils.currentAnimationTimeMillis();
	public long duration = 250;
	public boolean repeating = true;
	
	public static void release() 
	{
		// Pops only the newest tween; once the list is empty it goes back to ListPool and the
		// thread-local is cleared, so the next get draws a fresh list.
		LinkedList<Tween> list = threadPool.get();
		if (!list.isEmpty()) 
		{
			Tween left = list.removeLast();
			left.recycleSelf();
		}
		if (list.isEmpty()) 
		{
			ListPool.release(list);
			threadPool.remove();
		}
	}
	
	public static void clearThread() 
	{
		LinkedList<Tween> list = threadPool.get();
		ListPool.release(list);
		threadPool.remove();
	}
	
	public static Tween fromPool() {
		synchronized (pool) {
			return pool.isEmpty() ? new Tween() : pool.poll();	
		}
	}

	/**
	 * Returns the thread's newest tween and creates one only when the list is empty, so repeated
	 * calls share one instance.
	 */
	public static Tween obtain() {
		LinkedList<Tween> list = threadPool.get();
		if (list.isEmpty()) {
			list.add(Tween.create());
		}
		
		return list.getLast();
	}
	
	public static Tween createForThread() {
		LinkedList<Tween> list = threadPool.get();
		list.add(Tween.create());
		
		return list.getLast();
	}
	
	public static Tween create() {
		Tween tween = fromPool();
		tween.startTime = AnimationUtils.currentAnimationTimeMillis();
		tween.duration = 250;
		tween.interpolator = defaultInterpolator;
		tween.repeating = true;
		return tween;
	}
	
	public static void recycle(Tween tween) {
		tween.recycleSelf();
	}

	public final void recycleSelf() {
		// Only the interpolator is cleared; the other fields are reset when create hands the
		// instance out again.
		interpolator = null;
		synchronized (pool) {
			pool.offer(this);
		}
	}
	
	public long getDuration() {
		return duration;
	}
	
	public Interpolator getInterpolator() {
		return interpolator;
	}
	
	public long getStartTime() {
		return startTime;
	}
	
	public boolean isRepeating() {
		return repeating;
	}
	
	public void setRepeating(boolean value) {
		repeating = value;
	}
	
	public void setInterpolator(Interpolator value) {
		interpolator = value;
	}
	
	static final class ListPool 
	{
		public static final LinkedList<LinkedList<Tween>> pool = new LinkedList<LinkedList<Tween>>();
		
		public static LinkedList<Tween> acquire() 
		{
			synchronized (pool) 
			{
				return pool.isEmpty() ? new LinkedList<Tween>() : pool.poll();	
			}
		}
		
		public static void release(LinkedList<Tween> list) 
		{
			while (!list.isEmpty()) Tween.recycle(list.remove());
			
			synchronized (pool) 
			{
				pool.offer(list);
			}
		}
	}
}
