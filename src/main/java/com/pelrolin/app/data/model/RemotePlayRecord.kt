package com.pelrolin.app.data.model

import m2.b_2

/** 远程播放记录对应的模型 */
data class RemotePlayRecord(
    val title: String = "",
    @field:b_2("source_name")
    val sourceName: String = "",
    val cover: String? = null,
    val year: String? = null,
    val index: Int = 1,
    @field:b_2("total_episodes")
    val totalEpisodes: Int = 0,
    @field:b_2("play_time")
    val playTime: Double = 0.0,
    @field:b_2("total_time")
    val totalTime: Double = 0.0,
    @field:b_2("save_time")
    val saveTime: Long = 0L,
    @field:b_2("search_title")
    val searchTitle: String? = null
)
