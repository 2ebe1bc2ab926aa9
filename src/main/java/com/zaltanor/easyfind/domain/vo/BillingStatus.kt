package com.zaltanor.easyfind.domain.vo

/**
 * Stored as JSON by LocalConfig; a new status is not pro.
 */
data class BillingStatus(var pro: Boolean = false)
