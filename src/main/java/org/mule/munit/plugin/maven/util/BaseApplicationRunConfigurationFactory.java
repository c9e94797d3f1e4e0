/*
 * Builds a RunConfiguration for an MUnit run. create() asks getRunConfigurationBuilder() for a
 * builder seeded with this instance's run token and an embedded container, then builds it. The two
 * protected builder methods are the points where subclasses can add settings before build() runs.
 * locateMunitTestSuitesToRun() lists the suite files under the source folder. The token is fixed
 * per instance, so repeated create() calls share it.
 */
package org.mule.munit.plugin.maven.util;

import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import lombok.AccessLevel;
import lombok.Getter;
import org.apache.maven.execution.MavenSession;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.logging.Log;
import org.apache.maven.project.MavenProject;
import org.codehaus.plexus.util.DirectoryScanner;
import org.mule.munit.plugin.maven.runner.structure.WorkingDirectoryGenerator;
import org.mule.munit.plugin.maven.runtime.TargetProduct;
import org.mule.munit.remote.MinMuleVersionConfig;
import org.mule.munit.remote.api.configuration.ContainerConfiguration;
import org.mule.munit.remote.api.configuration.EmbeddedContainerConfiguration;
import org.mule.munit.remote.api.configuration.RunConfiguration;

public abstract class BaseApplicationRunConfigurationFactory {

    private final String munitTest;
    @Getter(AccessLevel.PROTECTED)
    private final TargetProduct targetProduct;
    private final File munitSrcFolder;
    /**
     * A random UUID per instance; it is protected and not final, so a subclass can replace it
     * before create() reads it.
     */
    protected String runToken = UUID.randomUUID().toString();

    /**
     * Only munitTest, targetProduct and munitSrcFolder are kept; every other argument is accepted
     * and dropped.
     */
    public BaseApplicationRunConfigurationFactory(Log log, String projectName, String munitTest, String munitTags,
                                                  Boolean skipAfterFailure, TargetProduct targetProduct,
                                                  WorkingDirectoryGenerator workingDirectoryGenerator,
                                                  File munitSrcFolder, MavenProject project, MavenSession session,
                                                  Boolean clearParameters, List<String> mmvs,
                                                  MinMuleVersionConfig minMuleVersionConfig,
                                                  String runtimeLocalDistribution) {
        this.munitTest = munitTest;
        this.targetProduct = targetProduct;
        this.munitSrcFolder = munitSrcFolder;
    }

    public RunConfiguration create() throws MojoExecutionException {
        return getRunConfigurationBuilder().build();
    }

    /**
     * The container is built here, at call time, so each call gets its own container
     * configuration.
     */
    protected RunConfiguration.RunConfigurationBuilder getRunConfigurationBuilder() throws MojoExecutionException {
        return new RunConfiguration.RunConfigurationBuilder()
                .withRunToken(runToken)
                .withContainerConfiguration(getContainerConfigurationBuilder().build());
    }

    /**
     * Returns an embedded container builder that holds no server plugins yet.
     */
    protected ContainerConfiguration.ContainerConfigurationBuilder getContainerConfigurationBuilder() {
        return new EmbeddedContainerConfiguration.EmbeddedContainerConfigurationBuilder();
    }

    // The suites under munitSrcFolder, relative to it: all, or those that munitTest matches as an Ant pattern.
    protected Set<String> locateMunitTestSuitesToRun() {
        DirectoryScanner scanner = new DirectoryScanner();
        scanner.setBasedir(munitSrcFolder);
        scanner.setIncludes(new String[] {munitTest != null ? munitTest : "**/*.xml"});
        scanner.scan();
        // TreeSet sorts and drops duplicates, so a.xml comes before sub/b.xml.
        Set<String> suites = new TreeSet<>();
        for (String suite : scanner.getIncludedFiles()) {
            // Separators are normalized so paths read the same on every OS; sub\b.xml becomes
            // sub/b.xml.
            suites.add(suite.replace(File.separatorChar, '/'));
        }
        return suites;
    }
}
