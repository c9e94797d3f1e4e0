/*
 * Immutable debugger port, lock id and lock tries that a RunConfiguration carries.
 */
package org.mule.munit.remote.api.configuration;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class DebuggerConfiguration {

    private final Integer port;
    private final String lockId;
    private final Integer lockTries;
}
