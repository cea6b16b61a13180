// Small stand-in written for this project for the smiley-rating library, which no registry serves.
package com.hsalf.smileyrating.helper;

/**
 * Implemented by a host that can tell whether the user is currently touching a rating view.
 */
public interface TouchActiveIndicator {

    boolean isBeingTouched();
}
