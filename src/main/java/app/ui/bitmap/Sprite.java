package app.ui.bitmap;

/**
 * Something that draws itself as one picture; BitmapSprite is one.
 */
public interface Sprite {
}
