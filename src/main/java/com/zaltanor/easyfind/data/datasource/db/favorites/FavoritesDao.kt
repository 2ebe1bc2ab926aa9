/*
 * Declares the Room queries and batch writes on the favoritesentity table; Room generates the
 * implementation, and FavoritesDataBase hands it to the repository.
 */
package com.zaltanor.easyfind.data.datasource.db.favorites

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.zaltanor.easyfind.domain.vo.Favorite

/**
 * A DAO layer for the [FavoritesDataBase]
 */
@Dao
interface FavoritesDao {

    @Query("SELECT * FROM favoritesentity")
    fun getAll(): List<Favorite>

    /**
     * The integer is compared with LIKE, and a number holds no wildcard, so this selects only the
     * row whose id matches exactly as text.
     */
    @Query("SELECT * FROM favoritesentity where id LIKE :aid")
    fun loadFavoriteById(aid: Int): Favorite

    /**
     * REPLACE overwrites an existing row with the same primary key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(favoriteList: List<Favorite>)

    @Update
    fun update(favoriteList: List<Favorite>)

    @Delete
    fun delete(favoriteList: List<Favorite>)

}
