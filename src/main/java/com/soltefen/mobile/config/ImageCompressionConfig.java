/*
 * Chooses bitmap compression settings and a pixel format for screenshots from the device's screen
 * density, then lets the server configuration override them. The constructor fills a table of
 * defaults per DensityBucket, picks ARGB_8888 on Android O and later, and pushes the setting for
 * the device density into DeviceData. onConfig replaces table entries from the compressionSettings
 * section and pushes again. getCompressionSetting maps a dpi to a bucket and, for click-map
 * events, returns one of two fixed settings instead of the table entry.
 */
package com.soltefen.mobile.config;

import android.graphics.Bitmap;
import android.os.Build;
import android.util.Pair;

import com.soltefen.mobile.DeviceData;
import com.soltefen.mobile.events.EventCategory;
import com.soltefen.mobile.util.EnumLookup;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Class for holding and parsing various compression configurations based on device
 * properties and server configurations.
 */
public final class ImageCompressionConfig implements ConfigListener {

    /**
     * Fixed at construction; when true, the server's PixelStoragePolicy is read but never applied.
     */
    private final boolean argbSupported;

    private final DeviceData deviceData;

    private final CompressionSetting clickMapSetting;
    private final CompressionSetting clickMapFallbackSetting;

    private static final Bitmap.Config DEFAULT_PIXEL_FORMAT = Bitmap.Config.RGB_565;

    /**
     * Mutable table consulted by getCompressionSetting for every category except clickMap; Low and
     * Medium share one instance, as do XXHigh and XXXHigh.
     */
    private Map<DensityBucket, CompressionSetting> settingsByBucket = new HashMap<>();

    public Bitmap.Config pixelFormat = DEFAULT_PIXEL_FORMAT;


    public ImageCompressionConfig(DeviceData deviceData) {
        this.deviceData = deviceData;
        CompressionSetting defaultSetting = new CompressionSetting() {
            @Override
            public int getSampleSize() {
                return 4;
            }

            @Override
            public int getQuality() {
                return 60;
            }
        };

        // Low and Medium share sample size 4 and quality 60; for example, a 160 dpi device lands
        // in Medium and gets this pair.
        settingsByBucket.put(DensityBucket.Low, defaultSetting);
        settingsByBucket.put(DensityBucket.Medium, defaultSetting);

        settingsByBucket.put(DensityBucket.High, new CompressionSetting() {
            @Override
            public int getSampleSize() {
                return 6;
            }

            @Override
            public int getQuality() {
                return 50;
            }
        });

        CompressionSetting highestDensitySettings = new CompressionSetting() {
            @Override
            public int getSampleSize() {
                return 8;
            }

            @Override
            public int getQuality() {
                return 40;
            }
        };
        settingsByBucket.put(DensityBucket.XXHigh, highestDensitySettings);
        settingsByBucket.put(DensityBucket.XXXHigh, highestDensitySettings);

        // Click-map settings are not in the table, and onConfig never changes them.
        clickMapSetting = new CompressionSetting() {
            @Override
            public int getSampleSize() {
                return 2;
            }

            @Override
            public int getQuality() {
                return 70;
            }
        };

        clickMapFallbackSetting = new CompressionSetting() {
            @Override
            public int getSampleSize() {
                return 3;
            }

            @Override
            public int getQuality() {
                return 60;
            }
        };

        // various device properties
        argbSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
        if (argbSupported) {
            pixelFormat = Bitmap.Config.ARGB_8888;
        }

        // apply the settings selected for the device density
        this.deviceData.setCompression(getCompressionSetting(deviceData.densityDpi, null));
    }

    /**
     * Exactly 120 dpi is Low, 121 to 239 Medium, 240 to 320 High, 321 to 480 XXHigh and 481 to 640
     * XXXHigh; anything below 120 or above 640 falls back to High. For example, 440 dpi gives
     * XXHigh, hence sample size 8 and quality 40 by default.
     */
    private static DensityBucket bucketForDensity(int density) {
        int lowDpi = 120;
        int mediumDpi = 240;
        int highDpi = 320;
        int xhighDpi = 480;
        int xxhighDpi = 640;

        if (lowDpi == density) return DensityBucket.Low;
        if (lowDpi < density && mediumDpi > density) return DensityBucket.Medium;
        if (mediumDpi <= density && highDpi >= density) return DensityBucket.High;
        if (highDpi < density && xhighDpi >= density) return DensityBucket.XXHigh;
        if (xhighDpi < density && xxhighDpi >= density) return DensityBucket.XXXHigh;
        return DensityBucket.High;
    }

    /**
     * Get the compression settings for the screenshot bitmaps.
     *
     * @param densityDpi - the density of the device in dpi.
     * @param category the category of the event.
     * @return the compression settings
     */
    public CompressionSetting getCompressionSetting(int densityDpi, EventCategory category) {
        DensityBucket bucket = bucketForDensity(densityDpi);
        // A null category, as passed from the constructor and from onConfig, skips this branch and
        // uses the table.
        if(category == EventCategory.clickMap) {
            switch (bucket) {
                case Low:
                case Medium:
                case High:
                    return clickMapSetting;
                // For example, a 440 dpi device asking for clickMap gets the fallback: sample size
                // 3 and quality 60.
                case XXHigh:
                case XXXHigh:
                default:
                    return clickMapFallbackSetting;
            }
        }

        return settingsByBucket.get(bucket);
    }

    /**
     * Listen to the configuration updates.
     *
     * @param config the new/updated configuration instance.
     */
    @Override
    public void onConfig(Config2 config) {
        // When the section is missing, getSection yields EmptyConfig, whose get returns null, so
        // the remove below, which would throw there, is not reached.
        Config2 compressionConfig = config.getSection("compressionSettings");
        String pixelFormatString = (String) compressionConfig.get("PixelStoragePolicy");
        if (pixelFormatString != null) {
            Bitmap.Config configPixelFormat = EnumLookup.valueOfIgnoreCase(Bitmap.Config.class, pixelFormatString);
            // This edits the section's map, which MapConfig.getSection wraps without copying, so
            // the key is also gone from the loaded configuration.
            compressionConfig.remove("PixelStoragePolicy");

            if (!argbSupported && configPixelFormat != null) {
                pixelFormat = configPixelFormat;
            }
        }

        // Each entry whose key names a DensityBucket, ignoring case, and whose value is a map
        // replaces that bucket's setting; for example, {"High":{"scaleFactor":5}} gives High
        // sample size 5 and quality 20. Other entries are skipped.
        for (Pair<String, Object> block : compressionConfig) {
            final Object setting = block.second;
            if (setting instanceof Map) {
                Map<String, Object> settingsDic = (Map<String, Object>) setting;
                // These fallbacks, 2 and 20, differ from the constructor defaults. A non-Integer
                // value throws ClassCastException, which ConfigManager2 turns into a
                // SoltefenException.
                final int sampleSize = settingsDic.containsKey("scaleFactor") ? (Integer) settingsDic.get("scaleFactor") : 2;
                final int quality = settingsDic.containsKey("quality") ? (Integer) settingsDic.get("quality") : 20;
                final DensityBucket bucket = EnumLookup.valueOfIgnoreCase(DensityBucket.class, block.first);
                if (null != bucket) {
                    settingsByBucket.put(bucket,
                            new CompressionSetting() {
                                @Override
                                public int getSampleSize() {
                                    return sampleSize;
                                }

                                @Override
                                public int getQuality() {
                                    return quality;
                                }
                            });
                }
            }
        }

        // apply the settings selected for the device density
        this.deviceData.setCompression(getCompressionSetting(deviceData.densityDpi, null));
    }

    /**
     * Tells the caller what configuration versions this instance
     * is compatible with.
     *
     * @return a collection of integers to describe the compatible versions
     */
    @Override
    public Collection<Integer> getRequiredRatios() {
        return Config2.SUPPORTED_VERSIONS;
    }

    enum DensityBucket {
        Low,
        Medium,
        High,
        XXHigh,
        XXXHigh
    }
}
