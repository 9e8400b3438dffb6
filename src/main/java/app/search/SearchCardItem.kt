/*
 * Holds one card's display values and its click action. All are fixed at construction and exposed
 * to Java as fields by @JvmField.
 */
package app.search

/**
 * One poster card of a grid: title, poster URL, a short line under the title (rating, source name,
 * episode or year; null for none) and what a click does.
 */
class SearchCardItem(
    @JvmField val title: String,
    @JvmField val poster: String?,
    @JvmField val meta: String?,
    onClick: () -> Unit
) {
    @JvmField val callback: () -> Unit = onClick
}
