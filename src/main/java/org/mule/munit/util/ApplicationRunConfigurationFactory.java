/*
 * Builds the run configuration for an MUnit application test run by taking the base factory's
 * builders and adding coverage and debugger settings to them. The constructor works out once
 * whether coverage should run and replaces a missing debugger with a default one, and the
 * overridden builder hooks later read those fields. The coverage configuration is always attached,
 * carrying the run-or-not flag. The coverage server plugin goes into the embedded container only
 * when coverage should run. The debugger configuration and debugger plugin are added only when a
 * debugger is requested and the target product is MULE_EE.
 */
package org.mule.munit.util;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.maven.execution.MavenSession;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.logging.Log;
import org.apache.maven.project.MavenProject;
import org.mule.munit.Coverage;
import org.mule.munit.common.util.Preconditions;
import org.mule.munit.coverage.CoverageAuthorizator;
import org.mule.munit.plugin.maven.runner.model.Debugger;
import org.mule.munit.plugin.maven.runner.structure.WorkingDirectoryGenerator;
import org.mule.munit.plugin.maven.runtime.Product;
import org.mule.munit.plugin.maven.runtime.TargetProduct;
import org.mule.munit.plugin.maven.util.BaseApplicationRunConfigurationFactory;
import org.mule.munit.remote.MinMuleVersionConfig;
import org.mule.munit.remote.api.configuration.ContainerConfiguration;
import org.mule.munit.remote.api.configuration.CoverageConfiguration;
import org.mule.munit.remote.api.configuration.DebuggerConfiguration;
import org.mule.munit.remote.api.configuration.EmbeddedContainerConfiguration;
import org.mule.munit.remote.api.configuration.RunConfiguration;
import org.mule.munit.remote.api.configuration.ServerPluginConfiguration;

public class ApplicationRunConfigurationFactory extends BaseApplicationRunConfigurationFactory {

    private static final Logger LOGGER = LogManager.getLogger(ApplicationRunConfigurationFactory.class);

    private final Coverage coverage;
    private final String pluginVersion;
    /**
     * Computed once from the coverage settings and the target product name, then used both as the
     * flag inside the coverage configuration and to decide whether the coverage server plugin is
     * added, so the two always agree.
     */
    private final boolean shouldRunCoverage;
    /**
     * Never null after construction, because a null argument is replaced by
     * Debugger.fromString(null), so later getAddDebugger calls need no null check.
     */
    private final Debugger debugger;
    /**
     * Passed through unchanged and not validated, so getSocketPort may return null.
     */
    private final String port;

    public ApplicationRunConfigurationFactory(Log log, String munitTest, String munitTags,
                                              Boolean skipAfterFailure,
                                              TargetProduct targetRuntime, WorkingDirectoryGenerator workingDirectoryGenerator,
                                              File munitSrcFolder, Coverage coverage,
                                              Debugger debugger, String pluginVersion, MavenProject project,
                                              MavenSession session, Boolean clearParameters, String port,
                                              String runToken,
                                              List<String> mmvs, MinMuleVersionConfig minMuleVersionConfig,
                                              String runtimeLocalDistribution) {
        super(log, project.getArtifactId(), munitTest, munitTags, skipAfterFailure, targetRuntime,
              workingDirectoryGenerator,
              munitSrcFolder, project, session, clearParameters, mmvs, minMuleVersionConfig,
              runtimeLocalDistribution);
        // Construction fails when pluginVersion is null, empty or only whitespace, since it
        // becomes the version of the coverage server plugin requested later.
        Preconditions.checkArgument(StringUtils.isNotBlank(pluginVersion), "The pluginVersion must not be null nor empty");
        this.coverage = coverage;
        this.pluginVersion = pluginVersion;
        this.shouldRunCoverage =
                new CoverageAuthorizator(coverage, targetRuntime.getProduct().name()).shouldRunCoverage();
        this.debugger = Optional.ofNullable(debugger).orElseGet(() -> Debugger.fromString(null));
        this.port = port;
        // A null runToken keeps the value already held in the inherited field instead of
        // overwriting it with null.
        this.runToken = runToken != null ? runToken : this.runToken;
    }

    @Override
    protected RunConfiguration.RunConfigurationBuilder getRunConfigurationBuilder()
            throws MojoExecutionException {
        // The base builder carries the shared run settings; only the coverage and debugger parts
        // are added here, and the debugger part may be null.
        final RunConfiguration.RunConfigurationBuilder builder = super.getRunConfigurationBuilder();
        return builder.withCoverageConfiguration(buildCoverageConfiguration(shouldRunCoverage))
                      .withDebuggerConfiguration(buildDebuggerConfiguration());

    }

    protected String getSocketPort() {
        return port;
    }

    @Override
    protected ContainerConfiguration.ContainerConfigurationBuilder getContainerConfigurationBuilder() {
        // The cast relies on the base class returning an embedded container builder; any other
        // builder type would throw ClassCastException here.
        EmbeddedContainerConfiguration.EmbeddedContainerConfigurationBuilder builder =
                (EmbeddedContainerConfiguration.EmbeddedContainerConfigurationBuilder) super.getContainerConfigurationBuilder();

        if (shouldRunCoverage) {
            final ServerPluginConfiguration coveragePluginConfiguration =
                    getCoverageServerPluginConfiguration(pluginVersion);
            builder.withServerPluginConfiguration(coveragePluginConfiguration);
        }

        // This repeats the MULE_EE check in buildDebuggerConfiguration, so a non-EE run that asks
        // for a debugger only logs, and gets neither the plugin nor a debugger configuration.
        if (this.debugger.getAddDebugger()) {
            if (getTargetProduct().getProduct() != Product.MULE_EE) {
                LOGGER.info(
                        "mule-dx-debugger requires MULE_EE product, current product: {}, the debugger plugin will not be added",
                        getTargetProduct().getProduct());
            } else {
                builder.withServerPluginConfiguration(getDebuggerPluginConfiguration(debugger.getDebuggerVersion()));
            }
        }

        return builder;
    }

    private CoverageConfiguration buildCoverageConfiguration(final Boolean shouldRunCoverage) {
        // With no coverage settings the ignore sets are empty and no timeout is passed on, leaving
        // the builder's own defaults in place.
        final Set<String> coverageIgnoreFlows = coverage != null ? coverage.getIgnoreFlows() : Collections.emptySet();
        final Set<String> coverageIgnoreFiles = coverage != null ? coverage.getIgnoreFiles() : Collections.emptySet();
        final Optional<Integer> coverageServerTimeout =
                coverage != null ? Optional.ofNullable(coverage.getServerTimeout()) : Optional.empty();

        CoverageConfiguration.CoverageConfigurationBuilder coverageConfiguration =
                new CoverageConfiguration.CoverageConfigurationBuilder()
                        .withShouldRunCoverage(shouldRunCoverage)
                        .withSuitePaths(this.locateMunitTestSuitesToRun())
                        .withIgnoredFiles(coverageIgnoreFiles)
                        .withIgnoredFlowNames(coverageIgnoreFlows);

        // The timeout is set only when coverage settings exist and carry a non-null value;
        // otherwise the builder keeps its default.
        coverageServerTimeout
                .ifPresent(coverageConfiguration::withCoverageServerTimeout);

        return coverageConfiguration.build();
    }

    /**
     * Returns null unless the product is MULE_EE and a debugger was requested; that null is handed
     * straight to withDebuggerConfiguration.
     */
    private DebuggerConfiguration buildDebuggerConfiguration() {
        // Check that mule product is EE
        if (getTargetProduct().getProduct() == Product.MULE_EE) {
            if (debugger.getAddDebugger()) {
                return new DebuggerConfiguration(debugger.getDebuggerPort(),
                                                 debugger.getLockId(),
                                                 debugger.getLockTries());
            }
        }
        return null;
    }

    /**
     * This will get the Remote Server plugin for the 'munit-coverage-plugin'
     *
     * @param coveragePluginVersion The plugin version to load on the side
     * @return A {@link ServerPluginConfiguration} generated based from the provided info
     */
    private ServerPluginConfiguration getCoverageServerPluginConfiguration(final String coveragePluginVersion) {
        // The group, artifact, classifier and type are fixed, and only the version varies, taken
        // from the constructor-checked pluginVersion.
        return new ServerPluginConfiguration.ServerPluginConfigurationBuilder()
                .withGroupId("com.mulesoft.munit.plugins")
                .withArtifactId("munit-coverage-plugin")
                .withVersion(coveragePluginVersion)
                .withClassifier("mule-server-plugin")
                .withType("jar")
                .build();
    }

    /**
     * The version comes from the debugger settings rather than pluginVersion, and the
     * mule-server-plugin classifier matches the coverage plugin, so both are loaded the same way
     * by the container.
     */
    private ServerPluginConfiguration getDebuggerPluginConfiguration(final String debuggerPluginVersion) {
        return new ServerPluginConfiguration.ServerPluginConfigurationBuilder()
                .withGroupId("com.mulesoft")
                .withArtifactId("mule-dx-mule-debugger")
                .withVersion(debuggerPluginVersion)
                .withType("jar")
                .withClassifier("mule-server-plugin")
                .build();
    }

}
