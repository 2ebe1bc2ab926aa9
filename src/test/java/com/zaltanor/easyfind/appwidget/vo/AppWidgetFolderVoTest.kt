/*
 * Writes a widget folder into a Parcel and reads it back through CREATOR, expecting an equal
 * object. The folder holds two apps that differ in every field, true against false and non-zero
 * against zero.
 */
package com.zaltanor.easyfind.appwidget.vo

import android.os.Parcel
import com.zaltanor.easyfind.domain.vo.App
import com.zaltanor.easyfind.domain.vo.Genre
import com.zaltanor.easyfind.domain.vo.Header
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppWidgetFolderVoTest {
    @Test
    fun folderSurvivesAParcelRoundTrip() {
        val apps = listOf(
            App(7, "com.example.notes", "Notes", "Tools", Genre.TOOLS.type, 1000, 2000, 3000, true, true, 4000),
            App(8, "com.example.mail", "Mail", "Tools", Genre.TOOLS.type, 5, 6, 0, false, false, 0)
        )
        val folder = AppWidgetFolderVo(FolderVo(Header("Tools", Genre.TOOLS.type), apps), 4, 2)
        val parcel = Parcel.obtain()
        folder.writeToParcel(parcel, 0)
        // Rewinds to the start; otherwise reading would begin where writing ended.
        parcel.setDataPosition(0)
        assertEquals(folder, AppWidgetFolderVo.CREATOR.createFromParcel(parcel))
        // Nothing left unread shows that the reader consumes exactly what writeToParcel wrote.
        assertEquals(0, parcel.dataAvail())
        parcel.recycle()
    }
}
