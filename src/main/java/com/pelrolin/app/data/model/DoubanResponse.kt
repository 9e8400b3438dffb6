package com.pelrolin.app.data.model

/**
 * Douban API response wrapper
 */
data class DoubanResponse(
    val list: List<DoubanItem>? = null,
)
