/*
 * Holds shared intent extra keys and the privacy policy address.
 */
package com.zaltanor.easyfind.utils

object Constants {

    const val EXTRA_FOLDER_VO = "folderVo"
    const val EXTRA_GENRE = "genre"

    const val PRIVACY_POLICY_URL = "https://policy.example/touchfind.html"

}
