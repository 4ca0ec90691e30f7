package jp.co.sydatra.base.ebook.j.g.audio;

public class EmptyMarker {
}
