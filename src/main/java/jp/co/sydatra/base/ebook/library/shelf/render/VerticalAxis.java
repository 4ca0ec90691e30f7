/*
 * Maps the flow axis onto index 1 of a three-element position vector and leaves x and z unchanged.
 */
package jp.co.sydatra.base.ebook.library.shelf.render;

/**
 * Axis implementation for flowing elements vertically.
 */
public final class VerticalAxis implements FlowLayout.Axis
{

  @Override
  public float getCoordinate(float[] vector)
  {
    return vector[1];
  }

  @Override
  public float[] withCoordinate(float[] dst, float[] baseVector, float coordinate)
  {
    // dst may be the same array as baseVector, because index 1 is never read.
    dst[0] = baseVector[0];
    dst[1] = coordinate;
    dst[2] = baseVector[2];
    return dst;
  }

}
