/*
 * Converts a curl's drag distance and angle into the values the curl effect draws, with a third
 * value named shuffle written into slot 0 of the same array. The result depends on which of three
 * ranges the distance falls in, each measured against the page width projected by the angle. Only
 * pageWidth is read; the layer reference is stored but not used here.
 */
package app.reader.spread;

import jp.co.sydatra.animation.layer.generic.CurlingEffectLayer;

/**
 * カール演出の計算式。
 */
public class CurlCallback implements CurlingEffectLayer.Constrainer {
	public final CurlLayer layer;
	public final float pageWidth;
	
	public CurlCallback(CurlLayer layer, float pageWidth) {
		this.layer = layer;
		this.pageWidth = pageWidth;
	}
	
	//引数: [0]=シャッフル, [1]=距離, [2]=角度
	@Override
	public void constrain(Object[] argument) {
		// Slots 1 and 2 must hold Float objects, or the casts throw; slot 0 is only written.
		// Example with pageWidth 100 and angle 0: turn is 100, so distance 50 gives shuffle 50/π ≈
		// 15.9, distance 150 gives distance 100 and shuffle (100−50)/π ≈ 15.9, and distance 250
		// gives angle 0, distance 100 and shuffle 0.
		float angle = ((Float)argument[2]).floatValue();
		float distance = ((Float)argument[1]).floatValue();
		double radians = angle;
		double cos = (float)Math.abs(Math.cos(Math.toRadians(radians)));
		double turn = this.pageWidth * cos;	//カールが始まる距離
		double value = distance;
		
		float shuffle = 0.0f;
		if (value < turn) {
			shuffle = (float)(value / Math.PI);
		} else if (value < turn + turn) {
			double sin = Math.sin(Math.toRadians(radians));
			double over = value - turn;
			double ext = over / cos;
			double r = Math.atan2(
				turn * sin - over * sin,
				turn * cos + ext * sin * sin);
			//カール直後
			double ur = Math.toDegrees(r);
			angle = (float)(Math.abs(angle) > 90.0f ? (360.0 - ur) % 360.0 - 180.0 : ur);
			//距離
			distance = (float)(this.pageWidth * Math.cos(r));
			shuffle = (float)((distance - ext) / Math.PI);
		} else {
			if (Math.abs(angle) > 90.0f) {
				angle = 180.0f;
			} else {
				angle = 0.0f;
			}
			distance = this.pageWidth;
		}
		
		argument[2] = Float.valueOf(angle);
		argument[1] = Float.valueOf(distance);
		argument[0] = Float.valueOf(shuffle);

	}

}
