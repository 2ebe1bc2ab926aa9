// Stand-in for AppIconFetcher of me.zhanghai.android.appiconloader:appiconloader-coil, whose served version (1.5.0)
// is built for Coil 2: the same fetcher for Coil 1, handing the work to the served appiconloader's AppIconLoader.
package me.zhanghai.android.appiconloader.coil

import android.content.Context
import android.content.pm.PackageInfo
import android.graphics.drawable.BitmapDrawable
import coil.bitmap.BitmapPool
import coil.decode.DataSource
import coil.decode.Options
import coil.fetch.DrawableResult
import coil.fetch.FetchResult
import coil.fetch.Fetcher
import coil.size.Size
import me.zhanghai.android.appiconloader.AppIconLoader

class AppIconFetcher(iconSize: Int, shrinkNonAdaptiveIcons: Boolean, context: Context) : Fetcher<PackageInfo> {
    // The application context: Coil's default image loader outlives the activity that sets it.
    private val context = context.applicationContext
    private val loader = AppIconLoader(iconSize, shrinkNonAdaptiveIcons, this.context)

    override fun key(data: PackageInfo): String = AppIconLoader.getIconKey(data, context)

    override suspend fun fetch(pool: BitmapPool, data: PackageInfo, size: Size, options: Options): FetchResult =
        DrawableResult(BitmapDrawable(context.resources, loader.loadIcon(data.applicationInfo!!)), true, DataSource.DISK)
}
