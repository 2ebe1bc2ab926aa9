/*
 * Status and message parsed from a verification function's response.
 */
package com.zaltanor.easyfind.core.billing.iap

data class IAPMessage(
    var status: Int,
    val message: String
)
