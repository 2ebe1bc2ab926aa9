/*
 * Names three icon sizes and gives each a stored int: 0, 1 or 2.
 */
package com.zaltanor.easyfind.domain.vo

enum class IconSize(val size: Int) {
    SMALL(0),
    MEDIUM(1),
    LARGE(2)
}
