/*
 * Lists installed apps that appear in the launcher as App values, leaving out this app itself.
 * loadInstalledApps first gathers the package names of all launcher activities. It then walks
 * every installed package and passes each match to createAppFromPackageInfo. That method reads the
 * label and the install and update times, and tags system packages with the SYSTEM genre.
 */
package com.zaltanor.easyfind.utils

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import com.zaltanor.easyfind.domain.vo.App
import com.zaltanor.easyfind.domain.vo.Genre

object DeviceUtils {
    fun loadInstalledApps(context: Context): List<App> {
        val installedAppList = arrayListOf<App>()
        val mainIntent = Intent(Intent.ACTION_MAIN, null)
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER)

        val mainAppList = context.packageManager.queryIntentActivities(mainIntent, 0)

        // Only installed packages that have a launcher activity are listed
        val pkgSet = hashSetOf<String>()
        // The set collapses a package with several launcher activities into one entry, so each app
        // is listed once.
        mainAppList.forEach { pkgSet.add(it.activityInfo.packageName) }

        context.packageManager.getInstalledPackages(0).forEach { packageInfo ->
            if (pkgSet.contains(packageInfo.packageName)) {
                installedAppList.add(createAppFromPackageInfo(context, packageInfo))
            }
        }

        // Own package is dropped only after all App objects are built.
        return installedAppList.filter { it.pkg != context.packageName }
    }

    private fun createAppFromPackageInfo(
        context: Context,
        packageInfo: PackageInfo
    ): App {
        // A package that can no longer be looked up is treated as non-system rather than failing
        // the whole list.
        val isSystem = try {
            val appInfo = context.packageManager.getApplicationInfo(packageInfo.packageName, 0)
            appInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
        return App(
            name = context.packageManager
                .getApplicationLabel(packageInfo.applicationInfo!!).toString(),
            pkg = packageInfo.packageName,
            installTime = packageInfo.firstInstallTime,
            lastUpdateTime = packageInfo.lastUpdateTime,
            genre = if (isSystem) Genre.SYSTEM.type else Genre.UNDEFINED.type,
            genreDisplayName = if (isSystem) Genre.SYSTEM.name else ""
        )
    }
}
