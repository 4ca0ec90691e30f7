package jp.co.sydatra.base.ebook.ui;

import java.util.EnumSet;

/**
 * The library's top bar: which of its buttons are hidden.
 */
public class TopBar {

	public enum Button {
		MENU_ICON
	}

	private final EnumSet<Button> hidden = EnumSet.noneOf(Button.class);

	public void hide(Button button) {
		hidden.add(button);
	}

	public void show(Button button) {
		hidden.remove(button);
	}
}
