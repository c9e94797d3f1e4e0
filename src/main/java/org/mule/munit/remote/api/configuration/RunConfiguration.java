/*
 * Immutable run setup: token, container, coverage and debugger settings; each stays null unless it
 * is set on the builder.
 */
package org.mule.munit.remote.api.configuration;

import lombok.Builder;
import lombok.Getter;

@Getter
@Builder(setterPrefix = "with")
public class RunConfiguration {

    private final String runToken;
    private final ContainerConfiguration containerConfiguration;
    private final CoverageConfiguration coverageConfiguration;
    private final DebuggerConfiguration debuggerConfiguration;

    /**
     * The public constructor lets other packages, such as the factory, create this builder
     * directly.
     */
    public static class RunConfigurationBuilder {

        public RunConfigurationBuilder() {
        }
    }
}
