package com.zaltanor.easyfind.presentation.home

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LiveData
import com.zaltanor.easyfind.core.constant.Constant
import com.zaltanor.easyfind.domain.vo.App
import com.zaltanor.easyfind.domain.vo.Header
import com.zaltanor.easyfind.utils.Utils

/**
 * Composes nothing until the LiveData holds a map, then lists every entry as a pinned header above
 * that header's apps, which are passed to gridItems with numColumn and 20.dp; saveAction gets the
 * affected App and the saved flag.
 */
@ExperimentalFoundationApi
@Composable
fun HomeList(
  sortedMap: LiveData<Map<Header, List<App>>>,
  listState: LazyListState,
  usingInSearch: Boolean = false,
  numColumn: Int,
  iconSize: Int,
  saveAction: (App, Boolean) -> Unit
) {
  val context = LocalContext.current
  
  // observeAsState yields null before the first emission, so the let skips the list until data
  // arrives; sections follow the map's iteration order.
  sortedMap.observeAsState().value?.let { hashMap ->
    val endPadding = if(usingInSearch) 14.dp else 28.dp
    // Outside search the header takes the surface colour, so items scrolling under a pinned header
    // do not show through it.
    val headerBackground = if(usingInSearch) Color.Transparent else MaterialTheme.colorScheme.surface
    // End padding is 28.dp normally and 14.dp in search, while the start padding stays at 14.dp.
    LazyColumn(modifier = Modifier.padding(start = 14.dp, top = 0.dp, end = endPadding, bottom = 0.dp), state = listState) {
      hashMap.forEach { (header, appList) ->
        stickyHeader {
          Row(
            modifier = Modifier
              .background(headerBackground)
              .padding(start = 12.dp, top = 16.dp, end = 0.dp, bottom = 6.dp)
              .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
          ) {
            // The icon and its 10.dp spacer appear only when genreMap has an entry for
            // header.genre; otherwise the title starts right at the row's 12.dp padding.
            Constant.genreMap[header.genre]?.let { vector ->
              Icon(
                imageVector = vector,
                contentDescription = header.name,
                modifier = Modifier
                  .size(30.dp)
                  .padding(2.dp),
                tint = MaterialTheme.colorScheme.secondary
              )
              Spacer(modifier = Modifier.width(10.dp))
            }
            // The visible title comes from Utils with the context, while the icon's content
            // description uses header.name directly.
            Text(
              text = Utils.getNameByGenre(header, context),
              color = MaterialTheme.colorScheme.secondary,
              style = MaterialTheme.typography.headlineSmall
            )
          }
        }
        gridItems(appList, numColumn, 20.dp) {
          // The save lambda captures this item, so saveAction learns which app changed along with
          // the boolean HomeItem reports.
          HomeItem(item = it,
            iconSize = iconSize,
            clickCallback = {},
            onSaveAction = { saved -> saveAction(it, saved) })
        }
      }
    }
  }
}
