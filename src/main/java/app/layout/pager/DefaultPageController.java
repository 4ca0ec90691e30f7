/*
 * A ContinuousPageScroller built by passing null to its superclass constructor.
 */
package app.layout.pager;

public class DefaultPageController extends ContinuousPageScroller {

    public DefaultPageController() {
        super(null);
    }
}
