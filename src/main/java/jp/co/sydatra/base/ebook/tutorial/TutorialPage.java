package jp.co.sydatra.base.ebook.tutorial;

import b.l.a.i_2;

/**
 * Every tutorial page must return its own title from getTitle.
 */
public abstract class TutorialPage extends i_2 {
	public abstract String getTitle();
}
