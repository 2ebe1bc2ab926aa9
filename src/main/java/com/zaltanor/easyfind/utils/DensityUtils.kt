/*
 * Converts between dp and pixels with the display density from the context's resources, rounding
 * by adding 0.5 before truncating.
 */
package com.zaltanor.easyfind.utils

import android.content.Context

object DensityUtils {

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    fun dip2px(
        context: Context,
        dpValue: Int
    ): Int {
        val scale = context.resources.displayMetrics.density
        // Example: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28 px.
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    fun px2dip(
        context: Context,
        pxValue: Float
    ): Int {
        val scale = context.resources.displayMetrics.density
        return (pxValue / scale + 0.5f).toInt()
    }

}
