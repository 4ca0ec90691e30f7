/*
 * Base fragment for the tutorial pager pages; each page supplies its own title through getTitle.
 */
package jp.co.sydatra.base.ebook.tutorial;

import androidx.fragment.app.Fragment;

public abstract class TutorialPage extends Fragment {
	public abstract String getTitle();
}
