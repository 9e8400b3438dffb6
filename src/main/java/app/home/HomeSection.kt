package app.home

import app.search.SearchCardItem

/** One titled row of the home list with its cards. */
data class HomeSection(val title: String, val items: List<SearchCardItem>)
