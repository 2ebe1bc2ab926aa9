/*
 * Extensions that order apps by locale-aware name collation and group them into a section map
 * keyed by Header for the app list.
 */
package com.zaltanor.easyfind.ext

import com.zaltanor.easyfind.domain.vo.App
import com.zaltanor.easyfind.domain.vo.Genre
import com.zaltanor.easyfind.domain.vo.Header
import java.text.Collator
import java.util.Locale

fun List<App>.sortByAlphabet(): List<App> {
    val collator = Collator.getInstance(Locale.getDefault())
    return sortedWith { o1, o2 -> collator.compare(o1.name,o2.name) }
}

fun List<App>.toSortedMap(
    recentInstallCount: Int,
): Map<Header, List<App>> {
    // mutableMapOf keeps insertion order, so sections come out as favorites, then recent installs,
    // then genres in Header order.
    val map = mutableMapOf<Header,List<App>>()
    //special header
    val savedList = filter { it.saved }.sortedBy { it.savedTime }
    if (savedList.isNotEmpty()){
        map[Header("My Favorite",Genre.FAVORITE.type)] = savedList
    }
    // Apps with installTime 0 or less are left out; with recentInstallCount 3, only the three
    // newest installs are kept.
    val recentList = filter { it.installTime > 0 }
            .sortedByDescending { it.installTime }.take(recentInstallCount)
    if (recentList.isNotEmpty()){
        map[Header("Recent Install",Genre.RECENT_INSTALL.type)] = recentList
    }

    val genreMap = groupBy { it.genre }
            .mapKeys { Header(it.value[0].genreDisplayName,it.value[0].genre) }
            .entries
            .sortedBy { it.key }
            .associate { it.toPair() }

    genreMap.forEach {
        map[it.key ] = it.value.sortByAlphabet()
    }

    return map
}
