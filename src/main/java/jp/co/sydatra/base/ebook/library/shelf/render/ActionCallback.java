/*
 * Forwards a KineticScroller's change callbacks to the owning PageView's onScroll and ignores stop
 * notifications.
 */
package jp.co.sydatra.base.ebook.library.shelf.render;

public class ActionCallback implements KineticScroller.ScrollListener {

    public final PageView owner;

    public ActionCallback(PageView ui) {
        this.owner = ui;
    }

    @Override
    public void onChanged() {
        owner.onScroll();
    }

    @Override
    public void onStopped() {}
}
