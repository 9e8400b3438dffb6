package app.search

import app.api.ApiClient

suspend fun loadSearchHistory(fragment: SearchFragment) {
    // Any failure fetching history falls back to an empty list, so visibility still updates.
    val remoteHistory = runCatching { ApiClient.getSearchHistory() }.getOrDefault(emptyList())
    // Drop blank entries, de-duplicate while keeping order, keep at most 12
    val normalized = LinkedHashSet(remoteHistory.filterNot { it.isBlank() })
        .toList()
        .take(12)
    fragment.recentKeywords = normalized
    SearchFragment.updateVisibility(fragment)
}
