/*
 * Maven coordinates of one plugin for the embedded container; tests name each plugin as
 * artifactId:version.
 */
package org.mule.munit.remote.api.configuration;

import lombok.Builder;
import lombok.Getter;

@Getter
@Builder(setterPrefix = "with")
public class ServerPluginConfiguration {

    private final String groupId;
    private final String artifactId;
    private final String version;
    private final String classifier;
    private final String type;

    /**
     * A public constructor so code outside this package can create the builder.
     */
    public static class ServerPluginConfigurationBuilder {

        public ServerPluginConfigurationBuilder() {
        }
    }
}
