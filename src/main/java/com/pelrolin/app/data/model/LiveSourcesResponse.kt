package com.pelrolin.app.data.model

/**
 * Live sources API response wrapper
 */
data class LiveSourcesResponse(
    val success: Boolean = false,
    val data: List<LiveSource>? = null,
)
