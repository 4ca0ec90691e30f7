/*
 * Decides which pairs of gesture recognizers may run at the same time: it returns true only when
 * one of the two is the sub-contents drag detector and one is its pinch detector.
 */
package app.pageview;

import gesture.recognizer.GestureManager;
import gesture.recognizer.GestureRecognizer;

public class PairMatchChecker implements GestureManager.PairPolicy {
    public final SubContentsView subContents;

    public PairMatchChecker(SubContentsView subContents) {
        this.subContents = subContents;
    }

    @Override
    public boolean mayRunTogether(GestureRecognizer first, GestureRecognizer second) {
        return ((first == SubContentsView.getDragDetector(subContents))
                || (second == SubContentsView.getDragDetector(subContents)))
                && ((first == SubContentsView.getPinchDetector(subContents))
                || (second == SubContentsView.getPinchDetector(subContents)));
    }
}
