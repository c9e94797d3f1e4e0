/*
 * Decides from coverage settings and a product name whether coverage runs.
 */
package org.mule.munit.coverage;

import lombok.AllArgsConstructor;
import org.mule.munit.Coverage;

@AllArgsConstructor
public class CoverageAuthorizator {

    private final Coverage coverage;
    private final String productName;

    // Coverage is an enterprise feature.
    public boolean shouldRunCoverage() {
        // A null coverage, a false flag, or any product name other than exactly MULE_EE gives
        // false.
        return coverage != null && coverage.isRunCoverage() && "MULE_EE".equals(productName);
    }
}
