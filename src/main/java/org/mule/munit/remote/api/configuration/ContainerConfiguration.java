/*
 * Abstract container configuration with a nested builder whose build() subclasses supply.
 */
package org.mule.munit.remote.api.configuration;

public abstract class ContainerConfiguration {

    public abstract static class ContainerConfigurationBuilder {

        public abstract ContainerConfiguration build();
    }
}
