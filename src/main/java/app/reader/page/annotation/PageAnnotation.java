/*
 * Annotation model: a scale and indexed parts, each part an origin point plus shapes that carry a
 * type and a list of points.
 */
package app.reader.page.annotation;

import android.graphics.PointF;

import jp.co.sydatra.ebook.core.common.data.HBAnnotation;

public interface PageAnnotation extends HBAnnotation {
  float getScale();

  int getPartCount();

  PageAnnotation.AnnotationPart getPart(int partIndex);

  public interface AnnotationPart {
    PointF getOrigin();

    PageAnnotation.AnnotationShape[] getShapes();
  }

  public interface AnnotationShape {
    int getType();

    PointF[] getPoints();
  }

}
