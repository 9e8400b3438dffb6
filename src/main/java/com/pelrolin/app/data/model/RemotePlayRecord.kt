package com.pelrolin.app.data.model

import com.google.gson.annotations.SerializedName

/** 远程播放记录对应的模型 */
data class RemotePlayRecord(
    val title: String = "",
    @field:SerializedName("source_name")
    val sourceName: String = "",
    val cover: String? = null,
    val year: String? = null,
    val index: Int = 1,
    @field:SerializedName("total_episodes")
    val totalEpisodes: Int = 0,
    @field:SerializedName("play_time")
    val playTime: Double = 0.0,
    @field:SerializedName("total_time")
    val totalTime: Double = 0.0,
    @field:SerializedName("save_time")
    val saveTime: Long = 0L,
    @field:SerializedName("search_title")
    val searchTitle: String? = null
)
