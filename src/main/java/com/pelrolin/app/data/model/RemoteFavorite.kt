package com.pelrolin.app.data.model

import m2.b_2

/** 远程收藏对应的模型 */
data class RemoteFavorite(
    @field:b_2("source_name")
    val sourceName: String = "",
    @field:b_2("total_episodes")
    val totalEpisodes: Int = 0,
    val title: String = "",
    val year: String? = null,
    val cover: String? = null,
    @field:b_2("save_time")
    val saveTime: Long = 0L,
    @field:b_2("search_title")
    val searchTitle: String? = null,
    val origin: String? = null
)
