package com.zaltanor.easyfind.domain.vo

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A favourite app, named by its package.
 */
@Entity(tableName = "favoritesentity")
data class Favorite(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val pkg: String
)
