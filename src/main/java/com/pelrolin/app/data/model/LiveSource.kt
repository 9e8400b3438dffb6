package com.pelrolin.app.data.model

/**
 * Live source config
 */
data class LiveSource(
    val key: String = "",
    val name: String = "",
    val url: String = "",
    val ua: String? = null,
    val epg: String? = null,
    val from: String? = null,
    val channelNumber: Int? = null,
    val disabled: Boolean? = null,
)
