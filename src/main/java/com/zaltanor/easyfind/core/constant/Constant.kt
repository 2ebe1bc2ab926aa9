/*
 * Maps each Genre's integer type code to an outlined Material icon, so a stored genre code can be
 * turned straight into an ImageVector. Lookups go through the companion, as Constant.genreMap,
 * with no instance needed. The map is built once and is read-only to callers. Because mapOf keeps
 * insertion order, iterating it yields genres in the listed order, from FAVORITE first to OTHER
 * last.
 */
package com.zaltanor.easyfind.core.constant

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AccessTime
import androidx.compose.material.icons.outlined.Apps
import androidx.compose.material.icons.outlined.AutoStories
import androidx.compose.material.icons.outlined.AvTimer
import androidx.compose.material.icons.outlined.ChildFriendly
import androidx.compose.material.icons.outlined.Code
import androidx.compose.material.icons.outlined.DirectionsCar
import androidx.compose.material.icons.outlined.Event
import androidx.compose.material.icons.outlined.Explore
import androidx.compose.material.icons.outlined.FaceRetouchingNatural
import androidx.compose.material.icons.outlined.Favorite
import androidx.compose.material.icons.outlined.FilterDrama
import androidx.compose.material.icons.outlined.FitnessCenter
import androidx.compose.material.icons.outlined.FlightTakeoff
import androidx.compose.material.icons.outlined.Forum
import androidx.compose.material.icons.outlined.Games
import androidx.compose.material.icons.outlined.Handyman
import androidx.compose.material.icons.outlined.Headphones
import androidx.compose.material.icons.outlined.HealthAndSafety
import androidx.compose.material.icons.outlined.House
import androidx.compose.material.icons.outlined.Laptop
import androidx.compose.material.icons.outlined.LocalCafe
import androidx.compose.material.icons.outlined.LocalDining
import androidx.compose.material.icons.outlined.MenuBook
import androidx.compose.material.icons.outlined.MovieFilter
import androidx.compose.material.icons.outlined.OndemandVideo
import androidx.compose.material.icons.outlined.Palette
import androidx.compose.material.icons.outlined.PeopleOutline
import androidx.compose.material.icons.outlined.PhotoCamera
import androidx.compose.material.icons.outlined.Savings
import androidx.compose.material.icons.outlined.School
import androidx.compose.material.icons.outlined.ShoppingCart
import androidx.compose.material.icons.outlined.SportsSoccer
import androidx.compose.material.icons.outlined.StarOutline
import androidx.compose.material.icons.outlined.Task
import androidx.compose.material.icons.outlined.Tune
import androidx.compose.material.icons.outlined.Watch
import androidx.compose.material.icons.outlined.Web
import androidx.compose.material.icons.outlined.WorkOutline
import androidx.compose.ui.graphics.vector.ImageVector

import com.zaltanor.easyfind.domain.vo.Genre

/**
 * Acts only as a namespace: it has no state or methods of its own, and all of its content sits in
 * the companion object, so creating an instance gives access to nothing extra.
 */
class Constant {
    /**
     * Companion properties are initialized once, when Constant is first loaded, and the same map
     * is then shared by every reader.
     */
    companion object {
        /**
         * Keys are Genre.type integers rather than the enum entries, so a caller holding a raw
         * code from storage can look up its icon directly. A code with no entry makes
         * genreMap[code] return null, so callers need their own fallback; the OTHER icon is not
         * applied automatically. If two Genre entries shared one type value, mapOf would keep only
         * the later pair and silently drop the earlier icon. A new genre needs a pair added here,
         * otherwise its lookup returns null.
         */
        val genreMap: Map<Int, ImageVector> = mapOf(
            Genre.FAVORITE.type to
                Icons.Outlined.StarOutline,
            Genre.RECENT_INSTALL.type to
                Icons.Outlined.AccessTime,
            Genre.SYSTEM.type to
                Icons.Outlined.Laptop,
            Genre.GAME.type to Icons.Outlined.Games,
            Genre.COMMUNICATION.type to
                Icons.Outlined.Forum,
            Genre.SOCIAL.type to
                Icons.Outlined.PeopleOutline,
            Genre
                .SHOPPING.type to Icons.Outlined.ShoppingCart,
            Genre.FINANCE.type to Icons.Outlined.Savings,
            Genre.NEWS_AND_MAGAZINES.type to
                Icons.Outlined.Web,
            Genre.MUSIC_AND_AUDIO.type to Icons.Outlined.Headphones,
            Genre
                .BUSINESS.type to Icons.Outlined.WorkOutline,
            Genre.SPORTS.type to Icons.Outlined.SportsSoccer,
            Genre.HEALTH_AND_FITNESS.type to
                Icons.Outlined.FitnessCenter,
            Genre.PHOTOGRAPHY.type to
                Icons.Outlined.PhotoCamera,
            Genre.TOOLS.type to Icons.Outlined.Handyman,
            Genre.BOOKS_AND_REFERENCE.type to
                Icons.Outlined.AutoStories,
            Genre.PERSONALIZATION.type to Icons.Outlined.Tune,
            Genre
                .MEDICAL.type to Icons.Outlined.HealthAndSafety,
            Genre.MAPS_AND_NAVIGATION.type to
                Icons.Outlined.Explore,
            Genre.WEATHER.type to Icons.Outlined.FilterDrama,
            Genre.ENTERTAINMENT.type to
                Icons.Outlined.MovieFilter,
            Genre.HOUSE_AND_HOME.type to Icons.Outlined.House,
            Genre.ANDROID_WEAR.type to Icons.Outlined.Watch,
            Genre
                .PRODUCTIVITY.type to Icons.Outlined.Task,
            Genre.EDUCATION.type to Icons.Outlined.School,
            Genre.TRAVEL_AND_LOCAL.type to
                Icons.Outlined.FlightTakeoff,
            Genre
                .EVENTS.type to Icons.Outlined.Event,
            Genre.COMICS.type to Icons.Outlined.MenuBook,
            Genre
                .LIFESTYLE.type to Icons.Outlined.LocalCafe,
            Genre.DATING.type to Icons.Outlined.Favorite,
            Genre
                .BEAUTY.type to Icons.Outlined.FaceRetouchingNatural,
            Genre.PARENTING.type to Icons.Outlined.ChildFriendly,
            Genre.ART_AND_DESIGN.type to
                Icons.Outlined.Palette,
            Genre.VIDEO_PLAYERS.type to
                Icons.Outlined.OndemandVideo,
            Genre.AUTO_AND_VEHICLES.type to
                Icons.Outlined.DirectionsCar,
            Genre.FOOD_AND_DRINK.type to
                Icons.Outlined.LocalDining,
            Genre.WATCH_FACE.type to Icons.Outlined.AvTimer,
            Genre.LIBRARIES_AND_DEMO.type to
                Icons.Outlined.Code,
            Genre.OTHER.type to Icons.Outlined.Apps
        )
    }

}
