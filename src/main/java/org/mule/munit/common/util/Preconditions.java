/*
 * Argument check that throws IllegalArgumentException carrying the given message when the
 * condition is false.
 */
package org.mule.munit.common.util;

public class Preconditions {

    public static void checkArgument(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }
}
