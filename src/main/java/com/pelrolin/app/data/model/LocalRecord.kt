/*
 * Models one local playback entry; every field has a default, so a record can be built with any
 * subset of values.
 */
package com.pelrolin.app.data.model

/** 本地播放记录对应的模型 */
data class LocalRecord(
    val title: String = "",
    val poster: String? = null,
    val source: String = "",
    val sourceName: String? = null,
    val id: String = "",
    val episodeIndex: Int = 0,
    val episodeTitle: String = "",
    val position: Long = 0L,
    val duration: Long = 0L,
    val updatedAt: Long = 0L
) {
    /**
     * Joins source and id with a pipe, e.g. source "s1" and id "42" give "s1|42".
     */
    val key: String get() = "$source|$id"
}
