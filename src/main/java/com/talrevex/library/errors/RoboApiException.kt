/*
 * Carries a payment check response as an exception whose message is the response's desc.
 */
package com.talrevex.library.errors

import com.talrevex.library.models.CheckPayResponse

class RoboApiException(val response: CheckPayResponse?) : Exception(response?.desc)

fun Throwable.asRoboApiException(): RoboApiException? = this as? RoboApiException
