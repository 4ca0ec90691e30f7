/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package jp.co.sydatra.base.ebook.audio;

public class EmptyMarker {
}
