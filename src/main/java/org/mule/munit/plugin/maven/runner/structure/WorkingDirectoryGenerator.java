/*
 * Empty class; the factory constructor accepts one but never stores it.
 */
package org.mule.munit.plugin.maven.runner.structure;

public class WorkingDirectoryGenerator {
}
