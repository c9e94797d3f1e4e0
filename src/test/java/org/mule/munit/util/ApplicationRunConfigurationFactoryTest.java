/*
 * Exercises ApplicationRunConfigurationFactory against a temporary folder holding two XML suites
 * and a text file. The fields hold the inputs, and a test changes some of them before create()
 * builds a fresh factory from their current values. summary() flattens the resulting
 * RunConfiguration into one list, so each case is checked by a single assertEquals. The cases
 * cover both products, missing settings, suite filtering, the run token and rejected arguments.
 */
package org.mule.munit.util;

import static java.util.Arrays.asList;
import static java.util.Collections.emptySet;
import static java.util.Collections.singleton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.maven.project.MavenProject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.mule.munit.Coverage;
import org.mule.munit.plugin.maven.runner.model.Debugger;
import org.mule.munit.plugin.maven.runtime.Product;
import org.mule.munit.plugin.maven.runtime.TargetProduct;
import org.mule.munit.remote.api.configuration.CoverageConfiguration;
import org.mule.munit.remote.api.configuration.DebuggerConfiguration;
import org.mule.munit.remote.api.configuration.EmbeddedContainerConfiguration;
import org.mule.munit.remote.api.configuration.RunConfiguration;

public class ApplicationRunConfigurationFactoryTest {

    /**
     * The sorted relative paths the scan should find; notes.txt is absent because only XML files
     * match by default.
     */
    private static final List<String> SUITES = asList("a.xml", "sub/b.xml");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Product product = Product.MULE_EE;
    /**
     * Defaults for an enterprise run with coverage on and a timeout of 5000.
     */
    private Coverage coverage = new Coverage(true, singleton("flow"), singleton("file.xml"), 5000);
    /**
     * Version 2.0.1, port 8888, lock id lock and 5 lock tries.
     */
    private String debugger = "2.0.1:8888:lock:5";
    private String munitTest;
    private String runToken = "token";
    private String pluginVersion = "3.1.0";

    @Before
    public void writeSuites() throws Exception {
        // The sub folder must exist before newFile can create sub/b.xml in it.
        folder.newFolder("sub");
        for (String file : asList("a.xml", "sub/b.xml", "notes.txt")) {
            folder.newFile(file);
        }
    }

    /**
     * Reads the fields at call time, so changes a test makes before calling take effect.
     */
    private RunConfiguration create() throws Exception {
        return new ApplicationRunConfigurationFactory(null, munitTest, null, false, new TargetProduct(product), null,
                                                      folder.getRoot(), coverage, Debugger.fromString(debugger),
                                                      pluginVersion, new MavenProject(), null, false, null, runToken,
                                                      null, null, null).create();
    }

    // The coverage flag, suites, ignored files and flows, timeout, then the plugins and the debugger settings.
    private static List<Object> summary(RunConfiguration run) {
        CoverageConfiguration coverage = run.getCoverageConfiguration();
        DebuggerConfiguration debugger = run.getDebuggerConfiguration();
        // Turning the suite set into a list makes the comparison order-sensitive, so the sorted
        // order is checked too.
        return asList(coverage.isShouldRunCoverage(), asList(coverage.getSuitePaths().toArray()),
                      coverage.getIgnoredFiles(), coverage.getIgnoredFlowNames(), coverage.getCoverageServerTimeout(),
                      ((EmbeddedContainerConfiguration) run.getContainerConfiguration())
                              .getServerPluginConfigurations().stream()
                              .map(plugin -> plugin.getArtifactId() + ":" + plugin.getVersion())
                              .collect(Collectors.toList()),
                      debugger == null ? null
                              : asList(debugger.getPort(), debugger.getLockId(), debugger.getLockTries()));
    }

    @Test
    public void enterpriseRunCarriesCoverageAndDebugger() throws Exception {
        // Under MULE_EE with coverage on, both plugins appear; the coverage plugin takes
        // pluginVersion, and the debugger plugin takes the first part of the debugger string.
        assertEquals(asList(true, SUITES, singleton("file.xml"), singleton("flow"), 5000,
                            asList("munit-coverage-plugin:3.1.0", "mule-dx-mule-debugger:2.0.1"),
                            asList(8888, "lock", 5)), summary(create()));
    }

    @Test
    public void otherProductGetsNeitherCoverageNorDebugger() throws Exception {
        // Under MULE the settings are still passed through, but the flag is false, the plugin list
        // is empty and there are no debugger settings.
        product = Product.MULE;
        assertEquals(asList(false, SUITES, singleton("file.xml"), singleton("flow"), 5000, asList(), null),
                     summary(create()));
    }

    @Test
    public void noSettingsGiveDefaults() throws Exception {
        coverage = null;
        debugger = null;
        // With nothing set, the ignore sets come back empty and the timeout falls back to the
        // builder default of 600000.
        assertEquals(asList(false, SUITES, emptySet(), emptySet(), 600000, asList(), null), summary(create()));
    }

    @Test
    public void coverageNotAskedLeavesTheDebuggerPlugin() throws Exception {
        // With coverage off, only the coverage plugin disappears, so index 5 of the summary holds
        // just the debugger plugin.
        coverage = new Coverage(false, emptySet(), emptySet(), null);
        assertEquals(asList("mule-dx-mule-debugger:2.0.1"), summary(create()).get(5));
    }

    @Test
    public void munitTestSelectsSuites() throws Exception {
        // The pattern is matched against paths relative to the folder root, so the top-level a.xml
        // is left out.
        munitTest = "sub/*.xml";
        assertEquals(singleton("sub/b.xml"), create().getCoverageConfiguration().getSuitePaths());
    }

    @Test
    public void runTokenIsGivenOrKept() throws Exception {
        // A given token is used as it is.
        assertEquals("token", create().getRunToken());
        runToken = null;
        // With a null token, a random one is used; UUID.fromString throws if it is not a UUID.
        UUID.fromString(create().getRunToken());
    }

    @Test
    public void badSettingsAreRefused() {
        // A blank version is refused just like an empty one, with this exact message.
        pluginVersion = " ";
        assertEquals("The pluginVersion must not be null nor empty",
                     assertThrows(IllegalArgumentException.class, this::create).getMessage());
        // Three parts fail the four-part pattern, so fromString throws before it splits.
        assertThrows(IllegalArgumentException.class, () -> Debugger.fromString("2.0.1:8888:lock"));
    }
}
