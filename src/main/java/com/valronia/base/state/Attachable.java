/*
 * Single query reporting whether an implementer currently counts as attached.
 */
package com.valronia.base.state;

public interface Attachable {

    boolean isAttached();

}
