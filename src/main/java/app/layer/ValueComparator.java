/*
 * Orders layer nodes by the ascending third element of the array Layer.positionOf returns for each
 * node's value.
 */
package app.layer;

import java.util.Comparator;

public final class ValueComparator implements Comparator<Layer.LinkNode<Layer>> 
{
	@Override
	public int compare(Layer.LinkNode<Layer> lhs, Layer.LinkNode<Layer> rhs) 
	{
		return Float.compare(Layer.positionOf(lhs.value)[2],
				Layer.positionOf(rhs.value)[2]);
	}
}
