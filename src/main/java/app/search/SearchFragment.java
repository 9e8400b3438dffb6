/*
 * Runs a search screen that lists results either from a filter-driven load or from a typed
 * keyword, and shows them 40 at a time. onViewCreated binds every view, builds four rows of filter
 * chips, wires the listeners and starts the first load. Loads run as coroutines in the view's
 * lifecycle scope, and only one is tracked in loadJob at a time. When a full result list is in
 * results, showPage cuts it into pages and updatePageInfo fills in the pager row. The binding
 * field exists only between onViewCreated and onDestroyView, so every helper returns early when it
 * is null.
 */
package app.search;

import com.pelrolin.app.R;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.math.MathUtils;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.live.DialogClickListener;
import app.player.SearchBinding;
import app.player.ShareController;
import app.setup.EditorActionListener;
import app.tls.DeviceUtils;
import app.ui.listeners.IntentLambda;

import com.google.android.material.button.MaterialButton;
import com.pelrolin.app.data.model.DoubanItem;
import com.pelrolin.app.data.model.SearchResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;

import result.FilterGroup;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntProgressionIterator;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

public final class SearchFragment extends Fragment {
    /**
     * Set near the start of onViewCreated and cleared in onDestroyView. Code that may run after
     * the view is gone must check it for null.
     */
    public SearchBinding binding;
    /**
     * Shows the current page of results. Its items are also read by updateVisibility to tell
     * whether anything is on screen.
     */
    public final ResultListAdapter resultAdapter;
    public ResultListAdapter keywordAdapter;
    /**
     * Newest keyword first, at most 12 entries, kept in this order by performSearch. It starts
     * empty, and the same list is handed to keywordAdapter.
     */
    public List<String> recentKeywords;
    public SearchFilter filter;
    /**
     * Zero-based page index. It is set by loadResults and clamped by showPage.
     */
    public int currentPage;
    /**
     * The full result list that showPage pages through. loadResults sets it to null, and showPage
     * does nothing until a list is stored again.
     */
    public List<SearchResult> results;
    /**
     * The one load or search coroutine that the next load, search or view teardown will cancel.
     */
    public Job loadJob;
    public ShareController phoneInputDialog;
    /**
     * Maps a filter kind ("type", "year", "region", "sort") to a map from option text to its chip
     * view, both in insertion order. The kind strings must match the ones used in updateAllChips.
     */
    public final LinkedHashMap<String, Map<String, TextView>> chipViews;

    public SearchFragment() {
        super(R.layout.fragment_search);
        this.resultAdapter = new ResultListAdapter();
        this.recentKeywords = CollectionsKt.emptyList();
        this.filter = new SearchFilter();
        this.chipViews = new LinkedHashMap<>();
    }

    /**
     * Applies the year filter first, then the type filter. The fragment parameter is not read.
     */
    public static final boolean matchesFilter(SearchFragment fragment, SearchResult result, SearchFilter filter) {
        String yearFilter = filter.year;
        if (!matchesYearFilter(result.getYear(), yearFilter)) {
            return false;
        }
        String typeName = result.getTypeName();
        if (typeName == null) {
            // A missing type name becomes empty. Every type filter checks for a non-empty
            // substring, so such a result is rejected by any known type filter and passes only
            // when no known type is selected.
            typeName = "";
        }

        // Only the known type filters narrow the result; any other value lets it through.
        String typeFilter = filter.type;
        // This is the usual Java string switch: the hash picks a case and equals confirms the
        // match. A hash collision with a different string falls through to the final return true.
        switch (typeFilter.hashCode()) {
            case 684419:
                if (typeFilter.equals("\u52a8\u6f2b")) {
                    return StringsKt.contains(typeName, "\u52a8\u6f2b", false)
                            || StringsKt.contains(typeName, "\u52a8\u753b", false);
                }
                break;
            case 692543:
                if (typeFilter.equals("\u5267\u96c6")) {
                    return StringsKt.contains(typeName, "\u5267", false)
                            || StringsKt.contains(typeName, "\u7535\u89c6", false);
                }
                break;
            case 954588:
                if (typeFilter.equals("\u7535\u5f71")) {
                    return StringsKt.contains(typeName, "\u7535\u5f71", false);
                }
                break;
            case 1041150:
                if (typeFilter.equals("\u7efc\u827a")) {
                    return StringsKt.contains(typeName, "\u7efc\u827a", false);
                }
                break;
        }
        return true;
    }

    /**
     * Called from outside code whenever results, loading or history may have changed. With no
     * binding it does nothing.
     */
    public static final void updateVisibility(SearchFragment fragment) {
        SearchBinding binding = fragment.binding;
        if (binding == null) return;

        // The recent keywords are shown only while there are some, no results and nothing loading.
        boolean isBrowsing = !fragment.recentKeywords.isEmpty()
                && fragment.resultAdapter.items.size() == 0
                && binding.loadingBar.getVisibility() != View.VISIBLE;

        binding.historyList.setVisibility(isBrowsing ? View.VISIBLE : View.GONE);
        binding.historyTitle.setVisibility(isBrowsing ? View.VISIBLE : View.GONE);
        // The pager row is hidden when the list is empty. It is not made visible here, because
        // updatePageInfo does that.
        if (fragment.resultAdapter.items.size() == 0) {
            binding.pageRow.setVisibility(View.GONE);
        }
        if (isBrowsing) {
            ResultListAdapter adapter = fragment.keywordAdapter;
            if (adapter != null) {
                // The adapter is given the current history list only when the history is about to
                // be shown.
                adapter.items = fragment.recentKeywords;
                adapter.notifyDataSetChanged();
            }
        }
    }

    public static final void noOp(SearchFragment fragment) {
    }

    /**
     * Builds a card for an item. The listener gets code 5, while cards made by showPage get code
     * 4.
     */
    public static final SearchCardItem toCardItem(SearchFragment fragment, DoubanItem item) {
        String title = item.getTitle();
        if (title == null) {
            title = "";
        }
        String poster = item.getPoster();
        String rate = item.getRate();
        // A rate that is null, empty or whitespace becomes null on the card. Both paths build the
        // same kind of listener.
        if (rate != null && !StringsKt.isBlank(rate)) {
            IntentLambda onClickListener = new IntentLambda(fragment, 5, item);
            return new SearchCardItem(title, poster, rate, onClickListener);
        } else {
            rate = null;
        }
        IntentLambda onClickListener = new IntentLambda(fragment, 5, item);
        return new SearchCardItem(title, poster, rate, onClickListener);
    }

    public static final boolean matchesYearFor(SearchFragment fragment, String year, String filterYear) {
        return matchesYearFilter(year, filterYear);
    }

    /**
     * Returns true for the value that also starts the year option list, whatever the result's year
     * is. Otherwise the result's year must parse as an integer. A null or non-numeric year never
     * matches.
     */
    public static boolean matchesYearFilter(String year, String filterYear) {
        if (Intrinsics.areEqual(filterYear, "\u5168\u90e8")) return true;
        if (year != null) {
            Integer yearNum = StringsKt.toIntOrNull(year);
            if (yearNum != null) {
                int y = yearNum;
                if (Intrinsics.areEqual(filterYear, "\u66f4\u65e9")) {
                    // In year Y this matches Y-7 and earlier.
                    // That is everything older than the seven year chips built in onViewCreated,
                    // so the two ranges must stay aligned.
                    return y < Calendar.getInstance().get(Calendar.YEAR) - 6;
                }
                // Any other filter value must be a plain integer equal to the year. A filter that
                // does not parse never matches.
                Integer targetYear = StringsKt.toIntOrNull(filterYear);
                return targetYear != null && y == targetYear;
            }
            return false;
        }
        return false;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // missingId is updated before each lookup, so when the block is left early it names the
        // first view that was not found.
        int missingId = R.id.filter_reset;
        // Each lookup that finds nothing leaves the block and reports its id below.
        bind:
        {
            TextView resetFiltersText = ViewBindings.findChildViewById(view, R.id.filter_reset);
            if (resetFiltersText == null) break bind;
            missingId = R.id.filter_region_row;
            LinearLayout regionRow = ViewBindings.findChildViewById(view, R.id.filter_region_row);
            if (regionRow == null) break bind;
            missingId = R.id.filter_sort_row;
            LinearLayout sortRow = ViewBindings.findChildViewById(view, R.id.filter_sort_row);
            if (sortRow == null) break bind;
            missingId = R.id.filter_type_row;
            LinearLayout typeRow = ViewBindings.findChildViewById(view, R.id.filter_type_row);
            if (typeRow == null) break bind;
            missingId = R.id.filter_year_row;
            LinearLayout yearRow = ViewBindings.findChildViewById(view, R.id.filter_year_row);
            if (yearRow == null) break bind;
            missingId = R.id.search_button;
            MaterialButton searchButton = ViewBindings.findChildViewById(view, R.id.search_button);
            if (searchButton == null) break bind;
            missingId = R.id.search_history_title;
            TextView historyTitle = ViewBindings.findChildViewById(view, R.id.search_history_title);
            if (historyTitle == null) break bind;
            missingId = R.id.search_history_section;
            // This view is only checked to exist and is not kept in the binding.
            if (ViewBindings.findChildViewById(view, R.id.search_history_section) == null) break bind;
            missingId = R.id.search_history_list;
            RecyclerView historyList = ViewBindings.findChildViewById(view, R.id.search_history_list);
            if (historyList == null) break bind;
            missingId = R.id.search_empty;
            TextView emptyText = ViewBindings.findChildViewById(view, R.id.search_empty);
            if (emptyText == null) break bind;
            missingId = R.id.search_input;
            EditText searchInput = ViewBindings.findChildViewById(view, R.id.search_input);
            if (searchInput == null) break bind;
            missingId = R.id.search_results;
            RecyclerView resultList = ViewBindings.findChildViewById(view, R.id.search_results);
            if (resultList == null) break bind;
            missingId = R.id.search_loading;
            ProgressBar loadingBar = ViewBindings.findChildViewById(view, R.id.search_loading);
            if (loadingBar == null) break bind;
            missingId = R.id.search_next;
            MaterialButton nextPageButton = ViewBindings.findChildViewById(view, R.id.search_next);
            if (nextPageButton == null) break bind;
            missingId = R.id.search_page;
            TextView pageText = ViewBindings.findChildViewById(view, R.id.search_page);
            if (pageText == null) break bind;
            missingId = R.id.search_page_row;
            LinearLayout pageRow = ViewBindings.findChildViewById(view, R.id.search_page_row);
            if (pageRow == null) break bind;
            missingId = R.id.search_prev;
            MaterialButton prevPageButton = ViewBindings.findChildViewById(view, R.id.search_prev);
            if (prevPageButton == null) break bind;
            missingId = R.id.search_remote;
            MaterialButton remoteButton = ViewBindings.findChildViewById(view, R.id.search_remote);
            if (remoteButton == null) break bind;
            missingId = R.id.search_status;
            TextView statusText = ViewBindings.findChildViewById(view, R.id.search_status);
            if (statusText == null) break bind;

            SearchBinding searchBinding = new SearchBinding(resetFiltersText, regionRow, sortRow, typeRow, yearRow,
                    searchButton, historyTitle, historyList, emptyText, searchInput, resultList, loadingBar,
                    nextPageButton, pageText, pageRow, prevPageButton, remoteButton, statusText);
            // The binding is stored before the listeners and coroutines below are set up, because
            // they and the static helpers read it through this field.
            this.binding = searchBinding;

            // Setup RecyclerViews
            resultList.setLayoutManager(new GridLayoutManager(requireContext(), DeviceUtils.columns(requireContext())));
            resultList.setAdapter(resultAdapter);

            historyList.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
            // The adapter starts with whatever recentKeywords holds now, which is the empty
            // initial list unless it was set before. The history loader launched below fills it in
            // later.
            keywordAdapter = new ResultListAdapter(recentKeywords, new KeywordSelectionHandler(searchBinding, this, 0));
            historyList.setAdapter(keywordAdapter);

            searchButton.setOnClickListener(new ActionClickListener(this, 0));
            prevPageButton.setOnClickListener(new ActionClickListener(this, 1));
            nextPageButton.setOnClickListener(new ActionClickListener(this, 2));
            resetFiltersText.setOnClickListener(new ActionClickListener(this, 3));

            int year = Calendar.getInstance().get(Calendar.YEAR);
            List allOption = CollectionsKt.listOf("\u5168\u90e8");

            // The current year and the six before it.
            IntProgression yearOffsets = IntProgression.Companion.fromClosedRange(0, 6, 1);
            Collection recentYears = new ArrayList(CollectionsKt.collectionSizeOrDefault(yearOffsets, 10));
            Iterator it = yearOffsets.iterator();
            while (((IntProgressionIterator) it).hasNext()) {
                recentYears.add(String.valueOf(year - ((IntProgressionIterator) it).nextInt()));
            }
            List recentYearList = (List) recentYears;

            // The year row ends up as the all-value, the seven years, and then the "earlier" value
            // that matchesYearFilter handles.
            List yearOptions = CollectionsKt.plus(CollectionsKt.plus(allOption, recentYearList), "\u66f4\u65e9");
            List typeOptions = CollectionsKt.listOf("\u5168\u90e8", "\u7535\u5f71", "\u5267\u96c6", "\u7efc\u827a", "\u52a8\u6f2b");
            List regionOptions = CollectionsKt.listOf("\u5168\u90e8", "\u534e\u8bed", "\u6b27\u7f8e", "\u65e5\u672c", "\u97e9\u56fd");
            List sortOptions = CollectionsKt.listOf("\u7efc\u5408", "\u70ed\u95e8", "\u6700\u65b0", "\u9ad8\u5206");

            List<FilterGroup> filterGroups = CollectionsKt.listOf(
                    new FilterGroup(searchBinding.typeRow, typeOptions, "type"),
                    new FilterGroup(searchBinding.yearRow, yearOptions, "year"),
                    new FilterGroup(searchBinding.regionRow, regionOptions, "region"),
                    new FilterGroup(searchBinding.sortRow, sortOptions, "sort")
            );

            // Each group is rebuilt from scratch. removeAllViews stops chips from piling up when
            // the view is recreated, and chipViews.put replaces that kind's old map.
            for (FilterGroup group : filterGroups) {
                String kind = group.kind;
                LinearLayout parent = group.row;
                List options = group.options;
                parent.removeAllViews();
                LinkedHashMap chips = new LinkedHashMap();
                Iterator optionIt = options.iterator();
                while (optionIt.hasNext()) {
                    String option = (String) optionIt.next();
                    Context ctx = requireContext();
                    TextView chip = new TextView(ctx);

                    chip.setText(option);
                    chip.setTextSize(12.0f);
                    chip.setGravity(Gravity.CENTER);
                    chip.setFocusable(true);
                    chip.setClickable(true);

                    chip.setPadding(DeviceUtils.dp(requireContext(), 12), 0,
                            DeviceUtils.dp(requireContext(), 12), 0);

                    int chipHeight = DeviceUtils.dp(requireContext(), 32);
                    // The width follows the text and the height is fixed at 32dp.
                    LinearLayout.LayoutParams params =
                            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, chipHeight);
                    params.setMarginEnd(DeviceUtils.dp(requireContext(), 6));
                    chip.setLayoutParams(params);

                    // Each chip's listener gets its group's kind and its own option text.
                    chip.setOnClickListener(new DialogClickListener(this, kind, option, 2));
                    chips.put(option, chip);
                    parent.addView(chip);
                }
                chipViews.put(kind, chips);
            }

            // The chips are styled only after all four groups are registered in chipViews, because
            // updateChipStates ignores kinds that are not there yet.
            updateAllChips();

            // The remote button gets a listener here only on tablets. On other devices it keeps
            // the visibility it has in the layout.
            if (DeviceUtils.isTablet(requireContext())) {
                View remoteBtn = searchBinding.remoteButton;
                remoteBtn.setVisibility(View.VISIBLE);
                remoteBtn.setOnClickListener(new ActionClickListener(this, 4));
            }

            EditorActionListener editorActionListener = new EditorActionListener(1, this);
            TextView inputView = searchBinding.searchInput;
            inputView.setOnEditorActionListener(editorActionListener);
            inputView.addTextChangedListener(new SearchTextWatcher(this, searchBinding));

            // History is loaded in the view's lifecycle scope, so the load is cancelled if the
            // view is destroyed first.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> SearchHistoryLoaderKt.loadSearchHistory(this, cont));

            // The initial load with the current filter and page 0 runs only on a fresh start, not
            // when the fragment is restored from saved state.
            if (savedInstanceState == null) {
                loadResults(this.filter, 0);
            }
            return;
        }
        // This is reached only through a break. The message carries the resource name of the first
        // missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * Trimmed empty or blank text reloads the filtered list from page 0. Any other text starts a
     * keyword search.
     */
    public final void searchOrReset() {
        String searchText;
        SearchBinding searchBinding = this.binding;
        if (searchBinding == null) return;

        Editable editable = searchBinding.searchInput.getText();
        if (editable != null) {
            searchText = editable.toString();
        } else {
            searchText = null;
        }

        String trimmed = StringsKt.trim(searchText == null ? "" : searchText).toString();
        if (StringsKt.isBlank(trimmed)) {
            loadResults(this.filter, 0);
        } else {
            performSearch();
        }
    }

    /**
     * Resets the screen to a loading state and then starts a new filter load. With no binding
     * nothing happens, not even cancellation.
     */
    public final void loadResults(SearchFilter filter, int page) {
        SearchBinding searchBinding = this.binding;
        if (searchBinding == null) return;

        hideKeyboard();

        // The previous job is cancelled before a new one replaces it. The same happens in
        // performSearch and onDestroyView.
        Job previousJob = this.loadJob;
        if (previousJob != null) {
            previousJob.cancel((CancellationException) null);
        }

        this.currentPage = page;
        // Clearing the full list keeps showPage from paging stale results while the new load runs.
        this.results = null;

        searchBinding.loadingBar.setVisibility(View.VISIBLE);
        searchBinding.resultList.setVisibility(View.VISIBLE);
        searchBinding.emptyText.setVisibility(View.GONE);
        searchBinding.statusText.setVisibility(View.GONE);
        searchBinding.historyList.setVisibility(View.GONE);
        searchBinding.historyTitle.setVisibility(View.GONE);
        searchBinding.pageRow.setVisibility(View.GONE);

        // The adapter is emptied right away, so old cards never sit on screen under the loading
        // bar.
        this.resultAdapter.items = CollectionsKt.emptyList();
        this.resultAdapter.notifyDataSetChanged();

        this.loadJob = BuildersKt.launch(
                LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()),
                EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, cont) -> new DoubanLoader(filter, page, searchBinding, this).load(cont)
        );
    }

    /**
     * Hides the soft keyboard. Once the binding is gone the window token passed is null.
     */
    public final void hideKeyboard() {
        Object service = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        InputMethodManager inputMethodManager = service instanceof InputMethodManager ? (InputMethodManager) service : null;

        if (inputMethodManager != null) {
            SearchBinding searchBinding = this.binding;
            inputMethodManager.hideSoftInputFromWindow(searchBinding != null && searchBinding.searchInput != null ? searchBinding.searchInput.getWindowToken() : null, 0);
        }
    }

    /**
     * Styles every chip of one kind as selected or not. An unknown kind does nothing.
     */
    public final void updateChipStates(String kind, String selectedOption) {
        Map<String, TextView> chips = this.chipViews.get(kind);
        if (chips == null) return;

        for (Map.Entry<String, TextView> entry : chips.entrySet()) {
            String option = entry.getKey();
            TextView chip = entry.getValue();
            // Only the chip whose text equals selectedOption gets the selected style. A value matching no
            // option leaves every chip unselected.
            boolean isSelected = Intrinsics.areEqual(option, selectedOption);

            chip.setBackground(ContextCompat.getDrawable(requireContext(),
                    isSelected ? R.drawable.chip_background_selected : R.drawable.chip_background));

            int color = isSelected ? R.color.chip_text_selected : R.color.chip_text;
            chip.setTextColor(ContextCompat.getColor(requireContext(), color));
        }
    }

    /**
     * Shows the pager row and enables the previous button only past page 0. Without a total the
     * text shows just the one-based page number.
     */
    public final void updatePageInfo(int page, boolean hasNextPage, Integer totalCount) {
        String infoText;
        SearchBinding searchBinding = this.binding;
        if (searchBinding == null) return;

        searchBinding.pageRow.setVisibility(View.VISIBLE);

        if (totalCount == null) {
            infoText = "\u7b2c " + (page + 1) + " \u9875";
        } else {
            // 40 results per page
            int totalPages = (totalCount + 39) / 40;
            infoText = "\u7b2c " + (page + 1) + "/" + totalPages + " \u9875 \u00b7 \u5171 " + totalCount + " \u4e2a";
        }

        searchBinding.pageText.setText(infoText);
        searchBinding.prevPageButton.setEnabled(page > 0);
        searchBinding.nextPageButton.setEnabled(hasNextPage);
    }

    /**
     * Shows one 40-item slice of results, clamping the page into range. For example, with 95
     * results the last page is 94 / 40 = 2, so a request for page 5 shows page 2: start 80, end
     * 95, and no next page.
     */
    public final void showPage(int page) {
        int lastPage;
        if (this.binding == null || this.results == null) return;
        // When the list is empty, Java's truncating division gives (0 - 1) / 40 = 0. The page is
        // clamped to 0 and subList(0, 0) is empty.
        lastPage = (this.results.size() - 1) / 40;
        if (lastPage < 0) lastPage = 0;
        page = MathUtils.clamp(page, 0, lastPage);
        this.currentPage = page;
        int start = page * 40;
        int end = Math.min(start + 40, this.results.size());
        List pageItems = this.results.subList(start, end);

        Collection items = new ArrayList(CollectionsKt.collectionSizeOrDefault(pageItems, 10));
        Iterator it = pageItems.iterator();
        while (it.hasNext()) {
            SearchResult result = (SearchResult) it.next();
            String title = result.getTitle();
            String poster = result.getPoster();
            String sourceName = result.getSourceName();
            // A blank source name becomes null on the card.
            if (StringsKt.isBlank(sourceName)) {
                sourceName = null;
            }
            // The listener gets code 4, while cards from toCardItem get code 5.
            IntentLambda onClickListener = new IntentLambda(this, 4, result);
            SearchCardItem cardItem = new SearchCardItem(title, poster, sourceName, onClickListener);
            items.add(cardItem);
        }

        this.resultAdapter.items = (List) items;
        this.resultAdapter.notifyDataSetChanged();
        // A next page exists only when this slice stopped before the end of the full list.
        boolean hasNextPage = end < this.results.size();
        updatePageInfo(page, hasNextPage, Integer.valueOf(this.results.size()));
    }

    /**
     * Blank text goes back through searchOrReset, which also sees blank text and calls
     * loadResults, so the two methods do not loop.
     */
    public final void performSearch() {
        String searchText;
        SearchBinding searchBinding = this.binding;
        if (searchBinding == null) return;
        Editable editable = searchBinding.searchInput.getText();
        if (editable != null) {
            searchText = editable.toString();
        } else {
            searchText = null;
        }
        String trimmed = StringsKt.trim(searchText == null ? "" : searchText).toString();
        if (StringsKt.isBlank(trimmed)) {
            searchOrReset();
        } else {
            hideKeyboard();
            // The keyword moves to the front of the recent list, which keeps at most 12 entries.
            List keywordFirst = CollectionsKt.listOf(trimmed);
            Iterable recent = this.recentKeywords;
            Collection others = new ArrayList();
            Iterator it = recent.iterator();
            while (it.hasNext()) {
                Object item = it.next();
                // Earlier copies of the same keyword are dropped, so it appears once. For example,
                // searching "b" with history [a, b, c] gives [b, a, c].
                if (!Intrinsics.areEqual(item, trimmed)) {
                    others.add(item);
                }
            }
            // With 12 entries already stored, a new keyword pushes the oldest one out.
            List merged = CollectionsKt.take(CollectionsKt.plus(keywordFirst, (Collection<? extends Object>) others), 12);
            this.recentKeywords = merged;
            ResultListAdapter adapter = this.keywordAdapter;
            if (adapter != null) {
                adapter.items = merged;
                adapter.notifyDataSetChanged();
            }
            // This job is not stored in loadJob, so a later load does not cancel it.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> SearchHistorySaverKt.saveSearchHistory(trimmed, cont));
            Job loadJob = this.loadJob;
            if (loadJob != null) {
                loadJob.cancel((CancellationException) null);
            }
            searchBinding.loadingBar.setVisibility(View.VISIBLE);
            searchBinding.resultList.setVisibility(View.VISIBLE);
            searchBinding.emptyText.setVisibility(View.GONE);
            searchBinding.statusText.setVisibility(View.GONE);
            searchBinding.historyList.setVisibility(View.GONE);
            searchBinding.historyTitle.setVisibility(View.GONE);
            this.resultAdapter.items = CollectionsKt.emptyList();
            this.resultAdapter.notifyDataSetChanged();
            // Stored in loadJob so the next loadResults, performSearch or onDestroyView
            // cancels it. Unlike loadResults, this path leaves pageRow's visibility as it was.
            this.loadJob = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> SearchExecutorKt.runSearch(trimmed, searchBinding, this, cont));
        }
    }

    /**
     * Applies the current filter to all four chip rows, using the same kind strings that
     * onViewCreated registered in chipViews.
     */
    public final void updateAllChips() {
        updateChipStates("type", this.filter.type);
        updateChipStates("year", this.filter.year);
        updateChipStates("region", this.filter.region);
        updateChipStates("sort", this.filter.sort);
    }

    /**
     * Runs the teardown before super. The job is cancelled and the dialog dismissed while their
     * references are still set, and the binding is cleared so later helper calls return early.
     */
    @Override
    public final void onDestroyView() {
        Job loadJob = this.loadJob;
        if (loadJob != null) {
            loadJob.cancel((CancellationException) null);
        }
        ShareController dialog = this.phoneInputDialog;
        if (dialog != null) {
            dialog.dismissDialog();
        }
        // The dialog reference is dropped so a recreated view does not reuse a dialog tied to the
        // old one.
        this.phoneInputDialog = null;
        this.binding = null;
        super.onDestroyView();
    }
}
