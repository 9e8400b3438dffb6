package com.pelrolin.app.data.model

import com.google.gson.annotations.SerializedName

/** 远程收藏对应的模型 */
data class RemoteFavorite(
    @field:SerializedName("source_name")
    val sourceName: String = "",
    @field:SerializedName("total_episodes")
    val totalEpisodes: Int = 0,
    val title: String = "",
    val year: String? = null,
    val cover: String? = null,
    @field:SerializedName("save_time")
    val saveTime: Long = 0L,
    @field:SerializedName("search_title")
    val searchTitle: String? = null,
    val origin: String? = null
)
