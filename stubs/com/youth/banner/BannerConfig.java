// Stand-in for banner 1.x (com.youth.banner.BannerConfig): the indicator style and gravity numbers
// of Banner.
package com.youth.banner;

/**
 * Indicator styles and gravities of Banner.
 */
public class BannerConfig {
    public static final int CIRCLE_INDICATOR = 1;
    public static final int NUM_INDICATOR = 2;
    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;
}
