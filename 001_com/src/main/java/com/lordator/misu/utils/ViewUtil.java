package com.lordator.misu.utils;

/**
 * dp/px 换算，与极客港共用 {@link com.lordator.msd.util.ViewUtil#dip2px}
 */
public class ViewUtil extends com.lordator.msd.util.ViewUtil {
}
