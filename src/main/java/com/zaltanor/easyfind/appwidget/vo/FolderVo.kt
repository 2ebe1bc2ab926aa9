/*
 * Makes a header and its list of apps Parcelable: the header is written first, then the app count,
 * then each app, and createFromParcel reads them back in that order to rebuild the list.
 */
package com.zaltanor.easyfind.appwidget.vo

import android.os.Parcel
import android.os.Parcelable
import com.zaltanor.easyfind.domain.vo.App
import com.zaltanor.easyfind.domain.vo.Header

data class FolderVo(
    val header: Header,
    val appList: List<App>
): Parcelable {
    companion object CREATOR : Parcelable.Creator<FolderVo> {
        override fun createFromParcel(parcel: Parcel): FolderVo {
            val header = Header.CREATOR.createFromParcel(parcel)
            // The app count is written before the apps themselves
            val size = parcel.readInt()
            // Presizing to the read count avoids regrowth; a count of zero yields an empty list
            // and the loop body never runs.
            val appList = ArrayList<App>(size)
            for (i in 0 until size) {
                appList.add(App.CREATOR.createFromParcel(parcel))
            }
            return FolderVo(header, appList)
        }

        override fun newArray(size: Int): Array<FolderVo?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        header.writeToParcel(parcel, flags)
        parcel.writeInt(appList.size)
        appList.forEach {  it.writeToParcel(parcel, flags) }
    }
}
