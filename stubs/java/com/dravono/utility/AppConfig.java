/*
 * Stand-in for the channel SDK's configuration: the stand-in channel's settings, read from
 * channel.properties beside this class.
 */
package com.dravono.utility;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the file once, on the first getInstance call, then serves keys from memory; absent keys
 * give null.
 */
public class AppConfig {
    private static AppConfig instance;
    private final Properties config = new Properties();

    private AppConfig() {
        try (InputStream in = AppConfig.class.getResourceAsStream("channel.properties")) {
            config.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("channel.properties cannot be read", e);
        }
    }

    public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public String getConfigValue(String key) {
        return config.getProperty(key);
    }

    public String getChannelSdkVersion() {
        return getConfigValue("channel_sdk_version");
    }

    public String getSdkVersion() {
        return getConfigValue("sdk_version");
    }
}
