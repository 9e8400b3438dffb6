/*
 * Describes one search result for JSON mapping with Gson. SerializedName ties snake_case keys such
 * as episodes_titles to camelCase properties, and optional fields default to null.
 */
package com.pelrolin.app.data.model

import com.google.gson.annotations.SerializedName

data class SearchResult(
    val id: String = "",
    val title: String = "",
    val poster: String? = null,
    val episodes: List<String>? = null,
    @SerializedName("episodes_titles") val episodesTitles: List<String>? = null,
    val source: String = "",
    @SerializedName("source_name") val sourceName: String = "",
    val year: String? = null,
    val desc: String? = null,
    @SerializedName("type_name") val typeName: String? = null,
    @SerializedName("douban_id") val doubanId: Int? = null
)
