/*
 * Shows the videos of one Graph API page in a one-column list, with a search box that filters it.
 * onCreateView inflates the view once, builds videoUrl from the "graph_url" setting, a page key
 * and a URL-encoded token, then starts FacebookVideoFetch when a connection is present. On a
 * worker thread the fetch follows each page's paging "next" link and turns every item into a
 * FacebookParse in the shared facebookArrayList. After each page it publishes, and the UI thread
 * rebuilds the adapter from the whole list. The largest numeric video id seen is kept under
 * "latestVideoId" in the default shared preferences.
 */
package com.privavan.Vidzo.navigationdrawer.Fragment;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.privavan.Vidzo.Adapter.VideoAlbum;
import com.privavan.Vidzo.Ads.PreLoadIntersitial;
import com.privavan.Vidzo.Analaytics.AnalyticSingaltonClass;
import com.privavan.Vidzo.CustomUI.GridSpacingItemDecoration;
import com.privavan.Vidzo.JsonServices.JSONServiceHandler;
import com.privavan.Vidzo.Model.FacebookParse;
import com.privavan.Vidzo.MySuperAppApplication;
import com.privavan.Vidzo.R;
import com.privavan.Vidzo.Utils.ConnectionDetector;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragment extends Fragment {

    private static final String NEVER_ASK = "never_ask";
    /**
     * Static, so the value is shared by every instance; the fetch overwrites videoUrl with each
     * page's next link.
     */
    static String videoUrl, FBToken;
    /**
     * The Graph API's base URL, the "graph_url" setting; runs here point it at a local stand-in.
     */
    String graphUrl;
    /**
     * Field names put into the query's fields list and read back from each item; TAG_ID and
     * TAG_IMAGE_ID are both "id".
     */
    public static String TAG_DATA = "data";
    public static String TAG_ID = "id";
    public static String TAG_IMAGE_SOURCE = "source";
    public static String TAG_IMAGE_ID = "id";
    public static String TAG_DESC = "description";
    EditText searchText;
    String desc;
    private VideoAlbum adapter;
    SearchView searchView;
    ConnectionDetector connectionDetector;
    Boolean isInternetPresent = false;
    ProgressDialog progressDialog;
    private RecyclerView recyclerView;
    private Menu mMenu;
    /**
     * Together with added_videos, set from the activity's "OnlyNew" and "AddedVideos" extras, this
     * caps how many items the fetch keeps.
     */
    private boolean only_new_videos;

    JSONObject jsonobject;

    JSONArray jsonArrayvids;

    JSONObject jsonObjectvids;
    ArrayList<String> arraylist;
    /**
     * Largest numeric video id seen so far; LoadPrefs reads it and UpdateLatestVideoId raises and
     * saves it.
     */
    private long latest_video_id;
    private long previous_latest;
    private SharedPreferences prefs;
    private View mParentView;
    private int added_videos = 0;
    static String sourceKey = "source";
    static String idKey = "id";
    public ArrayList<HashMap<String, String>> listing;
    static String descriptionKey = "";

    /**
     * The fetch thread adds to it while the UI thread reads it, so it is a thread-safe list.
     */
    List<FacebookParse> facebookArrayList = new CopyOnWriteArrayList<>();
    private long lastClick = 0L;

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }


    public HomeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Runs on every call, even when the cached view below is reused, so the interstitial and
        // analytics objects are replaced each time.
        MySuperAppApplication.mPreLoadIntersitial = new PreLoadIntersitial(getActivity());
        MySuperAppApplication.googleAnalytics =
                AnalyticSingaltonClass.getInstance(getActivity());
        MySuperAppApplication.googleAnalytics.sendScreenAnalytics("Home Screen");

        // Only the first call inflates, wires the view and fetches; later calls return the same
        // view with the list already filled.
        if (mParentView == null) {
            mParentView = inflater.inflate(R.layout.activity_main, container, false);

            connectionDetector = new ConnectionDetector(getActivity());
            facebookArrayList.clear();
            prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

            try {
                // UTF-8 URL-encoding keeps characters such as '+', '/' or '=' in the token from
                // breaking the query string.
                FBToken = URLEncoder.encode(getResources().getString(R.string.access), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
            graphUrl = prefs.getString("graph_url", "https://graph.facebook.com/");
            videoUrl = graphUrl +
                    getResources().getString(R.string.fb_page_key) +
                    "/videos?fields=" + TAG_IMAGE_SOURCE + "," + TAG_ID + "," + TAG_DESC +
                    "&access_token=" + FBToken;

            if (getActivity().getIntent().hasExtra("OnlyNew")) {
                only_new_videos = getActivity().getIntent().getExtras().getBoolean("OnlyNew");
                added_videos = getActivity().getIntent().getExtras().getInt("AddedVideos");
            } else
                only_new_videos = false;

            // Both calls must come before the fetch: onProgressUpdate needs recyclerView, and
            // UpdateLatestVideoId compares against the loaded latest_video_id.
            initData();
            LoadPrefs();
            // When offline, only the alert is shown and no fetch starts, so the list stays empty.
            if (!connectionDetector.isConnectingToInternet()) {
                connectionDetector.alertForInternet();
            } else {
                new FacebookVideoFetch().execute();
            }

            searchText = mParentView.findViewById(R.id.search_box);
            searchText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Case-insensitive substring match on the description, e.g. "Cat" matches
                    // "Funny cats". An empty box shows the full shared list itself, not a copy.
                    // Descriptions are never null from the fetch, which stores "" when none is
                    // given.
                    List<FacebookParse> filteredList = new ArrayList<>();
                    if (charSequence.length() > 0) {
                        String text = charSequence.toString().toLowerCase();
                        for (int j = 0; j < facebookArrayList.size(); j++) {
                            String title = facebookArrayList.get(j).getDescription().toLowerCase();
                            if (title.contains(text)) {
                                filteredList.add(facebookArrayList.get(j));
                            }
                        }
                    } else {
                        filteredList = facebookArrayList;
                    }
                    // A new adapter is built on every keystroke, rather than the existing one
                    // being updated.
                    adapter = new VideoAlbum(getActivity(), filteredList, recyclerView);
                    adapter.notifyDataSetChanged();
                    recyclerView.setAdapter(adapter);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                }


                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

        }
        return mParentView;
    }


    /**
     * Converts density-independent pixels to whole pixels, e.g. 10 dp at density 2.0 gives 20.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    public void initData() {
        Toolbar toolbar = mParentView.findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);
        initCollapsingToolbar();

        recyclerView = mParentView.findViewById(R.id.recycler_view);
        // One column, with 10 dp spacing from the decoration. On first creation the adapter is
        // still null; the first published page sets it.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1,
                dpToPx(10), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        try {
            Glide.with(this).load(R.drawable.cover)
                    .into((ImageView) mParentView.findViewById(R.id.backdrop));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The collapsing toolbar shows a blank title while expanded and shows the app name only when
     * fully collapsed.
     */
    private void initCollapsingToolbar() {
        final CollapsingToolbarLayout collapsingToolbar =
                mParentView.findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle(" ");
        AppBarLayout appBarLayout = mParentView.findViewById(R.id.appbar);
        appBarLayout.setExpanded(true);

        // hiding & showing the title when toolbar expanded & collapsed
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The scroll range is read once, on the first callback, and then reused.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // The offset runs from 0 when expanded to minus the range when collapsed; e.g. a
                // range of 300 and an offset of -300 sum to 0, so the name appears.
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbar.setTitle(getString(R.string.app_name));

                    isShow = true;
                } else if (isShow) {
                    collapsingToolbar.setTitle(" ");

                    isShow = false;
                }
            }
        });

    }


    /**
     * Parses the id as a long and, when it is larger than the stored maximum, saves it and returns
     * true. With 100 stored, "250" saves 250 and returns true, "50" returns false, and a
     * non-numeric id is caught and returns false. Called from the fetch's worker thread.
     */
    public boolean UpdateLatestVideoId(String new_id) {
        try {
            long id = Long.parseLong(new_id);
            if (id > latest_video_id) {
                latest_video_id = id;

                savePrefs();
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public void savePrefs() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        SharedPreferences.Editor edit = prefs.edit();

        edit.putLong("latestVideoId", latest_video_id);

        // commit writes synchronously; it runs on the fetch's worker thread, not the UI thread.
        edit.commit();


    }

    public void LoadPrefs() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // A default of 0 means any positive id becomes the new maximum on first use.
        latest_video_id = prefs.getLong("latestVideoId", 0);
        previous_latest = prefs.getLong("previous_latest_id", 0);
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void hideProgress() {
        // The null check and the reset below make repeated calls harmless; the method runs after
        // every published page and again when the task ends.
        if (progressDialog != null) {

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    /**
     * doInBackground runs off the UI thread and only adds to facebookArrayList. onProgressUpdate
     * and onPostExecute run on the UI thread and do all view work.
     */
    class FacebookVideoFetch extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Loading...");
            // The dialog cannot be dismissed by the user; it stays until the first published page
            // or the end of the task.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                boolean firsttime = true;


                JSONServiceHandler _json_parser = new JSONServiceHandler();


                // If the first page comes back null, the loop is skipped and nothing is published.
                jsonobject = _json_parser.getJSONFromUrl(videoUrl);


                // follow the paging "next" links until no more pages are returned
                while (videoUrl != null && jsonobject != null) {
                    JSONArray jsonarray_videos;


                    if (firsttime) {
                        jsonarray_videos = jsonobject.getJSONArray(TAG_DATA);

                        firsttime = false;

                    } else {
                        jsonarray_videos = jsonobject.getJSONArray(TAG_DATA);
                    }


                    for (int i = 0; i < jsonarray_videos.length(); i++) {
                        FacebookParse facebookParse = new FacebookParse();
                        HashMap<String, String> map = new HashMap<String, String>();
                        JSONObject jObject = jsonarray_videos.getJSONObject(i);


                        // getString throws if "source" or "id" is missing; the catch below then
                        // ends the whole fetch and drops the pages after it.
                        String source = jObject.getString(TAG_IMAGE_SOURCE);
                        String id = jObject.getString(TAG_IMAGE_ID);

                        // "name" takes priority over "description". If neither is present, desc
                        // is empty.
                        if (jObject.has("name"))
                            desc = jObject.getString("name");
                        else if (jObject.has(TAG_DESC))
                            desc = jObject.getString(TAG_DESC);
                        else
                            desc = "";

                        // The call raises and saves latest_video_id when this id is larger.
                        if (UpdateLatestVideoId(id)) ;
                        {
                            String thumb_url = graphUrl + id + "/picture";
                            map.put(sourceKey, source);
                            map.put(idKey, thumb_url);
                            map.put(descriptionKey, desc);
                            facebookParse.setDescription(desc);
                            facebookParse.setSource(source);
                            facebookParse.setId(thumb_url);


                            facebookArrayList.add(facebookParse);
                            // i counts within the current page. With added_videos 3, items 0 to 2
                            // are kept; item 3 is added, removed again, and the task publishes and
                            // stops.
                            if (only_new_videos && added_videos > 0 && i >= added_videos) {
                                facebookArrayList.remove(facebookParse);
                                publishProgress();
                                return null;
                            }
                        }

                    }

                    // One publish per page, so the list grows page by page on screen.
                    publishProgress();

                    // On a page without "paging" or "next", the lookup throws JSONException; the
                    // catch below ends the loop there, keeping everything gathered so far.
                    videoUrl = jsonobject.getJSONObject("paging").getString("next");


                    jsonobject = _json_parser.getJSONFromUrl(videoUrl);
                }


            } catch (Exception ex) {
                Log.e("Jsonerror", ex.toString());
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... items) {
            hideProgress();
            // Each publish rebuilds the adapter from the whole shared list, not just the newest
            // page.
            adapter = new VideoAlbum(getActivity(), facebookArrayList, recyclerView);
            adapter.notifyDataSetChanged();
            recyclerView.setAdapter(adapter);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        }


        @Override
        protected void onPostExecute(String args) {
            // Closes the loading dialog when no page was published.
            hideProgress();
            Log.e("videos", "done task");
        }
    }


}
