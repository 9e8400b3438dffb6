package app.home

/**
 * One home section: its title, the Douban type and the tags tried in order.
 */
data class Category(val name: String, val type: String, val queries: List<String>)
