package com.pelrolin.app.data.model

import m2.b_2

/**
 * Every property has a default, so an instance can be built with no arguments.
 */
data class SearchResult(
    val id: String = "",
    val title: String = "",
    val poster: String? = null,
    val episodes: List<String>? = null,
    @b_2("episodes_titles") val episodesTitles: List<String>? = null,
    val source: String = "",
    @b_2("source_name") val sourceName: String = "",
    val year: String? = null,
    val desc: String? = null,
    @b_2("type_name") val typeName: String? = null,
    @b_2("douban_id") val doubanId: Int? = null
)
