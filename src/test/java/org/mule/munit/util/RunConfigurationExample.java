/*
 * Command-line demo that builds a run configuration from positional arguments and prints it, with
 * every nested object expanded over several lines.
 */
package org.mule.munit.util;

import java.io.File;
import java.util.Collections;

import org.apache.commons.lang3.builder.MultilineRecursiveToStringStyle;
import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.apache.maven.project.MavenProject;
import org.mule.munit.Coverage;
import org.mule.munit.plugin.maven.runner.model.Debugger;
import org.mule.munit.plugin.maven.runtime.Product;
import org.mule.munit.plugin.maven.runtime.TargetProduct;

// Arguments: testFolder MULE|MULE_EE pluginVersion true|false [version:port:lockId:lockTries]
public class RunConfigurationExample {

    public static void main(String[] args) throws Exception {
        // Only a case-insensitive "true" in args[3] turns coverage on; the ignore sets are empty
        // and the timeout is null.
        Coverage coverage = new Coverage(Boolean.parseBoolean(args[3]), Collections.emptySet(),
                                          Collections.emptySet(), null);
        // args[1] must name a Product exactly, or valueOf throws. args[2] is the plugin version,
        // and when args[4] is omitted the debugger is off.
        ApplicationRunConfigurationFactory factory =
                new ApplicationRunConfigurationFactory(null, null, null, false, new TargetProduct(Product.valueOf(args[1])),
                                                       null, new File(args[0]), coverage,
                                                       Debugger.fromString(args.length > 4 ? args[4] : null), args[2],
                                                       new MavenProject(), null, false, null, null, null, null, null);
        // Reflection walks the fields recursively, so nested configurations print their contents
        // without needing their own toString.
        System.out.println(ReflectionToStringBuilder.toString(factory.create(), new MultilineRecursiveToStringStyle()));
    }
}
