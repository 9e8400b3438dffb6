package com.pelrolin.app.data.model

/**
 * 本地收藏条目
 *
 * 字段说明：
 *  - source    站源 key（必填）
 *  - id        vod id（必填）
 */
data class LocalFavorite(
    val title: String = "",
    val poster: String? = null,
    val source: String = "",
    val sourceName: String? = null,
    val id: String = "",
    val year: String? = null,
    val saveTime: Long = 0L,
) {
    /** 键：source|id */
    val key: String get() = "$source|$id"
}
