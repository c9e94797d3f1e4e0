/*
 * Parses a colon-separated debugger setting into an immutable value object; a null input gives an
 * instance with the flag false and every other field null.
 */
package org.mule.munit.plugin.maven.runner.model;

import lombok.AllArgsConstructor;
import lombok.Getter;
import org.mule.munit.common.util.Preconditions;

@Getter
@AllArgsConstructor
public class Debugger {

    private final Boolean addDebugger;
    private final String debuggerVersion;
    private final Integer debuggerPort;
    private final String lockId;
    private final Integer lockTries;

    // Null asks for no debugger.
    public static Debugger fromString(String debugger) {
        if (debugger == null) {
            return new Debugger(false, null, null, null, null);
        }
        // The full match means split yields exactly four non-empty parts, two of them digits, so
        // "2.0.1:8888:lock:5" gives version 2.0.1, port 8888, lock id lock and 5 tries; digits too
        // long for an int still throw NumberFormatException.
        Preconditions.checkArgument(debugger.matches("[^:]+:\\d+:[^:]+:\\d+"),
                                    "The debugger must be version:port:lockId:lockTries");
        String[] parts = debugger.split(":");
        return new Debugger(true, parts[0], Integer.valueOf(parts[1]), parts[2], Integer.valueOf(parts[3]));
    }
}
