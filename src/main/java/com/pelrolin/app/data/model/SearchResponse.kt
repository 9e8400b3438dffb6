/*
 * Wraps search results in a list that stays null unless supplied.
 */
package com.pelrolin.app.data.model

data class SearchResponse(
    val results: List<SearchResult>? = null
)
