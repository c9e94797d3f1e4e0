/*
 * Immutable coverage settings: the run flag, the flows and files to ignore, and a server timeout.
 */
package org.mule.munit;

import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class Coverage {

    private final boolean runCoverage;
    private final Set<String> ignoreFlows;
    private final Set<String> ignoreFiles;
    private final Integer serverTimeout;
}
