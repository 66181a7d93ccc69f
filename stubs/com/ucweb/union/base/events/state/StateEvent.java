// Stand-in for the UC ads SDK's state event: a state change addressed to one target.
package com.ucweb.union.base.events.state;

public class StateEvent {
    private final Object target;
    public final int state;
    public final int arg;

    public StateEvent(Object target, int state, int arg) {
        this.target = target;
        this.state = state;
        this.arg = arg;
    }

    public boolean isFor(Object object) {
        return target == object;
    }
}
