/*
 * Referees registered gestures that share one touch stream. Each gesture maps to the set of
 * gestures currently suppressing it; dispatchTouches feeds only gestures whose set is empty, then
 * flushes the scheduler so posted listener callbacks run before it returns. handleStateChange,
 * reached from Gesture.dispatchEvent and Gesture.end, suppresses and resets rivals when one
 * gesture begins, and on end or failure releases what that gesture held, resets it, and ends or
 * resets gestures that named it as their failure dependency. An optional CompetitionRule can veto
 * suppression.
 */
package app.gesture;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class GestureArena {
    /**
     * A LinkedHashMap, so touches and state changes visit gestures in registration order.
     */
    public final HashMap<Gesture, Contestants> contestants = new LinkedHashMap<Gesture, Contestants>();
    public CompetitionRule rule;

    private static class Contestants {
        public HashSet<Gesture> members = new HashSet<Gesture>();
    }

    public GestureArena() {
        this(null);
    }

    public GestureArena(CompetitionRule rule) {
        this.rule = rule;
    }

    public void setRule(CompetitionRule rule) {
        this.rule = rule;
    }

    public void register(Gesture gesture) {
        // Registering again replaces the entry with an empty set, so the gesture stops being
        // suppressed.
        contestants.put(gesture, new Contestants());
        gesture.setArena(this);
    }

    /**
     * A gesture that is reset no longer suppresses the others.
     */
    private void releaseSuppressedBy(Gesture g) {
        for (Contestants c : contestants.values()) {
            c.members.remove(g);
        }
    }

    public void dispatchTouches(MotionPointer pointer, Collection<MotionPointer> touches) {
        for (Iterator<Map.Entry<Gesture, Contestants>> i = contestants.entrySet().iterator(); i.hasNext(); ) {
            Map.Entry<Gesture, Contestants> entry = i.next();
            if (entry.getValue().members.isEmpty()) {
                entry.getKey().processTouches(pointer, touches);
            }
        }

        // Runs the notifications posted while processing these touches now, instead of waiting for
        // the main Handler.
        MainThread.defaultScheduler.flush();
    }

    public void handleStateChange(Gesture gesture, Gesture.GestureEvent event) {
        Contestants c = contestants.get(gesture);
        if (c == null) {
            // Unregistered gestures should be ignored.
            return;
        }

        boolean ended = false;
        switch (event.getState()) {
            case Began:
                if (rule != null) {
                    for (Iterator<Map.Entry<Gesture, Contestants>> i = contestants.entrySet().iterator(); i.hasNext(); ) {
                        Map.Entry<Gesture, Contestants> entry = i.next();
                        Gesture g = entry.getKey();
                        if (g == gesture) continue;
                        // For each rival that the beginning gesture can start with, that can
                        // coexist with it, and that the rule blocks in neither direction, the
                        // beginning gesture joins the rival's suppressor set, the rival frees
                        // whatever it was suppressing, and the rival is reset.
                        if (gesture.canStartWith(g) && g.canCoexistWith(gesture)
                                && !rule.blocks(g, gesture) && !rule.blocks(gesture, g)) {
                            entry.getValue().members.add(gesture);
                            releaseSuppressedBy(g);
                            g.reset();
                        }
                    }
                } else {
                    // With no rule, only the two gestures' own checks decide.
                    for (Iterator<Map.Entry<Gesture, Contestants>> i = contestants.entrySet().iterator(); i.hasNext(); ) {
                        Map.Entry<Gesture, Contestants> entry = i.next();
                        Gesture g = entry.getKey();
                        if (g == gesture) continue;
                        if (gesture.canStartWith(g) && g.canCoexistWith(gesture)) {
                            entry.getValue().members.add(gesture);
                            releaseSuppressedBy(g);
                            g.reset();
                        }
                    }
                }
                break;

            case Ended:
                // Falls through into the Failed case and shares its loop; this flag alone tells
                // the two outcomes apart.
                ended = true;
            case Failed:
                for (Iterator<Map.Entry<Gesture, Contestants>> i = contestants.entrySet().iterator(); i.hasNext(); ) {
                    Map.Entry<Gesture, Contestants> entry = i.next();
                    Contestants others = entry.getValue();
                    others.members.remove(gesture);
                    Gesture g = entry.getKey();
                    // A dependent whose dependency ended is reset, dropping its queued events; if
                    // the dependency failed, the dependent's end() releases them to listener and
                    // arena.
                    if (g.getFailureDependency() == gesture) {
                        if (ended) {
                            g.reset();
                        } else {
                            g.end();
                        }
                    }
                }
                // The finished gesture returns to its initial state with an empty queue, ready for
                // the next touch sequence.
                gesture.reset();
                break;
        }
    }

    public interface CompetitionRule {
        boolean blocks(Gesture a, Gesture b);
    }
}
