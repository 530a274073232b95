/*
 * Stores an integer request state that starts at 1 and answers isActive and isAttached with one
 * identical rule, so a freshly built instance reports neither.
 */
package com.valronia.base.state;

/**
 * RequestState
 * <p>
 * Tracks the state of a request; states 1, 7, 9 and 6 count as inactive.
 */

public class RequestState implements Attachable {

    private int state = 1;

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Any value other than the four listed, including 0 or negatives, counts as active.
     */
    public boolean isActive() {
        if (state == 1
                || state == 7
                || state == 9
                || state == 6) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isAttached() {
        if (state == 1
                || state == 7
                || state == 9
                || state == 6) {
            return false;
        }
        return true;
    }
}
