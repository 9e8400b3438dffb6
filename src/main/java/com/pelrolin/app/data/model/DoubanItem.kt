package com.pelrolin.app.data.model

/**
 * One Douban entry of /api/douban and /api/douban/recommends.
 */
data class DoubanItem(
    val id: String? = null,
    val title: String? = null,
    val poster: String? = null,
    val rate: String? = null,
    val year: String? = null,
)
