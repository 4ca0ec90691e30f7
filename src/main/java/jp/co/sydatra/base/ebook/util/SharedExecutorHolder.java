/*
 * Provides one EventBus instance, created when the class loads, shared by every caller of the
 * getter.
 */
package jp.co.sydatra.base.ebook.util;

import org.greenrobot.eventbus.EventBus;

public class SharedExecutorHolder{
	public static EventBus sharedExecutor=new EventBus();
	public static EventBus getSharedExecutor() {
		return sharedExecutor;
	}
}
