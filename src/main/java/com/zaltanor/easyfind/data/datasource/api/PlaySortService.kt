/*
 * Fills in an App's genre from the first itemprop=genre element on its store details page, fetched
 * in the configured or device language. sort mutates and returns the same App. Unknown or missing
 * genres fall back to OTHER.
 */
package com.zaltanor.easyfind.data.datasource.api

import android.content.Context
import com.zaltanor.easyfind.core.config.LocalConfig
import com.zaltanor.easyfind.domain.vo.App
import com.zaltanor.easyfind.domain.vo.Genre
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Inject
import org.apache.commons.lang3.StringEscapeUtils
import org.jsoup.Jsoup
import org.jsoup.select.Elements
import timber.log.Timber

class PlaySortService @Inject constructor (
    @ApplicationContext val context: Context,
    val localConfig: LocalConfig
): ISortService {

    override suspend fun sort(app: App): App {
        Timber.d("start sort:" + app.name)
        // Apps that already have a genre are skipped, unless the last fetch failed, so failed apps
        // are fetched again on a later call.
        if (app.genre != Genre.UNDEFINED.type && !app.networkError) {
            Timber.d("end sort:" + app.name)
            return app
        }
        // An empty configured language falls back to the device locale's language.
        val lang = if(localConfig.getLanguage().isNotEmpty()){
            localConfig.getLanguage()
        } else {
            Locale.getDefault().language
        }
        // For example, pkg com.example.app with lang en gives ?id=com.example.app&hl=en.
        val url = "$URL?id=${app.pkg}&hl=${lang}"

        val html = getHtmlSource(url)
        if (html == ISortService.NETWORK_ERROR) {
            // The genre becomes OTHER, but the networkError flag keeps the check above from
            // treating it as final.
            app.networkError = true
            app.genreDisplayName = Genre.OTHER.name
            app.genre = Genre.OTHER.type
        } else {
            app.networkError = false
            val doc = Jsoup.parse(html)

            val elements: Elements = doc.select("[itemprop=genre]")

            val element = elements.first()
            if (element != null && element.childNodeSize() > 0) {
                // The genre code is the last path segment of the link, so an href ending in
                // /category/GAME_PUZZLE gives the tag GAME_PUZZLE.
                val href = element.attributes()["href"]
                val tags: List<String> = href.split("/")
                val tag = tags.last()

                // Any tag containing GAME maps to GAME, with the enum name as the display text
                // rather than the page's label.
                if (tag.contains("GAME")) {
                    app.genre = Genre.GAME.type
                    app.genreDisplayName = Genre.GAME.name
                } else {
                    // The tag must equal an enum constant's name exactly.
                    val genre = Genre.values().firstOrNull { it.name == tag }
                    if (genre != null) {
                        app.genre = genre.type
                        // The display name is the element's first child node with HTML entities
                        // unescaped.
                        app.genreDisplayName =
                            StringEscapeUtils.unescapeHtml3(element.childNode(0).toString())
                    } else {
                        app.genreDisplayName = Genre.OTHER.name
                        app.genre = Genre.OTHER.type
                    }
                }

            } else {
                app.genreDisplayName = Genre.OTHER.name
                app.genre = Genre.OTHER.type
            }
        }
        Timber.d("end sort:" + app.name)
        return app
    }

    companion object {
        const val URL = "https://play.google.com/store/apps/details"
    }
}
