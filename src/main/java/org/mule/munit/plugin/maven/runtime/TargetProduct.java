/*
 * Immutable wrapper holding the Product that a run targets.
 */
package org.mule.munit.plugin.maven.runtime;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class TargetProduct {

    private final Product product;
}
