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
import app.api.NetworkException
import app.api.ServerException
import app.api.SyncManager
import androidx.fragment.app.Fragment
import app.player.ListLayoutBinding
import app.search.SearchCardItem
import app.ui.listeners.IntentLambda
import app.util.TaskRunnable
import com.google.android.material.button.MaterialButton
import com.pelrolin.app.R
import com.pelrolin.app.data.model.DoubanItem
import com.pelrolin.app.data.model.LocalRecord
import kotlinx.coroutines.launch

class HomeFragment : Fragment(R.layout.list_layout) {
    var binding: ListLayoutBinding? = null
    private val adapter = HomeAdapter().apply { items = emptyList() }
    var sections: List<HomeSection> = emptyList()
    var joinedTitles: String = ""
    /**
     * Starts at -1 so it never equals the 0 stored when there are no records.
     */
    private var lastUpdatedAt: Long = -1L

    /**
     * Reuses the current sections, so a sync refresh only rebuilds the continue section; isAdded
     * stops updates after the fragment is detached. Sync calls it on an IO thread, so the
     * rebuild is posted to the main thread.
     */
    private val recordListener: (List<LocalRecord>) -> Unit = {
        activity?.runOnUiThread { if (isAdded) updateList(false, sections) }
    }

    override fun onResume() {
        super.onResume()
        if (sections.isNotEmpty()) {
            val latest = LocalLibraryStore.readRecords().firstOrNull()?.updatedAt ?: 0L
            // Rebuilds only when the first record's updatedAt differs from the value updateList
            // stored, which means records changed while the fragment was paused.
            if (latest != lastUpdatedAt) {
                updateList(false, sections)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Every view of the layout is required; a missing one fails with its resource name. The
        // retry button sits in the container with the empty text.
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

    fun updateContent() {
        val views = binding ?: return
        val hasSections = sections.isNotEmpty()
        views.loadingBar.visibility = if (hasSections) View.GONE else View.VISIBLE
        views.container.visibility = View.GONE
        // With nothing cached, the continue section shows under the spinner while the network
        // lists load.
        if (!hasSections) {
            adapter.items = buildContinueSection()?.let { listOf(it) } ?: emptyList()
            adapter.notifyDataSetChanged()
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // HomeRefresh loads the sections of CategoryListLoader, shows them and writes the home
            // cache, or handles the failure. hasSections was read before launching: it tells the
            // refresh that cached or earlier sections are on screen.
            HomeRefresh(views, hasSections, this@HomeFragment).run()
        }
    }

    fun updateList(animate: Boolean, built: List<HomeSection>) {
        val views = binding ?: return
        val continueSection = buildContinueSection()
        val combined = ArrayList<HomeSection>()
        continueSection?.let { combined.add(it) }
        combined.addAll(built)
        adapter.items = combined
        adapter.notifyDataSetChanged()
        val latest = LocalLibraryStore.readRecords().firstOrNull()
        lastUpdatedAt = latest?.updatedAt ?: 0L
        if (animate) {
            // Posted so the scroll runs after the RecyclerView lays out the new items.
            views.listView.post { views.listView.scrollToPosition(0) }
            // On a TV the first card of the first row then takes the focus.
            views.listView.post(TaskRunnable(this, 8, views))
        }
    }

    private fun buildContinueSection(): HomeSection? {
        // At most 12 recent records are shown.
        val records = LocalLibraryStore.readRecords().take(12)
        if (records.isEmpty()) return null
        val items = records.map { record ->
            val meta = record.episodeTitle.ifBlank { "第${record.episodeIndex + 1}集" }
            SearchCardItem(
                title = record.title,
                poster = record.poster,
                meta = meta,
                onClick = {
                    // Opens the recorded source and id, not a search by title.
                    IntentLambda(this, 2, record).invoke()
                }
            )
        }
        return HomeSection("继续观看", items)
    }

    fun buildSection(title: String, items: List<DoubanItem>): HomeSection {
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

    suspend fun fetchAnimeList(): List<DoubanItem> {
        try {
            val response = ApiClient.getDoubanRecommends(
                kind = "tv",
                category = "动画",
                format = "电视剧",
                region = "华语",
                year = "",
                sort = "U",
                limit = 18,
                start = 0
            )
            val list = response.list.orEmpty()
            if (list.isNotEmpty()) return list
        } catch (e: ServerException) {
            // Rethrown so the generic catch below cannot swallow it; any other failure or an empty
            // result falls through to the second list.
            throw e
        } catch (_: Exception) {
        }
        return fetchDoubanList("tv", "国产动画")
    }

    suspend fun fetchDoubanList(type: String, tag: String): List<DoubanItem> {
        return try {
            ApiClient.getDoubanList(type, tag, 18, 0).list.orEmpty()
        } catch (e: ServerException) {
            throw e
        } catch (e: NetworkException) {
            // Rethrown too, so that HomeRefresh can say the cached rows are shown.
            throw e
        } catch (_: Exception) {
            emptyList()
        }
    }

    // Opens the detail screen by title: the detail screen searches the sources for it.
    private fun openDetail(item: DoubanItem) {
        IntentLambda(this, 3, item).invoke()
    }
}
