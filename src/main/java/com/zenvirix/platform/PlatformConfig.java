/*
 * Holds the ReYunGame key and channel id that Platform7751.initPlatform reads.
 */
package com.zenvirix.platform;

public class PlatformConfig {
    public static final String reYunKey = "YOUR_REYUN_APP_KEY";
    public static final String reYunChannel = "7751";
}
