/*
 * Shows a paged feed of stories fetched over GraphQL, laid out as rows of up to three that
 * alternate between a spannable row and a grid row, with an end-side drawer of tags that filters
 * the feed. loadStories asks for pages of STORIES_LIMIT, keeps each non-empty story in
 * storiesFragmentList and passes the page to setupStories, which appends rows to items, the list
 * behind the adapter. storiesOffset, first and filtered are shared by the scroll listener, the tag
 * click handler and the network callbacks, and they are only changed on the UI thread. The scan
 * button checks the camera permission before opening the scanner.
 */
package ooo.oxo.wg.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.apollographql.apollo.ApolloCall;
import com.apollographql.apollo.ApolloClient;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import ooo.oxo.wg.ClientFactory;
import ooo.oxo.wg.R;
import ooo.oxo.wg.binder.GridViewBinder;
import ooo.oxo.wg.binder.SpannableViewBinder;
import ooo.oxo.wg.model.GridItem;
import ooo.oxo.wg.model.SpannableItem;
import ooo.oxo.wg.model.StoriesQuery;
import ooo.oxo.wg.model.TagsQuery;
import ooo.oxo.wg.model.fragment.StoriesFragment;
import ooo.oxo.wg.ui.base.BaseActivity;

public class RecommendActivity extends BaseActivity {

    /**
     * Request code that onRequestPermissionsResult matches to tell the camera request apart from
     * others.
     */
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 10007;

    @BindView(R.id.drawer)
    DrawerLayout drawer;
    @BindView(R.id.filters)
    RecyclerView filters;
    @BindView(R.id.recommend_list)
    RecyclerView recommendList;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    /**
     * Page size of each stories query; the scroll listener advances storiesOffset by this much,
     * and failed or empty pages take it back.
     */
    private static final int STORIES_LIMIT = 12;

    private MultiTypeAdapter adapter;

    /**
     * Rows the adapter shows, each a SpannableItem or a GridItem; cleared on refresh and on each
     * tag pick.
     */
    private Items items = new Items();

    private TagsAdapter tagsAdapter;

    private List<TagsQuery.Data.Tag> tagsList = new ArrayList<>();

    /**
     * Every non-empty story fetched for the unfiltered feed, in page order, so picking the "全部"
     * tag can rebuild the rows without a new request.
     */
    private List<StoriesFragment> storiesFragmentList = new ArrayList<>();

    private int storiesOffset = 0;

    /**
     * Whether the next row built by setupStories is a spannable row; it flips after each full row
     * of three and is reset to true before each page and each tag pick, so every page and every
     * filtered list begins with a spannable row.
     */
    private boolean first = true;

    /**
     * True while a tag other than "全部" is shown; no pages are loaded into that list.
     */
    private boolean filtered;

    /**
     * Last stories call issued, kept so a pull-to-refresh can cancel it.
     */
    private ApolloCall<StoriesQuery.Data> storiesCall;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend);
        ButterKnife.bind(this);

        setupRecommendList();
        setupFilters();

        // The first page loads without a swipe, so the indicator is turned on by hand; the stories
        // callbacks turn it off.
        refreshLayout.setRefreshing(true);

        loadStories();
        loadTags();
    }

    /**
     * recommend list setup
     */
    private void setupRecommendList() {
        adapter = new MultiTypeAdapter(items);
        adapter.register(SpannableItem.class, new SpannableViewBinder(this));
        adapter.register(GridItem.class, new GridViewBinder(this));
        recommendList.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadStories(true);
            }
        });
        // The cast throws unless the RecyclerView already has a LinearLayoutManager when this
        // runs.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recommendList.getLayoutManager();
        recommendList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page once scrolling stops with the first fully visible row within
                // three of the end; with 10 rows, a first visible position of 7 or more triggers
                // it. Filtered lists are never paged.
                if (layoutManager.findFirstCompletelyVisibleItemPosition() >=
                        adapter.getItemCount() - 3 && newState == RecyclerView.SCROLL_STATE_IDLE
                        && !filtered) {

                    // The offset moves ahead before the request, which is why the failure path and
                    // the empty-page path subtract STORIES_LIMIT again.
                    storiesOffset = storiesOffset + STORIES_LIMIT;
                    loadStories(false);
                }
            }
        });
    }


    /**
     * filters setup
     */
    private void setupFilters() {

        tagsAdapter = new TagsAdapter(this, tagsList);
        filters.setAdapter(tagsAdapter);
        tagsAdapter.setOnTextClickListener(new TagsAdapter.onTextClickListener() {
            @Override
            public void onTextClick(TagsQuery.Data.Tag tag) {
                drawer.closeDrawer(Gravity.END);
                // Rows are rebuilt from scratch, and first is reset so the new list starts with a
                // spannable row.
                items.clear();
                first = true;
                filtered = !tag.title().equals("全部");
                if (tag.title().equals("全部")) {
                    // The unfiltered feed is rebuilt from stories already fetched, with no network
                    // call.
                    setupStories(storiesFragmentList);
                } else {
                    List<StoriesFragment> storiesFragments = new ArrayList<>();
                    for (TagsQuery.Data.Story story : tag.stories()) {
                        // Stories with no items are left out, as loadStories does for the paged
                        // feed.
                        if (story.fragments().storiesFragment().items().size() > 0)
                            storiesFragments.add(story.fragments().storiesFragment());
                    }
                    setupStories(storiesFragments);
                }
            }
        });
    }

    private ApolloClient apolloClient() {
        return ClientFactory.client().apolloClient();
    }

    private void loadStories() {
        loadStories(false);
    }

    private void loadStories(boolean clean) {

        if (clean) {
            // A page still on its way would land after the cleared list.
            if (storiesCall != null) storiesCall.cancel();
            // Paging returns to the first page and the filter is dropped, so later scrolling pages
            // the full feed again.
            storiesOffset = 0;
            storiesFragmentList.clear();
            items.clear();
            adapter.notifyDataSetChanged();
            filtered = false;
        }

        StoriesQuery storiesQuery = StoriesQuery.builder()
                .limit(STORIES_LIMIT)
                .offset(storiesOffset)
                .build();

        storiesCall = apolloClient().newCall(storiesQuery);
        storiesCall.enqueue(new ApolloCall.Callback<StoriesQuery.Data>() {
            @Override
            public void onResponse(@Nonnull final Response<StoriesQuery.Data> response) {

                // The work is posted to the UI thread because it touches views, the adapter and
                // the shared paging fields.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        refreshLayout.setRefreshing(false);

                        if (response.data() == null || !response.isSuccessful()) {
                            // Rolled back as on a failure, so the page is asked for again.
                            storiesOffset = storiesOffset - STORIES_LIMIT;
                            return;
                        }
                        // Each page starts its rows with a spannable row, wherever the previous
                        // page stopped.
                        first = true;

                        if (response.data().stories().size() > 0) {
                            List<StoriesFragment> storiesFragments = new ArrayList<>();
                            for (StoriesQuery.Data.Story story : response.data().stories()) {
                                // Stories whose fragment has no items are dropped before rows are
                                // built; storiesFragmentList gets the same set, so a later "全部"
                                // pick matches the feed.
                                if (story.fragments().storiesFragment().items().size() != 0)
                                    storiesFragments.add(story.fragments().storiesFragment());
                            }
                            storiesFragmentList.addAll(storiesFragments);
                            setupStories(storiesFragments);
                        } else {
                            // No stories came back, so the offset is taken back and the next
                            // scroll asks for the same offset again.
                            storiesOffset = storiesOffset - STORIES_LIMIT;
                        }
                    }
                });
            }

            @Override
            public void onFailure(@Nonnull ApolloException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        storiesOffset = storiesOffset - STORIES_LIMIT;
                        refreshLayout.setRefreshing(false);
                    }
                });
                e.printStackTrace();
            }
        });
    }

    /**
     * Appends rows of up to three stories, alternating spannable and grid by first, then refreshes
     * the whole adapter. subList throws when i + 3 runs past the end, and the catch then adds the
     * one or two leftover stories as the last row. With 7 stories and first true: [0,3) spannable,
     * [3,6) grid, [6,7) spannable through the catch, which leaves first at true. An empty list
     * adds no rows.
     */
    private void setupStories(final List<StoriesFragment> storyLists) {

        List<StoriesFragment> gridLists;
        List<StoriesFragment> spannableLists;
        int size = storyLists.size();

        for (int i = 0; i < size; i += 3) {
            if (first) {
                try {
                    spannableLists = storyLists.subList(i, i + 3);
                    items.add(new SpannableItem(spannableLists));
                } catch (IndexOutOfBoundsException e) {
                    spannableLists = storyLists.subList(i, storyLists.size());
                    items.add(new SpannableItem(spannableLists));
                    break;
                }
                first = false;
            } else {
                try {
                    gridLists = storyLists.subList(i, i + 3);
                    items.add(new GridItem(gridLists));
                } catch (IndexOutOfBoundsException e) {
                    gridLists = storyLists.subList(i, storyLists.size());
                    items.add(new GridItem(gridLists));
                    break;
                }
                first = true;
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Fetches the tags once with showAll set; tags are added only when the response carries data
     * and a tag list, and failures are only logged, leaving the drawer without tags.
     */
    private void loadTags() {
        TagsQuery tagsQuery = TagsQuery.builder().showAll(true).build();
        apolloClient().newCall(tagsQuery).enqueue(new ApolloCall.Callback<TagsQuery.Data>() {
            @Override
            public void onResponse(@Nonnull final Response<TagsQuery.Data> response) {
                if (response.data() != null && response.data().tags() != null)
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            addTag(response.data().tags());
                        }
                    });
            }

            @Override
            public void onFailure(@Nonnull ApolloException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Appends the fetched tags and then a local "全部" tag as the last entry; its single story has
     * null fragments, which the click handler never reads, since for that title it rebuilds from
     * storiesFragmentList instead.
     */
    public void addTag(List<TagsQuery.Data.Tag> tagsList) {
        this.tagsList.addAll(tagsList);
        List<TagsQuery.Data.Story> stories = new ArrayList<>();
        stories.add(new TagsQuery.Data.Story(null));
        TagsQuery.Data.Tag tag = new TagsQuery.Data.Tag("1", 1.0, "5f5f5f", "全部", stories);
        this.tagsList.add(tag);
        tagsAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.search)
    void search(View view) {
        drawer.openDrawer(Gravity.END);
    }

    @OnClick(R.id.exit)
    void exit(View view) {
        exit(this, MainActivity.class);
    }

    @OnClick(R.id.scan)
    void scan(View view) {

        // The scanner opens straight away when the permission is held; otherwise it opens from
        // onRequestPermissionsResult once the user grants it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    CAMERA_PERMISSION_REQUEST_CODE);
        } else {
            startScan();
        }
    }

    private void startScan() {
        startActivity(new Intent(this, ScannerActivity.class));
        enter();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CAMERA_PERMISSION_REQUEST_CODE: {
                // An empty result array, as when the request is interrupted, counts as a denial
                // and shows a toast instead of opening the scanner.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "扫描二维码需用到相机权限!", Toast.LENGTH_SHORT).show();
                } else {
                    startScan();
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the tag drawer; only with the drawer closed does it leave for
        // MainActivity.
        if (drawer.isDrawerOpen(Gravity.END)) {
            drawer.closeDrawer(Gravity.END);
        } else
            exit(this, MainActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
