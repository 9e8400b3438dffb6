package com.pelrolin.app.data.model

/**
 * 本地保存的直播源。
 */
data class LocalLiveSource(
    val key: String = "",
    val name: String = "",
    val url: String = "",
    val addedAt: Long = 0L,
)
