/*
 * Empty class; the factory constructor accepts one but does not store it.
 */
package org.mule.munit.remote;

public class MinMuleVersionConfig {
}
