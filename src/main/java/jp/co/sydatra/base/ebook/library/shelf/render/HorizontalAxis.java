/*
 * Maps the flow axis onto index 0 of a three-element position vector and leaves y and z unchanged.
 */
package jp.co.sydatra.base.ebook.library.shelf.render;

/**
 * Axis implementation for flowing elements horizontally.
 */
public final class HorizontalAxis implements FlowLayout.Axis
{

  @Override
  public float getCoordinate(float[] vector)
  {
    return vector[0];
  }

  @Override
  public float[] withCoordinate(float[] dst, float[] baseVector, float coordinate)
  {
    // Index 0 is never read back, so dst may be the same array as baseVector.
    dst[0] = coordinate;
    dst[1] = baseVector[1];
    dst[2] = baseVector[2];
    return dst;
  }

}
