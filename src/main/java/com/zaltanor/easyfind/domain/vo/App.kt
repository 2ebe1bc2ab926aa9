/*
 * Holds one launcher app as a Room row and carries it between components as a Parcel.
 * writeToParcel and CREATOR.createFromParcel must keep one field order: id, pkg, name,
 * genreDisplayName, genre, three longs for the times, the two booleans as ints, then savedTime. A
 * field added to the class must be added at the same position in both, or every later read is
 * shifted.
 */
package com.zaltanor.easyfind.domain.vo

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One launcher app, stored in table App. The columns added in version 2 (lastUpdateTime, saved,
 * savedTime) carry DEFAULT 0 as AppDataBase's MIGRATION_1_2 adds them.
 */
@Entity
data class App(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val pkg: String,
    val name: String,
    var genreDisplayName: String,
    var genre: Int,
    val installTime: Long,
    @ColumnInfo(defaultValue = "0") var lastUpdateTime: Long,
    var lastSearchTime: Long = 0,
    var networkError: Boolean = false,
    @ColumnInfo(defaultValue = "0") var saved: Boolean = false,
    @ColumnInfo(defaultValue = "0") var savedTime: Long = 0
) : Parcelable {
    /**
     * Named CREATOR so Android finds it as the Parcelable creator field of App.
     */
    companion object CREATOR : Parcelable.Creator<App> {
        // Reads follow writeToParcel's order.
        override fun createFromParcel(parcel: Parcel) = App(
            parcel.readInt(), parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
            parcel.readInt(), parcel.readLong(), parcel.readLong(), parcel.readLong(),
            parcel.readInt() != 0, parcel.readInt() != 0, parcel.readLong()
        )

        /**
         * Returns an array of nulls for the caller to fill.
         */
        override fun newArray(size: Int): Array<App?> = arrayOfNulls(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        // Only the non-null String properties are written, so the !! reads in createFromParcel
        // hold for parcels this method wrote.
        parcel.writeString(pkg)
        parcel.writeString(name)
        parcel.writeString(genreDisplayName)
        parcel.writeInt(genre)
        parcel.writeLong(installTime)
        parcel.writeLong(lastUpdateTime)
        parcel.writeLong(lastSearchTime)
        // Booleans travel as 1 or 0 and are read back with != 0, so any nonzero int reads as true.
        parcel.writeInt(if (networkError) 1 else 0)
        parcel.writeInt(if (saved) 1 else 0)
        parcel.writeLong(savedTime)
    }
}
