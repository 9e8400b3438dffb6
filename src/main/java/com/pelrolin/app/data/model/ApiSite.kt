package com.pelrolin.app.data.model

/**
 * One search site from /api/search/resources; only its key is used.
 */
data class ApiSite(
    val key: String = "",
    val name: String? = null,
)
