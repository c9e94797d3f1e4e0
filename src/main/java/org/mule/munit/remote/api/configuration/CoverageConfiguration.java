/*
 * Immutable coverage settings, set through a Lombok builder whose methods carry the "with" prefix.
 */
package org.mule.munit.remote.api.configuration;

import java.util.Set;

import lombok.Builder;
import lombok.Getter;

@Getter
@Builder(setterPrefix = "with")
public class CoverageConfiguration {

    private final boolean shouldRunCoverage;
    private final Set<String> suitePaths;
    private final Set<String> ignoredFiles;
    private final Set<String> ignoredFlowNames;
    // The builder's default, kept when no timeout is given.
    @Builder.Default
    private final Integer coverageServerTimeout = 600000;

    /**
     * A public constructor lets code in other packages write new CoverageConfigurationBuilder();
     * Lombok adds the with-methods to this class.
     */
    public static class CoverageConfigurationBuilder {

        public CoverageConfigurationBuilder() {
        }
    }
}
