/*
 * The two product kinds a run can target, as named enum constants.
 */
package org.mule.munit.plugin.maven.runtime;

public enum Product {
    MULE, MULE_EE
}
