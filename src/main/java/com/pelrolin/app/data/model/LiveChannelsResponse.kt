package com.pelrolin.app.data.model

/**
 * Live channels API response wrapper
 */
data class LiveChannelsResponse(
    val success: Boolean = false,
    val data: List<LiveChannel>? = null,
)
