/*
 * Shows the details of one title: poster, title, metadata, a cleaned description and a grid of
 * episode buttons split into pages of 60, plus play, favorite and other-source actions. onCreate
 * binds the views by hand, shows the title and poster passed in the launching Intent, disables
 * play, and starts loadDetail, which launches a PlaybackLoader coroutine. populateDetail then
 * stores the SearchResult and episode lists, fills the views, picks the starting page from saved
 * progress and refreshes the action buttons. Playback progress and favorites are read from
 * LocalLibraryStore, so button labels and the resume page depend on what that store holds when
 * they are computed.
 */
package com.pelrolin.app.ui.detail;

import com.pelrolin.app.R;

import databinding.DetailBinding;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.pelrolin.app.data.model.LocalFavorite;
import com.pelrolin.app.data.model.LocalRecord;
import com.pelrolin.app.data.model.SearchResult;
import com.pelrolin.app.ui.SetupActivity;
import com.pelrolin.app.ui.player.PlayerActivity;

import app.ui.DetailClickListener;
import app.ui.SourceChooser;
import app.ui.PlaybackLoader;
import app.ui.TitleAdapter;

import app.ui.listeners.ActionLambda;

import app.tls.DeviceUtils;

import image.ImageLoader;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBindings;
import kotlin.ranges.RangesKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.api.LocalLibraryStore;

/**
 * Most state is public and static helpers take the activity explicitly, so populateDetail,
 * showError and openSetup can be called with an activity instance rather than from inside it.
 */
public final class DetailActivity extends AppCompatActivity {
    /**
     * Built by hand in onCreate; every method that touches views assumes onCreate finished, since
     * it is null before that.
     */
    public DetailBinding binding;
    /**
     * Stays null until populateDetail runs; onResume, playEpisode, refreshActionButtons,
     * searchOtherSources and getResumeIndex all check it and do nothing, or return 0, while it is
     * null.
     */
    public SearchResult searchResult;
    /**
     * Playable episode entries, kept the same length as episodeTitles once populateDetail has run;
     * paging, clamping and the play button's enabled state are all based on this list's size.
     */
    public List episodes;
    /**
     * Display labels, one per entry in episodes at the same index; populateDetail replaces them
     * with numbers from "1" when the result's own titles are missing or a different length.
     */
    public List episodeTitles;
    /**
     * Zero-based page of 60 episodes shown in the grid; updateEpisodePage and changePage clamp it
     * to the range 0 up to the last page.
     */
    public int pageIndex;
    public static final int DEFAULT_INDEX = 0;
    public boolean descriptionExpanded;
    /**
     * Set from the Intent's "open_source_picker" extra in onCreate and cleared in populateDetail
     * just before it calls searchOtherSources, so the picker opens at most once per load.
     */
    public boolean openSourcePicker;

    /**
     * Both lists start out as the same empty list, so size checks and subList calls work before
     * any detail has loaded.
     */
    public DetailActivity() {
        this.episodes = Collections.emptyList();
        this.episodeTitles = this.episodes;
    }

    /**
     * Copies a loaded result into the activity and switches the screen from the loading spinner to
     * the scroll content. searchResult and episodes are set first because getResumeIndex, called
     * later here, reads both. The resume page is resume index divided by 60: a saved episode index
     * of 75 gives page 1, which holds episodes 61 to 120.
     */
    public static final void populateDetail(DetailActivity activity, SearchResult result) {
        activity.searchResult = result;
        List<String> resultEpisodes = result.getEpisodes();
        List titles = Collections.emptyList();
        // A missing episode list becomes empty, so the screen still shows with play disabled.
        activity.episodes = resultEpisodes == null ? titles : resultEpisodes;
        List<String> resultTitles = result.getEpisodesTitles();
        if (resultTitles != null) {
            titles = resultTitles;
        }
        // Titles are used only when they pair one-to-one with episodes. With 3 episodes and 2
        // titles the titles are dropped and the loop below produces "1", "2", "3". With no titles
        // and no episodes both sizes are 0, so the empty list is kept and the loop is skipped.
        if (titles.size() != activity.episodes.size()) {
            titles = null;
        }
        if (titles == null) {
            // Fall back to plain episode numbers
            int count = activity.episodes.size();
            ArrayList<String> numbered = new ArrayList<>();
            for (int index = 0; index <= count - 1; index++) {
                numbered.add(String.valueOf(index + 1));
            }
            titles = numbered;
        }
        activity.episodeTitles = titles;
        activity.binding.loadingProgress.setVisibility(View.GONE);
        activity.binding.scrollView.setVisibility(View.VISIBLE);
        activity.binding.titleText.setText(result.getTitle());
        activity.binding.titleBarText.setText(result.getTitle());
        String poster = result.getPoster();
        // Prefers the result's poster and falls back to the poster URL passed in the launching
        // Intent, the same one onCreate already showed.
        ImageLoader.load(activity.binding.detailPoster, poster == null ? activity.getIntent().getStringExtra("poster") : poster);

        String year = result.getYear();
        // A year that is null, blank or exactly "unknown" is left out of the metadata line.
        String yearText = year == null || isBlank(year) || year.equals("unknown") ? null : year;
        String typeName = result.getTypeName();
        String typeText = typeName == null || isBlank(typeName) ? null : typeName;
        String sourceName = result.getSourceName();
        List<String> metaParts = new ArrayList<>();
        // Empty parts are dropped before joining, so there are no doubled separators: year "2020",
        // a blank type and source name "A" give "2020 · A".
        for (String part : new String[]{yearText, typeText, isBlank(sourceName) ? null : sourceName}) {
            if (part != null) {
                metaParts.add(part);
            }
        }
        activity.binding.detailMeta.setText(TextUtils.join(" · ", metaParts));
        // The extra-info view is always hidden here and never filled in this class.
        activity.binding.detailExtraInfo.setVisibility(View.GONE);

        String desc = result.getDesc();
        String cleanDesc;
        if (desc != null) {
            // Strip HTML tags from the description
            Pattern pattern = Pattern.compile("<[^>]+>");
            cleanDesc = trimWhitespace(pattern.matcher(desc).replaceAll(""));
        } else {
            cleanDesc = null;
        }
        activity.binding.description.setText(cleanDesc != null ? cleanDesc : "");
        CharSequence text = activity.binding.description.getText();
        // The expand control appears only for descriptions longer than 80 characters, measured
        // after tag stripping and trimming.
        activity.binding.expandDescription.setVisibility((text != null ? text.length() : 0) > 80 ? View.VISIBLE : View.GONE);

        // Tablets get a 6-column episode grid and other devices 4 columns.
        int columns = DeviceUtils.isTablet(activity) ? 6 : 4;
        activity.binding.episodeList.setLayoutManager(new GridLayoutManager(activity, columns));
        int resumePage = activity.getResumeIndex() / 60;
        // Guards against a negative page, although getResumeIndex already clamps its result to 0
        // or more.
        activity.pageIndex = resumePage < 0 ? 0 : resumePage;
        activity.updateEpisodePage();
        // Play stays disabled from onCreate until this point and is enabled only when there is at
        // least one episode.
        activity.binding.playButton.setEnabled(!activity.episodes.isEmpty());
        activity.refreshActionButtons();
        if (activity.openSourcePicker) {
            activity.openSourcePicker = false;
            activity.searchOtherSources();
        }
    }

    /**
     * Opens SetupActivity and finishes this one, so going back does not return to this screen.
     */
    public static final void openSetup(DetailActivity activity) {
        activity.startActivity(new Intent(activity, SetupActivity.class));
        activity.finish();
    }

    /**
     * Hides both the spinner and the content so only the error layout and its retry button are
     * visible.
     */
    public static final void showError(DetailActivity activity, String message) {
        activity.binding.loadingProgress.setVisibility(View.GONE);
        activity.binding.scrollView.setVisibility(View.GONE);
        activity.binding.errorText.setText(message);
        activity.binding.errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = this.getLayoutInflater().inflate(R.layout.activity_detail, null, false);
        int missingId = R.id.detail_actions;
        LinearLayout detailActions = ViewBindings.findChildViewById(root, R.id.detail_actions);
        if (detailActions != null) {
            missingId = R.id.detail_back;
            ImageButton backButton = ViewBindings.findChildViewById(root, R.id.detail_back);
            if (backButton != null) {
                missingId = R.id.detail_desc;
                TextView description = ViewBindings.findChildViewById(root, R.id.detail_desc);
                if (description != null) {
                    missingId = R.id.detail_error;
                    TextView errorText = ViewBindings.findChildViewById(root, R.id.detail_error);
                    if (errorText != null) {
                        missingId = R.id.detail_error_layout;
                        LinearLayout errorLayout = ViewBindings.findChildViewById(root, R.id.detail_error_layout);
                        if (errorLayout != null) {
                            missingId = R.id.detail_expand;
                            TextView expandDescription = ViewBindings.findChildViewById(root, R.id.detail_expand);
                            if (expandDescription != null) {
                                missingId = R.id.detail_favorite;
                                MaterialButton favoriteButton = ViewBindings.findChildViewById(root, R.id.detail_favorite);
                                if (favoriteButton != null) {
                                    missingId = R.id.detail_info_row;
                                    LinearLayout detailInfoRow = ViewBindings.findChildViewById(root, R.id.detail_info_row);
                                    if (detailInfoRow != null) {
                                        missingId = R.id.detail_loading;
                                        ProgressBar loadingProgress = ViewBindings.findChildViewById(root, R.id.detail_loading);
                                        if (loadingProgress != null) {
                                            missingId = R.id.detail_meta;
                                            TextView detailMeta = ViewBindings.findChildViewById(root, R.id.detail_meta);
                                            if (detailMeta != null) {
                                                missingId = R.id.detail_play;
                                                MaterialButton playButton = ViewBindings.findChildViewById(root, R.id.detail_play);
                                                if (playButton != null) {
                                                    missingId = R.id.detail_poster;
                                                    ImageView detailPoster = ViewBindings.findChildViewById(root, R.id.detail_poster);
                                                    if (detailPoster != null) {
                                                        missingId = R.id.detail_remark;
                                                        TextView detailExtraInfo = ViewBindings.findChildViewById(root, R.id.detail_remark);
                                                        if (detailExtraInfo != null) {
                                                            missingId = R.id.detail_retry;
                                                            MaterialButton retryButton = ViewBindings.findChildViewById(root, R.id.detail_retry);
                                                            if (retryButton != null) {
                                                                missingId = R.id.detail_scroll;
                                                                NestedScrollView scrollView = ViewBindings.findChildViewById(root, R.id.detail_scroll);
                                                                if (scrollView != null) {
                                                                    missingId = R.id.detail_sources;
                                                                    MaterialButton searchOtherSourcesButton = ViewBindings.findChildViewById(root, R.id.detail_sources);
                                                                    if (searchOtherSourcesButton != null) {
                                                                        missingId = R.id.detail_title;
                                                                        TextView titleText = ViewBindings.findChildViewById(root, R.id.detail_title);
                                                                        if (titleText != null) {
                                                                            missingId = R.id.detail_toolbar_title;
                                                                            TextView titleBarText = ViewBindings.findChildViewById(root, R.id.detail_toolbar_title);
                                                                            if (titleBarText != null) {
                                                                                missingId = R.id.episode_list;
                                                                                RecyclerView episodeList = ViewBindings.findChildViewById(root, R.id.episode_list);
                                                                                if (episodeList != null) {
                                                                                    missingId = R.id.episode_next;
                                                                                    MaterialButton nextPageButton = ViewBindings.findChildViewById(root, R.id.episode_next);
                                                                                    if (nextPageButton != null) {
                                                                                        missingId = R.id.episode_page;
                                                                                        TextView pageLabel = ViewBindings.findChildViewById(root, R.id.episode_page);
                                                                                        if (pageLabel != null) {
                                                                                            missingId = R.id.episode_pager;
                                                                                            LinearLayout pageBar = ViewBindings.findChildViewById(root, R.id.episode_pager);
                                                                                            if (pageBar != null) {
                                                                                                missingId = R.id.episode_prev;
                                                                                                MaterialButton previousPageButton = ViewBindings.findChildViewById(root, R.id.episode_prev);
                                                                                                if (previousPageButton != null) {
                                                                                                    // The root is cast to FrameLayout, so the layout's
                                                                                                    // root element must be a FrameLayout.
                                                                                                    this.binding = new DetailBinding((FrameLayout) root, detailActions, backButton, description, errorText, errorLayout, expandDescription, favoriteButton, detailInfoRow, loadingProgress, detailMeta, playButton, detailPoster, detailExtraInfo, retryButton, scrollView, searchOtherSourcesButton, titleText, titleBarText, episodeList, nextPageButton, pageLabel, pageBar, previousPageButton);
                                                                                                    this.setContentView(root);
                                                                                                    // On small screens the action row moves below the info row inside the scroll content
                                                                                                    if (!DeviceUtils.isTablet(this)) {
                                                                                                        View actions = this.binding.detailActions;
                                                                                                        ViewParent parent = actions.getParent();
                                                                                                        ViewGroup parentGroup;
                                                                                                        if (parent instanceof ViewGroup) {
                                                                                                            parentGroup = (ViewGroup) parent;
                                                                                                        } else {
                                                                                                            parentGroup = null;
                                                                                                        }

                                                                                                        if (parentGroup != null) {
                                                                                                            parentGroup.removeView(actions);
                                                                                                            View firstChild = this.binding.scrollView.getChildAt(0);
                                                                                                            ViewGroup content;
                                                                                                            if (firstChild instanceof LinearLayout) {
                                                                                                                content = (LinearLayout) firstChild;
                                                                                                            } else {
                                                                                                                content = null;
                                                                                                            }

                                                                                                            if (content != null) {
                                                                                                                int insertIndex = content.indexOfChild(this.binding.detailInfoRow) + 1;
                                                                                                                // If the info row is not a child of the content,
                                                                                                                // indexOfChild gives -1, so the index would be 0;
                                                                                                                // clamping to 1 keeps the actions after the
                                                                                                                // content's first child.
                                                                                                                if (insertIndex < 1) {
                                                                                                                    insertIndex = 1;
                                                                                                                }

                                                                                                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                                                                                // DeviceUtils.dp converts 6 density-independent
                                                                                                                // units to pixels for this screen.
                                                                                                                params.topMargin = DeviceUtils.dp(this, 6);
                                                                                                                content.addView(actions, insertIndex, params);
                                                                                                            }
                                                                                                        }
                                                                                                    }

                                                                                                    // Each button gets its own DetailClickListener
                                                                                                    // tagged with a code from 0 to 7; the integer is all
                                                                                                    // that tells the listeners apart.
                                                                                                    this.binding.backButton.setOnClickListener(new DetailClickListener(this, 0));
                                                                                                    this.binding.playButton.setOnClickListener(new DetailClickListener(this, 1));
                                                                                                    this.binding.favoriteButton.setOnClickListener(new DetailClickListener(this, 2));
                                                                                                    this.binding.searchOtherSourcesButton.setOnClickListener(new DetailClickListener(this, 3));
                                                                                                    this.binding.expandDescription.setOnClickListener(new DetailClickListener(this, 4));
                                                                                                    this.binding.retryButton.setOnClickListener(new DetailClickListener(this, 5));
                                                                                                    this.binding.previousPageButton.setOnClickListener(new DetailClickListener(this, 6));
                                                                                                    this.binding.nextPageButton.setOnClickListener(new DetailClickListener(this, 7));
                                                                                                    this.openSourcePicker = this.getIntent().getBooleanExtra("open_source_picker", false);
                                                                                                    String title = this.getIntent().getStringExtra("title");
                                                                                                    // Shows the title and poster passed by the caller
                                                                                                    // right away, before loading finishes;
                                                                                                    // populateDetail later overwrites them with the
                                                                                                    // loaded values.
                                                                                                    this.binding.titleText.setText(title);
                                                                                                    this.binding.titleBarText.setText(title);
                                                                                                    ImageLoader.load(this.binding.detailPoster, this.getIntent().getStringExtra("poster"));
                                                                                                    this.binding.playButton.setEnabled(false);
                                                                                                    this.loadDetail();
                                                                                                    return;
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    /**
     * Re-reads playback progress and favorites from the store whenever the screen returns to the
     * foreground, once a result has loaded.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (this.searchResult != null) {
            this.refreshActionButtons();
        }

    }

    /**
     * Resets the screen to loading state and starts the detail fetch. It can be called again, for
     * example to retry after showError. A missing source or id becomes an empty string, while a
     * missing query stays null. The coroutine runs in this activity's lifecycle scope, so it is
     * cancelled when the activity is destroyed.
     */
    public final void loadDetail() {
        this.binding.loadingProgress.setVisibility(View.VISIBLE);
        this.binding.errorLayout.setVisibility(View.GONE);
        this.binding.scrollView.setVisibility(View.GONE);
        String source = this.getIntent().getStringExtra("source");
        if (source == null) {
            source = "";
        }

        String id = this.getIntent().getStringExtra("id");
        if (id == null) {
            id = "";
        }

        String query = this.getIntent().getStringExtra("query");
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PlaybackLoader(source, id, query, this));
    }

    /**
     * Starts PlayerActivity at the given episode. Nothing happens before a result has loaded, and
     * a short toast is shown when there are no episodes. The index is clamped to a valid position,
     * so 10 with 4 episodes becomes 3. Both lists are copied into ArrayLists because
     * putStringArrayListExtra only accepts ArrayList.
     */
    public final void playEpisode(int index) {
        SearchResult result = this.searchResult;
        if (result != null) {
            if (this.episodes.isEmpty()) {
                String message = "没有可播放的剧集";
                if (!isBlank(message)) {
                    Toast.makeText(this.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                }

            } else {
                index = RangesKt.coerceIn(index, 0, this.episodes.size() - 1);
                Intent intent = new Intent(this, PlayerActivity.class);
                intent.putStringArrayListExtra("episodes", new ArrayList(this.episodes));
                intent.putStringArrayListExtra("titles", new ArrayList(this.episodeTitles));
                intent.putExtra("index", index);
                intent.putExtra("title", result.getTitle());
                intent.putExtra("poster", result.getPoster());
                intent.putExtra("source", result.getSource());
                intent.putExtra("source_name", result.getSourceName());
                intent.putExtra("id", result.getId());
                this.startActivity(intent);
            }
        }
    }

    /**
     * Sets the play label from saved progress and the favorite label from stored favorites, then
     * gives the play button focus. A resume label is used only when a record exists with a
     * position above 0. On tablets it adds the episode title, or "第N集" with N as the saved index
     * plus one when that index has no title: saved index 4 with 3 titles gives "第5集".
     */
    public final void refreshActionButtons() {
        SearchResult result = this.searchResult;
        if (result != null) {
            LocalRecord record = LocalLibraryStore.findRecord(result.getSource(), result.getId());
            TextView playButton = this.binding.playButton;
            String label;
            if (record != null && record.getPosition() > 0L) {
                if (DeviceUtils.isTablet(this)) {
                    StringBuilder builder = new StringBuilder("继续播放 · ");
                    List titles = this.episodeTitles;
                    int episodeIndex = record.getEpisodeIndex();
                    if (episodeIndex >= 0 && episodeIndex <= titles.size() - 1) {
                        label = (String) titles.get(episodeIndex);
                    } else {
                        label = "第" + (record.getEpisodeIndex() + 1) + "集";
                    }

                    label = builder.append(label).toString();
                } else {
                    label = "继续播放";
                }
            } else {
                // With no record, or a position of 0, the label comes from the button_play string
                // resource.
                label = this.getString(R.string.button_play);
            }

            playButton.setText(label);
            String source = result.getSource();
            String id = result.getId();
            boolean favorited = false;
            // The favorites list is scanned while holding LocalLibraryStore.lock, and an entry
            // matches only when both source and id are equal.
            synchronized (LocalLibraryStore.lock) {
                for (Object item : LocalLibraryStore.readFavorites()) {
                    LocalFavorite favorite = (LocalFavorite) item;
                    if (Objects.equals(favorite.getSource(), source) && Objects.equals(favorite.getId(), id)) {
                        favorited = true;
                        break;
                    }
                }
            }

            this.binding.favoriteButton.setText(favorited ? "已收藏" : "收藏");
            this.binding.playButton.requestFocus();
        }
    }

    /**
     * Starts one search for the same title on other sources. The button's enabled state acts as a
     * guard: it is disabled before the SourceChooser coroutine launches, so further calls return
     * early. This method never turns it back on.
     */
    public final void searchOtherSources() {
        SearchResult result = this.searchResult;
        if (result != null) {
            if (!this.binding.searchOtherSourcesButton.isEnabled()) {
                return;
            }

            this.binding.searchOtherSourcesButton.setEnabled(false);
            String message = "正在搜索其它源…";
            if (!isBlank(message)) {
                Toast.makeText(this.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }

            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SourceChooser(result, this));
        }
    }

    /**
     * Shows the current page of up to 60 episode titles and updates the pager. With no episodes
     * only the pager is hidden and the grid's adapter is left as it was. With 125 episodes the
     * last page is 124 / 60 = 2; page 2 has start 120 and end 125, and the label reads "第 121-125
     * 集 / 共 125 集".
     */
    public final void updateEpisodePage() {
        if (this.episodes.isEmpty()) {
            this.binding.pageBar.setVisibility(View.GONE);
            return;
        }

        int lastPage = (this.episodes.size() - 1) / 60;
        if (lastPage < 0) {
            lastPage = 0;
        }

        // pageIndex is clamped here, so a resume page or delta past the end falls back to the last
        // page.
        this.pageIndex = RangesKt.coerceIn(this.pageIndex, 0, lastPage);
        int start = this.pageIndex * 60;
        int end = Math.min(start + 60, this.episodes.size());
        // The adapter gets only this page's titles plus the start offset and resume index, so it
        // can relate positions within the page to absolute episode indices.
        this.binding.episodeList.setAdapter(new TitleAdapter(this.episodeTitles.subList(start, end), this.getResumeIndex(), start, new ActionLambda(1, this)));
        // The pager appears only when there is more than one page, that is more than 60 episodes.
        this.binding.pageBar.setVisibility(this.episodes.size() > 60 ? View.VISIBLE : View.GONE);
        this.binding.pageLabel.setText("第 " + (start + 1) + "-" + end + " 集 / 共 " + this.episodes.size() + " 集");
        this.binding.previousPageButton.setEnabled(this.pageIndex > 0);
        this.binding.nextPageButton.setEnabled(end < this.episodes.size());
    }

    /**
     * Gets the saved episode index for this result, clamped to the episode range. It returns 0
     * when nothing has loaded, when there is no record, or when the list is empty. A saved index
     * of 9 with 5 episodes gives 4.
     */
    public final int getResumeIndex() {
        SearchResult result = this.searchResult;
        if (result == null) {
            return 0;
        } else {
            LocalRecord record = LocalLibraryStore.findRecord(result.getSource(), result.getId());
            if (record == null) {
                return 0;
            } else {
                int lastIndex = this.episodes.size() - 1;
                return RangesKt.coerceIn(record.getEpisodeIndex(), 0, lastIndex >= 0 ? lastIndex : 0);
            }
        }
    }

    /**
     * Moves by delta pages within the range 0 up to the last page. The grid is rebuilt and
     * scrolled to its top only when the page really changes, so pressing previous on page 0 does
     * nothing.
     */
    public final void changePage(int delta) {
        int lastPage = (this.episodes.size() - 1) / 60;
        if (lastPage < 0) {
            lastPage = 0;
        }

        int page = RangesKt.coerceIn(this.pageIndex + delta, 0, lastPage);
        if (page != this.pageIndex) {
            this.pageIndex = page;
            this.updateEpisodePage();
            this.binding.episodeList.scrollToPosition(0);
        }
    }

    // Whitespace test matching both Java whitespace and Unicode space characters
    private static boolean isWhitespace(char c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }

    /**
     * True when every character is whitespace by isWhitespace; a string with no characters counts
     * as blank.
     */
    private static boolean isBlank(String text) {
        for (int index = 0; index < text.length(); index++) {
            if (!isWhitespace(text.charAt(index))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Trims characters matching isWhitespace from both ends. This also removes Unicode space
     * characters such as the no-break space, which String.trim keeps. A string of only whitespace
     * becomes empty.
     */
    private static String trimWhitespace(String text) {
        int start = 0;
        int end = text.length();
        while (start < end && isWhitespace(text.charAt(start))) {
            start++;
        }
        while (end > start && isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        return text.substring(start, end);
    }

}
