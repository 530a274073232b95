/*
 * Holds an integer state starting at 1; isActive and isAttached apply the same test, so the two
 * always agree and a new instance reports neither.
 */
package com.valronia.base.state;

public class PageState implements Attachable {

    private int state = 1;

    public PageState(){}

    public void setState(int state) {
        this.state = state;
    }

    // states 1 and 8 count as inactive
    public boolean isActive() {
        if (state == 1 || state == 8) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isAttached() {
        if (state == 1 || state == 8) {
            return false;
        }
        return true;
    }
}
