/*
 * A ShadowLayer that holds a SpreadLayer reference and draws nothing, because drawContent is
 * empty.
 */
package app.reader.spread;

import app.animation.Clock;
import app.drawing.layer.Layer;
import app.drawing.layer.ShadowLayer;

/**
 * 何も描画しないプレースホルダーレイヤーです。
 */
public class PlaceholderLayer extends ShadowLayer {
	public final SpreadLayer model;
	
	public PlaceholderLayer(SpreadLayer model) {
		super();

		this.model = model;
	}

	@Override
	public void drawContent(Clock clock, Layer.LayerCanvas canvas) {
	}
}
