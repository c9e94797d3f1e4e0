/*
 * Container configuration that lists server plugins. Its builder collects the plugins through
 * chained calls, and build() snapshots them.
 */
package org.mule.munit.remote.api.configuration;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class EmbeddedContainerConfiguration extends ContainerConfiguration {

    private final List<ServerPluginConfiguration> serverPluginConfigurations;

    public static class EmbeddedContainerConfigurationBuilder extends ContainerConfigurationBuilder {

        /**
         * Holds plugins in the order they are added, duplicates included.
         */
        private final List<ServerPluginConfiguration> serverPluginConfigurations = new ArrayList<>();

        public EmbeddedContainerConfigurationBuilder withServerPluginConfiguration(ServerPluginConfiguration configuration) {
            serverPluginConfigurations.add(configuration);
            return this;
        }

        @Override
        public EmbeddedContainerConfiguration build() {
            // The copy means that adding more plugins to the same builder later leaves an already
            // built configuration unchanged.
            return new EmbeddedContainerConfiguration(new ArrayList<>(serverPluginConfigurations));
        }
    }
}
