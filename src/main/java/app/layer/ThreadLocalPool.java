/*
 * Gives each thread its Tween list, taken from the shared list pool on first access.
 */
package app.layer;

import java.util.LinkedList;

public final class ThreadLocalPool extends ThreadLocal<LinkedList<Tween>> 
{
	@Override
	public LinkedList<Tween> initialValue() 
	{
		return Tween.ListPool.acquire();
	}
}
