/*
 * Shows one folder's apps as a full-screen overlay. It first installs an image loader that can
 * fetch app icons, then reads a FolderVo from the launching intent and draws it at the bottom of a
 * clickable box. Tapping the background, or the folder's click callback, closes the activity. The
 * loader is set before setContent so the icons drawn inside use it.
 */
package com.zaltanor.easyfind.presentation.appwidget.allappsfolder

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import coil.Coil
import coil.ImageLoader
import com.zaltanor.easyfind.R
import com.zaltanor.easyfind.appwidget.vo.FolderVo
import com.zaltanor.easyfind.core.theme.AppTheme
import com.zaltanor.easyfind.utils.Constants
import dagger.hilt.android.AndroidEntryPoint
import me.zhanghai.android.appiconloader.coil.AppIconFetcher

@AndroidEntryPoint
class AppWidgetFolderActivity : Hilt_AppWidgetFolderActivity() {

    private fun setDefaultImageLoader() {
        // getDimensionPixelSize converts the dimension to whole pixels, so icons are fetched at
        // that pixel size.
        val iconSize = resources.getDimensionPixelSize(R.dimen.icon_size)
        val imageLoader = ImageLoader.Builder(this)
            .crossfade(true)
            .error(R.mipmap.ic_launcher)
            .componentRegistry {
                add(AppIconFetcher(iconSize, false, this@AppWidgetFolderActivity))
            }
            .build()
        // This replaces Coil's loader for the whole process, not just this activity.
        Coil.setImageLoader(imageLoader)
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setDefaultImageLoader()
        
        val folderVo = intent.getParcelableExtra<FolderVo?>(Constants.EXTRA_FOLDER_VO)
        if (folderVo == null) {
            // finish() does not return from onCreate, so setContent still runs; that is why
            // folderVo is null-checked again below.
            finish()
        }
        
        setContent {
            AppTheme {
                Box(modifier = Modifier
                    .fillMaxSize()
                    .clickable {
                        finish()
                    }, contentAlignment = Alignment.BottomCenter) {
                    folderVo?.let {
                        AllAppsFolder(folderVo = it, clickCallback = {
                            finish()
                        })
                    }
                }
            }
        }
    }
}
