/*
 * Holds the codes and the nullable-field response of a payment check, which is Serializable so it
 * can travel inside an Intent extra.
 */
package com.talrevex.library.models

import java.io.Serializable

enum class CheckRequestCode { SUCCESS }

enum class CheckPayStateCode { PAID, NOT_PAID }

data class CheckPayResponse(
    val requestCode: CheckRequestCode?,
    val stateCode: CheckPayStateCode?,
    val desc: String?,
    val opKey: String?
) : Serializable
