package com.pelrolin.app.data.model

import m2.b_2

/**
 * Both fields default to null, so callers must handle either being absent.
 */
data class ServerConfig(
    @b_2("SiteName") val siteName: String? = null,
    @b_2("StorageType") val storageType: String? = null
)
