/*
 * Makes a folder plus two integer counts Parcelable by writing the folder's data and then hCount
 * and vCount in sequence.
 */
package com.zaltanor.easyfind.appwidget.vo

import android.os.Parcel
import android.os.Parcelable

data class AppWidgetFolderVo(
    val folderVo: FolderVo,
    val hCount: Int,
    val vCount: Int
): Parcelable {
    companion object CREATOR : Parcelable.Creator<AppWidgetFolderVo> {
        override fun createFromParcel(parcel: Parcel): AppWidgetFolderVo {
            // Reads must follow writeToParcel's order: folder first, then hCount, then vCount; a
            // parcel holds untagged values, so reordering would misassign them.
            return AppWidgetFolderVo(
                FolderVo.CREATOR.createFromParcel(parcel),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<AppWidgetFolderVo?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        folderVo.writeToParcel(parcel, flags)
        parcel.writeInt(hCount)
        parcel.writeInt(vCount)
    }
}
