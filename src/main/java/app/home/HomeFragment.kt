package app.home

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiClient
import app.api.HomeCacheData
import app.api.HomeCacheStore
import app.api.LocalLibraryStore
import app.api.ServerException
import app.api.SyncManager
import app.base.BaseFragment
import app.player.ListLayoutBinding
import app.ui.cards.SearchCardItem
import com.google.android.material.button.MaterialButton
import com.pelrolin.app.R
import com.pelrolin.app.data.model.DoubanItem
import com.pelrolin.app.data.model.LocalRecord
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class HomeFragment : BaseFragment(R.layout.list_layout) {
    private var binding: ListLayoutBinding? = null
    private val adapter = HomeAdapter().apply { items = emptyList() }
    private var sections: List<HomeSection> = emptyList()
    private var joinedTitles: String = ""
    /**
     * Starts at -1 so it never equals the 0 stored when there are no records.
     */
    private var lastUpdatedAt: Long = -1L

    /**
     * Reuses the current sections, so a sync refresh only rebuilds the continue section; isAdded
     * stops updates after the fragment is detached.
     */
    private val recordListener: (List<LocalRecord>) -> Unit = {
        if (isAdded) updateList(false, sections)
    }

    override fun onResume() {
        super.onResume()
        if (sections.isNotEmpty()) {
            val latest = LocalLibraryStore.getRecords().firstOrNull()?.updatedAt ?: 0L
            // Rebuilds only when the first record's updatedAt differs from the value updateList
            // stored, which means records changed while the fragment was paused.
            if (latest != lastUpdatedAt) {
                updateList(false, sections)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Every view of the layout is required; a missing one fails with its resource name.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

        val empty = view.findViewById<TextView>(R.id.listEmpty) ?: missingView(R.id.listEmpty)
        val container = view.findViewById<LinearLayout>(R.id.listContainer) ?: missingView(R.id.listContainer)
        val recycler = view.findViewById<RecyclerView>(R.id.listRecycler) ?: missingView(R.id.listRecycler)
        val loading = view.findViewById<ProgressBar>(R.id.listLoading) ?: missingView(R.id.listLoading)
        val retry = view.findViewById<MaterialButton>(R.id.listRetry) ?: missingView(R.id.listRetry)
        binding = ListLayoutBinding(empty, container, recycler, loading, retry)

        recycler.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        recycler.adapter = adapter
        retry.setOnClickListener { updateContent() }

        SyncManager.listeners.add(recordListener)

        val cachedSections = HomeCacheStore.sp.getString("home", null)?.let { json ->
            runCatching {
                HomeCacheStore.gson.fromJson(json, HomeCacheData::class.java)?.sections?.mapNotNull {
                    // Items with a null or blank title are dropped, and so are sections left
                    // empty. A parse failure yields no cached sections and the page loads from
                    // scratch.
                    val filtered = it.items.orEmpty().filter { item -> item.title?.isBlank() == false }
                    if (filtered.isEmpty()) null else it.title to filtered
                }
            }.getOrNull()
        }.orEmpty()
        if (cachedSections.isNotEmpty()) {
            sections = cachedSections.mapNotNull { (title, items) ->
                buildSection(title, items).takeIf { it.items.isNotEmpty() }
            }
            joinedTitles = cachedSections.joinToString("|") { it.first }
            updateList(false, sections)
        }

        updateContent()
    }

    override fun onDestroyView() {
        // Removing the listener and clearing binding makes later sync callbacks and updateList
        // calls no-ops after the view is gone.
        SyncManager.listeners.remove(recordListener)
        binding = null
        super.onDestroyView()
    }

    private fun updateContent() {
        val state = binding ?: return
        val hasSections = sections.isNotEmpty()
        state.listLoading.visibility = if (hasSections) View.GONE else View.VISIBLE
        state.listEmpty.visibility = View.GONE
        // With nothing cached, the continue section shows under the spinner while the network
        // lists load.
        if (!hasSections) {
            adapter.items = buildContinueSection()?.let { listOf(it) } ?: emptyList()
            adapter.notifyDataSetChanged()
        }
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // Fetches run in parallel and awaitAll keeps request order, so lists[i] lines up
                // with the titles below. A ServerException from any fetch cancels the others and
                // reaches the catch; other failures were already turned into empty lists.
                val lists = coroutineScope {
                    listOf(
                        async { fetchDoubanList("tv", "热门") },
                        async { fetchDoubanList("movie", "热门") },
                        async { fetchAnimeList() },
                        async { fetchDoubanList("tv", "国产剧") },
                        async { fetchDoubanList("tv", "美剧") },
                        async { fetchDoubanList("tv", "日剧") },
                        async { fetchDoubanList("tv", "韩剧") },
                        async { fetchDoubanList("tv", "综艺") },
                        async { fetchDoubanList("tv", "纪录片") }
                    ).awaitAll()
                }

                val built = listOf(
                    "热门剧集" to lists[0],
                    "热门电影" to lists[1],
                    "番剧" to lists[2],
                    "国产剧" to lists[3],
                    "美剧" to lists[4],
                    "日剧" to lists[5],
                    "韩剧" to lists[6],
                    "综艺" to lists[7],
                    "纪录片" to lists[8]
                ).mapNotNull { (title, items) ->
                    buildSection(title, items).takeIf { it.items.isNotEmpty() }
                }

                sections = built
                joinedTitles = built.joinToString("|") { it.title }
                updateList(true, built)
            } catch (t: ServerException) {
                // hasSections was read before launching, so when cached or earlier sections are
                // showing, a server error leaves them on screen instead of the error view.
                if (!hasSections) {
                    state.listLoading.visibility = View.GONE
                    state.listEmpty.visibility = View.VISIBLE
                    state.listEmpty.text = t.message
                    state.listContainer.visibility = View.GONE
                    state.listRetry.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun updateList(animate: Boolean, built: List<HomeSection>) {
        val state = binding ?: return
        val continueSection = buildContinueSection()
        val combined = ArrayList<HomeSection>()
        continueSection?.let { combined.add(it) }
        combined.addAll(built)
        adapter.items = combined
        adapter.notifyDataSetChanged()
        val latest = LocalLibraryStore.getRecords().firstOrNull()
        lastUpdatedAt = latest?.updatedAt ?: 0L
        if (animate) {
            // Posted so the scroll runs after the RecyclerView lays out the new items.
            state.listRecycler.post { state.listRecycler.scrollToPosition(0) }
        }
    }

    private fun buildContinueSection(): HomeSection? {
        // At most 12 recent records are shown.
        val records = LocalLibraryStore.getRecords().take(12)
        if (records.isEmpty()) return null
        val items = records.map { record ->
            val meta = record.episodeTitle.ifBlank { "第${record.episodeIndex + 1}集" }
            SearchCardItem(
                title = record.title,
                poster = record.poster,
                meta = meta,
                onClick = {
                    openDetail(DoubanItem(title = record.title, poster = record.poster), allowPreviewFallback = false)
                }
            )
        }
        return HomeSection("继续观看", items)
    }

    private fun buildSection(title: String, items: List<DoubanItem>): HomeSection {
        // At most 14 cards per section, out of the 18 requested.
        val cards = items.take(14).map { item ->
            SearchCardItem(
                title = item.title.orEmpty(),
                poster = item.poster,
                meta = item.rate?.takeIf { !it.isBlank() },
                onClick = {
                    openDetail(item)
                }
            )
        }
        return HomeSection(title, cards)
    }

    private suspend fun fetchAnimeList(): List<DoubanItem> {
        try {
            val resp = ApiClient.getDoubanRecommends(
                kind = "tv",
                category = "动画",
                format = "电视剧",
                region = "华语",
                label = "",
                year = "U",
                limit = 18,
                start = 0
            )
            val list = resp.list.orEmpty()
            if (list.isNotEmpty()) return list
        } catch (t: ServerException) {
            // Rethrown so the generic catch below cannot swallow it; any other failure or an empty
            // result falls through to the second list.
            throw t
        } catch (_: Exception) {
        }
        return fetchDoubanList("tv", "国产动画")
    }

    private suspend fun fetchDoubanList(type: String, tag: String): List<DoubanItem> {
        return try {
            ApiClient.getDoubanList(type, tag, 18, 0).list.orEmpty()
        } catch (t: ServerException) {
            throw t
        } catch (_: Exception) {
            emptyList()
        }
    }
}
