/*
 * Gesture-arena competition rule whose blocks check returns false for every pair of gestures, so
 * this rule never blocks a gesture.
 */
package jp.co.sydatra.base.ebook.library.shelf.render;

import app.gesture.Gesture;
import app.gesture.GestureArena;

public final class NoOpGestureFilter implements GestureArena.CompetitionRule {
    public final BookView owner;

    public NoOpGestureFilter(BookView owner) {
        this.owner = owner;
    }

    @Override
    public boolean blocks(Gesture gesture, Gesture out) {
        return false;
    }
}
