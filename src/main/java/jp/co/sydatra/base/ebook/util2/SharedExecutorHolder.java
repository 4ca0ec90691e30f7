package jp.co.sydatra.base.ebook.util2;

import j.a.a.e_2;

public class SharedExecutorHolder{
	/**
	 * One shared instance is created at class load. The field is public and can be reassigned.
	 */
	public static e_2 sharedExecutor=new e_2();
	public static e_2 getSharedExecutor() {
		return sharedExecutor;
	}
}
