/*
 * Runs a first-start screen that lists ranking headers in a grid with checkboxes and then
 * downloads the checked data in a fixed chain of phases. onCreate either opens the stream screen
 * at once, when a download flag is already stored and the miss_route extra is false, or shows the
 * header grid, fetched first through DownloadRankingTask when the network is up. Pressing Next
 * sends one Volley request per checked header other than 2, then, if header 2 is checked, 14
 * requests for it, then one for stars and one for fact files. Each phase counts its pending
 * replies in totalDownloads and hands its parsed rows to an AsyncTask that stores them before the
 * next phase starts. The last store closes the dialog and opens the stream screen.
 */
package com.qs.qsrankings;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.analytics.Tracker;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InitialDownloadOneActivity extends AppCompatActivity {

    LinearLayout network_error;
    Button button_try_again;
    View view;
    /**
     * Set to true by the Next handler when header 2 is among the checked ones; insertRankingTask
     * reads it to choose between the subject download and stars, and completeSubjectDownload
     * clears it.
     */
    Boolean downloadSubjects;
    ProgressDialog progressBar;
    Network network;

    /**
     * Every stored header, rebuilt by getRankHeaders to feed the grid.
     */
    List<RankingHeaderObject> rankHeads = new ArrayList<RankingHeaderObject>();
    LayoutInflater mInflater;
    GridView gridHeaders;
    /**
     * Grid rows built from rankHeads; GroupAdapter reads them and its checkbox listener flips
     * their mAddDownload flags.
     */
    Vector<RowData> data;
    RowData rd;
    Button nextBtn;

    /**
     * Checked headers, filled by getRankHeadersForDownload just before the Next handler sends
     * requests.
     */
    List<RankingHeaderObject> rankHeadsDownload = new ArrayList<RankingHeaderObject>();
    /**
     * Created only when onCreate or checkNetworkAgain finds a network or stored headers; every
     * download method adds its request here.
     */
    RequestQueue requestQueue;
    /**
     * Parsed rankings of the current phase, filled from worker threads and emptied after each
     * insert.
     */
    List<RankingObject> allDownloadedRankings = new ArrayList<RankingObject>();
    List<StarsObject> allStars = new ArrayList<StarsObject>();
    List<FactFileObject> allFacts = new ArrayList<FactFileObject>();
    Tracker mTracker;
    private int progressBarStatus = 0;
    private Handler progressBarHandler = new Handler();
    /**
     * Replies still awaited in the current phase; each phase sets it (checked headers other than
     * 2, then 14, then 1, then 1) and the complete methods count it down to 0.
     */
    Integer totalDownloads = 0;
    RankingAdapter RankAdpt;
    RankingHeadersAdapter rankHdAdptRow;
    FactFileAdapter factAdt;

    /**
     * Network is made here so that onCreate, checkNetworkAgain and the Next handler can all test
     * connectivity.
     */
    public InitialDownloadOneActivity() {
        network = new Network();
    }

    /**
     * Caches the three child views of one grid cell; each getter looks its view up by id on the
     * first call and keeps it, so a recycled cell skips repeated findViewById calls.
     */
    private class ViewHolder {

        private View mRow = null;
        private TextView title = null;
        private ImageView header_image = null;
        private CheckBox download_check = null;

        public ViewHolder(View row) {
            mRow = row;
        }

        public TextView getTitle() {
            if (title == null) {
                title = (TextView) mRow.findViewById(R.id.header_title);
            }
            return title;
        }

        public ImageView getImage() {
            if (header_image == null) {
                header_image = (ImageView) mRow.findViewById(R.id.initial_download_one_header_image);
            }
            return header_image;
        }

        public CheckBox getCheckBox() {
            if (download_check == null) {
                download_check = (CheckBox) mRow.findViewById(R.id.initial_download_one_checkbox);
            }
            return download_check;
        }

    }

    /**
     * Binds RowData to grid cells, reusing recycled cells through the ViewHolder kept in their
     * tag.
     */
    private class GroupAdapter extends ArrayAdapter<RowData> {

        public GroupAdapter(Context context, int resource,
                            int textViewResourceId, List<RowData> objects) {
            super(context, resource, textViewResourceId, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Copied into a final local so the click listener below can use it.
            final int position1 = position;

            RowData rowData = getItem(position);

            ViewHolder holder = null;
            TextView title = null;
            ImageView rc_image = null;
            CheckBox chkCheck = null;

            // A new cell is inflated only when no recycled one is given; its holder is stored in
            // the tag so the else branch gets it back.
            if (convertView == null) {

                convertView = mInflater.inflate(
                        R.layout.initial_download_one_grid_cell, null);

                holder = new ViewHolder(convertView);

                convertView.setTag(holder);

            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }

            final RowData rowDataCheckBox = rowData;

            rc_image = holder.getImage();
            String header_image = rowData.mHeaderImage;
            // getIdentifier looks the drawable up by the name stored in the header row and gives 0
            // when no drawable has that name.
            int resIDHdrImg = getResources().getIdentifier(header_image, "drawable", getPackageName());
            rc_image.setImageResource(resIDHdrImg);

            title = holder.getTitle();

            // A string resource named rank plus the id, e.g. rank5 for header 5, replaces the
            // stored title when present; 0 means no such resource exists, so the stored title is
            // shown.
            String ttlName = "rank" + rowData.mID;
            int resIDRnkTtl = getResources().getIdentifier(ttlName, "string", getPackageName());
            if (resIDRnkTtl != 0) {
                String translated = getString(resIDRnkTtl);
                title.setText(translated);
            } else {
                title.setText(rowData.mTitle);
            }

            chkCheck = holder.getCheckBox();
            // The position is kept as the checkbox tag, so findViewWithTag on the cell returns
            // this checkbox; it must be set before the lookups below and the one in the listener.
            // The box follows mAddDownload so a recycled cell doesn't keep the state of the row it
            // showed before.
            chkCheck.setTag(position);
            if (rowData.mAddDownload == true) {
                ((CheckBox) convertView.findViewWithTag(position)).setChecked(true);
            } else {
                ((CheckBox) convertView.findViewWithTag(position)).setChecked(false);
            }


            chkCheck.setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // v is the checkbox itself, whose tag is position1, so the lookup returns v.
                    // The new state is written to the database (1 checked, 0 not) and to the row,
                    // so hasDownload and getAllRankHeadersDownloaded see it when Next is pressed.
                    if(((CheckBox)v.findViewWithTag(position1)).isChecked()) {
                        Log.d("QS HEADER", rowDataCheckBox.mID.toString());
                        rankHdAdptRow.updateDownload(1, Integer.valueOf(rowDataCheckBox.mID));
                        rowDataCheckBox.mAddDownload = true;
                    }
                    else {
                        Log.d("QS HEADER", rowDataCheckBox.mID.toString());
                        rankHdAdptRow.updateDownload(0,Integer.valueOf(rowDataCheckBox.mID));
                        rowDataCheckBox.mAddDownload = false;
                    }
                    // Redraws the grid so every visible cell rebinds from the updated rows.
                    GroupAdapter.this.notifyDataSetChanged();
                }
            });

            return convertView;
        }
    }

    /**
     * One grid row; mAddDownload mirrors the stored download flag of the header.
     */
    private class RowData {
        protected Integer mID;
        protected String mTitle;
        protected String mHeaderImage;
        protected Boolean mAddDownload;

        RowData(Integer id, String title, String header_image, Boolean add_download) {
            mID = id;
            mTitle = title;
            mHeaderImage = header_image;
            mAddDownload = add_download;
        }
        @Override
        public String toString() {
            return mID + "," + mTitle + "," + mHeaderImage;
        }
    }

    /**
     * Fetches the headers through RankingHeaders off the main thread, then fills the grid on the
     * main thread. The insert result is not read: getRankHeaders shows whatever the table holds.
     */
    class DownloadRankingTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... args) {
            RankingHeaders rnkHds = new RankingHeaders();
            Boolean inserted = rnkHds.getRankingHeaders(getBaseContext());
            return inserted;
        }
        protected void onPostExecute(Boolean is_inserted) {

            getRankHeaders();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_initial_download_one);

        //Copy database
        Utilities.copyDatabase(getBaseContext());

        // The adapters are built before the checks below, which read download flags and stored
        // headers through rankHdAdptRow.
        RankAdpt = new RankingAdapter(getBaseContext());
        rankHdAdptRow = new RankingHeadersAdapter(getBaseContext());
        factAdt = new FactFileAdapter(getBaseContext());

        // Without the extra this is false; true keeps the user on this screen even when a header
        // is already marked for download.
        Boolean miss_route = getIntent().getBooleanExtra("miss_route",false);

        button_try_again = (Button) findViewById(R.id.button_try_again);
        network_error = (LinearLayout) findViewById(R.id.network_error);
        view = this.getWindow().getDecorView().findViewById(android.R.id.content);

        network_error.setVisibility(View.GONE);

        // A stored download flag means the choice was made earlier, so the stream screen opens
        // straight away and no grid is built.
        if (miss_route == false && rankHdAdptRow.hasDownload() == true) {
            // The intent carries only an action string, and the stream screen is resolved by that
            // action.
            Intent go_to_stream = new Intent("RankingStreamActivity");
            startActivity(go_to_stream);
        } else {

            // Next is wired in every branch that may show the grid, including the one that shows
            // the error panel.
            setUpNextButton();

            //check for network connection
            if (network.isNetworkConnected(getBaseContext(), view)) {
                // The headers are fetched and the grid filled asynchronously; the request queue is
                // made at once so Next works as soon as the grid appears.
                new DownloadRankingTask().execute();
                requestQueue = Volley.newRequestQueue(getBaseContext());
            } else {
                //no network: fall back to the headers already stored in the database
                Boolean has_hdr = rankHdAdptRow.hasHeaders();
                if (has_hdr == true) {
                    getRankHeaders();
                    // Next can be pressed once the network is back, so the queue is made here too.
                    requestQueue = Volley.newRequestQueue(getBaseContext());
                } else {
                    // With neither network nor stored headers the grid stays empty, and the
                    // try-again button is the way forward.
                    network_error.setVisibility(View.VISIBLE);
                    button_try_again.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            checkNetworkAgain();
                        }
                    });
                    showErrorSnackBar();
                }
            }

        }


    }

    /**
     * Repeats the online branch of onCreate: hides the error panel, fetches headers and makes the
     * queue, or else keeps the panel and shows the snackbar again.
     */
    public void checkNetworkAgain() {
        if (network.isNetworkConnected(getBaseContext(), view)) {
            network_error.setVisibility(View.GONE);
            new DownloadRankingTask().execute();
            requestQueue = Volley.newRequestQueue(getBaseContext());
        } else {
            network_error.setVisibility(View.VISIBLE);
            showErrorSnackBar();
        }
    }

    /**
     * Shows the network error string for a long duration on the accent colour; the action has no
     * listener.
     */
    public void showErrorSnackBar() {
        Snackbar snackbar = Snackbar
                .make(findViewById(R.id.initial_download_one_main_view),
                        getResources().getString(R.string.network_error) ,
                        Snackbar.LENGTH_LONG)
                .setAction("Action", null);
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
        snackbar.show();
    }

    /**
     * The dialog can't be cancelled by the user, so it is dismissed here; later callbacks check
     * progressBar for null before touching it.
     */
    public void onPause() {
        super.onPause();
        if(progressBar != null) {
            progressBar.dismiss(); // dismiss the dialog
            progressBar = null;
        }
    }

    /**
     * Loads the checked headers and resets totalDownloads to the number of them other than header
     * 2, since each of those gets one request while header 2 is handled by downloadSubjects. With
     * headers 1, 2 and 5 checked, the list holds three and the count is 2.
     */
    protected void getRankHeadersForDownload() {
        totalDownloads = 0;
        rankHeadsDownload.clear();
        rankHdAdptRow.open();
        Cursor crRankHdForDownload = rankHdAdptRow.getAllRankHeadersDownloaded();
        // moveToFirst is false on an empty cursor, so the list stays empty and the count stays 0.
        if (crRankHdForDownload.moveToFirst()) {
            while (crRankHdForDownload.isAfterLast() == false) {
                RankingHeaderObject rhObject = new RankingHeaderObject();
                rhObject.setObjectByCursor(crRankHdForDownload);
                totalDownloads += (rhObject.id==2) ? 0 : 1 ; //subject rankings are counted separately
                rankHeadsDownload.add(rhObject);
                crRankHdForDownload.moveToNext();
            }
        }
        crRankHdForDownload.close();
        rankHdAdptRow.close();
    }

    protected void setUpNextButton() {
        nextBtn = (Button) findViewById(R.id.initial_download_one_next_button);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Resets the phase flag and the ranking and star lists so a second press starts
                // over; totalDownloads is reset inside getRankHeadersForDownload.
                if (network.isNetworkConnected(getBaseContext(), InitialDownloadOneActivity.this.view)) {
                    downloadSubjects = false;
                    allDownloadedRankings.clear();
                    allStars.clear();
                    //Check the database - if download is set to True
                    if (rankHdAdptRow.hasDownload() == true) {
                        getRankHeadersForDownload();
                        String progressTitle = view.getResources().getString(R.string.Downloading_selected_Rankings);
                        String progressBody = view.getResources().getString(R.string.Getting_Ranking_Download);
                        // A dialog left from an earlier press is dismissed before a new one is
                        // made.
                        if(progressBar != null) {
                            progressBar.dismiss();
                            progressBar = null;
                        }
                        progressBar = new ProgressDialog(view.getContext());
                        progressBar.setCancelable(false);
                        progressBar.setTitle(progressTitle);
                        progressBar.setMessage(progressBody);
                        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progressBar.setProgress(0);
                        // Spinner style, so the progress and max values are not shown.
                        progressBar.setMax(0);
                        progressBar.show();
                        progressBarStatus = 0;
                        String downloadURL = Utilities.returnURLs("RANKINGDOWNLOAD");
                        Boolean is_individual = Boolean.FALSE;
                        Integer queueCount = 1; //How many requests to send
                        for (int i = 0; i < rankHeadsDownload.size(); i++) {
                            try {
                                //set the download url for this ranking
                                RankingHeaderObject rhObject = rankHeadsDownload.get(i);
                                String maxModified = RankAdpt.getMaxRankingModifiedDate(rhObject.id);
                                // Header 2 would take 14 requests and every other header 1; only
                                // the else branch below sends requests, so each header other than
                                // 2 sends just queue=1.
                                queueCount = (rhObject.id==2) ? 14 : 1;
                                is_individual = false;
                                if (rhObject.id == 2) {
                                    downloadSubjects = true;
                                } else {
                                    is_individual = true;
                                    for (int d = 1; d <= queueCount; d++) {
                                        // The base URL ends where the header id goes; e.g. header
                                        // 5 appends 5, then &queue=1, &os=android and that
                                        // header's latest modified date, URL-encoded.
                                        String downloadBaseURL = downloadURL + rhObject.id + "&queue="+d+"&os=android&modified=" + URLEncoder.encode(maxModified, "UTF-8");
                                        Log.d("AQS", downloadBaseURL);
                                        actionDownloadRanking(downloadBaseURL, rhObject.id, maxModified);
                                    }
                                }

                                // Header 2 sends no request in the branch above, so its 14
                                // requests start here when no other header is counted; else
                                // insertRankingTask starts them once the others are stored.
                                if (is_individual == false && downloadSubjects == true && totalDownloads == 0) {
                                    downloadSubjects();
                                }
                            } catch (UnsupportedEncodingException e) {
                                //do nothing
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        //tell user that they need to check at least one
                        Snackbar snackbar = Snackbar
                                .make(findViewById(R.id.initial_download_one_main_view),
                                        getResources().getString(R.string.initial_download_one_error),
                                        Snackbar.LENGTH_LONG)
                                .setAction("Action", null);
                        View sbView = snackbar.getView();
                        sbView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                        snackbar.show();
                    }

                } else {
                    showErrorSnackBar();
                }

            }
        });
    }

    /**
     * Sends one GET for a ranking page and turns the result array of the reply into RankingObject
     * rows tagged with the header id and the modified date used in the URL. Each successful
     * response ends in one complete call, chosen by whether id is 2, and these calls are how the
     * phase counter reaches 0.
     */
    protected void actionDownloadRanking(String downloadURL, final Integer id, final String maxDate) {


        MyStringRequest jr = new MyStringRequest(null,
                Request.Method.GET, downloadURL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    final JSONArray resultsAll = obj.getJSONArray("result");

                    // Rows are parsed on a new thread because the reply arrives on the main
                    // thread; the complete call comes only after the last row is added, so the
                    // insert started at count 0 sees every row of every reply.
                    Thread t = new Thread(new Runnable() {
                        public void run() {
                            for (int i = 0; i < resultsAll.length(); i++) {
                                try {
                                    RankingObject rnkObject = new RankingObject();
                                    // A bad row is logged and skipped; the rest of the page is
                                    // still kept.
                                    rnkObject.setObjectByJSON(resultsAll.getJSONObject(i),id,maxDate);
                                    // Several parsing threads add to this list at once.
                                    synchronized (allDownloadedRankings) {
                                        allDownloadedRankings.add(rnkObject);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            if (id == 2) {
                                completeSubjectDownload();

                            } else {

                                completeIndividualDownload();
                            }

                        }
                    });
                    t.start();



                } catch (JSONException e) {
                    // A body that isn't JSON or has no result array counts as a finished request
                    // with no rows, so the phase can still finish; this path runs on the main
                    // thread.
                    if (id == 2) {
                        completeSubjectDownload();

                    } else {
                        completeIndividualDownload();
                    }
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // A failed request hides the dialog and shows the network error; pressing Next
                // again starts over because getRankHeadersForDownload resets the count.
                if (progressBar != null && progressBar.isShowing()) {
                    progressBar.dismiss();
                    progressBar = null;
                }
                showErrorSnackBar();
            }
        }) {

            @Override
            public Priority getPriority() {
                // IMMEDIATE asks the queue to serve these requests ahead of lower-priority ones.
                return Priority.IMMEDIATE;
            }

        };
        requestQueue.add(jr);
    }

    /**
     * Runs once per finished non-subject request, on a worker thread after parsing or on the main
     * thread when the body isn't JSON. Only the call that brings the count to 0 starts the insert;
     * with two non-subject headers selected, the count goes 2, 1, 0. Synchronized, because the
     * parsing threads of several replies may call it at once.
     */
    protected synchronized void completeIndividualDownload() {
        totalDownloads -= 1;
        if(totalDownloads == 0) {
            new insertRankingTask().execute();
        }
    }

    /**
     * Starts the subject phase: sets the counter to 14 before any request is sent and asks for
     * queue pages 1 to 14 of header 2, all with the same modified date, so the
     * completeSubjectDownload calls count down from 14.
     */
    protected void downloadSubjects() {
        totalDownloads = 14;
        String maxModified = RankAdpt.getMaxRankingModifiedDate(2);
        Integer queueCount = 14; //How many requests to send
        String downloadBaseURL = Utilities.returnURLs("RANKINGDOWNLOAD");
        for (int c = 1; c <= queueCount; c++) {
            try {
                // The base URL is followed by header id 2; e.g. the third page asks for queue=3.
                String completeURL = downloadBaseURL + "2&queue="+c+"&os=android&modified=" + URLEncoder.encode(maxModified, "UTF-8");
                actionDownloadRanking(completeURL,2,maxModified);
            } catch (UnsupportedEncodingException e) {
                //do nothing
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clearing downloadSubjects before the insert makes insertRankingTask go on to stars instead
     * of starting the subject download again. Synchronized, because the 14 parsing threads may
     * call it at once.
     */
    protected synchronized void completeSubjectDownload() {
        totalDownloads -= 1;
        if (totalDownloads == 0) {
            downloadSubjects = false;
            new insertRankingTask().execute();
        }

    }

    /**
     * Starts the star phase with a single request, so the counter is 1 and the first complete call
     * starts the insert; no modified date is appended.
     */
    protected void downloadStars() {
        totalDownloads = 1;
        String downloadURL = Utilities.returnURLs("STARSDOWNLOAD");

        MyStringRequest jr = new MyStringRequest(null,
                Request.Method.GET, downloadURL, new Response.Listener<String>() {

            @Override
            public void onResponse(final String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    final JSONArray resultsAll = obj.getJSONArray("result");
                    Log.d("AQS", resultsAll.toString());
                    Thread t = new Thread(new Runnable() {
                        public void run() {
                            for (int i = 0; i < resultsAll.length(); i++) {
                                try {
                                    StarsObject stObject = new StarsObject();
                                    stObject.setObjectByJSON(resultsAll.getJSONObject(i));
                                    // Only this one thread adds to allStars in this phase.
                                    allStars.add(stObject);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            completeStarDownload();

                        }
                    });
                    t.start();

                } catch (JSONException e) {
                    // A reply without stars goes on as if no stars came, as an unreadable ranking
                    // reply does.
                    completeStarDownload();
                }
            }

        }, new Response.ErrorListener() {

            // A failed request hides the dialog and shows the network error, as a failed ranking
            // request does, so that Next can be pressed again.
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.d("AQS DOWNLOAD", String.valueOf(error.getMessage()));
                if (progressBar != null && progressBar.isShowing()) {
                    progressBar.dismiss();
                    progressBar = null;
                }
                showErrorSnackBar();
            }
        }) {

            @Override
            public Priority getPriority() {
                return Priority.IMMEDIATE;
            }

        };
        requestQueue.add(jr);
    }

    /**
     * Counts the single star request down from 1; at 0 the stars are stored and insertStarTask
     * starts the fact phase.
     */
    protected void completeStarDownload() {
        totalDownloads -= 1;
        if (totalDownloads == 0) {
            new insertStarTask().execute();
        }
    }

    /**
     * Requests the fact files, appending the latest stored modified date URL-encoded to the base
     * URL. The counter is set to 1, but completeFactFileDownload doesn't read it.
     */
    protected void downloadFactFiles() {
        totalDownloads = 1;
        try {
            String maxModified = factAdt.getMaxModifiedDate();
            String downloadURL = Utilities.returnURLs("FACTFILEDOWNLOAD") + URLEncoder.encode(maxModified, "UTF-8");
            Log.d("AQS",downloadURL);
            MyStringRequest jr = new MyStringRequest(null,
                    Request.Method.GET, downloadURL, new Response.Listener<String>() {

                @Override
                public void onResponse(final String response) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        final JSONArray resultsAll = obj.getJSONArray("result");
                        Log.d("AQS", resultsAll.toString());
                        Thread t = new Thread(new Runnable() {
                            public void run() {
                                for (int i = 0; i < resultsAll.length(); i++) {
                                    try {
                                        FactFileObject factObject = new FactFileObject();
                                        factObject.setObjectByJSON(resultsAll.getJSONObject(i));
                                        Log.d("AQS", factObject.toString());
                                        allFacts.add(factObject);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                completeFactFileDownload();

                            }
                        });
                        t.start();

                    } catch (JSONException e) {
                        // Nothing can be stored, so the dialog closes and the stream opens without
                        // a fact insert.
                        closeDialog();

                    }
                }

            }, new Response.ErrorListener() {

                // As with a reply that doesn't parse, the rankings and stars are stored, so the
                // dialog closes and the stream opens.
                @Override
                public void onErrorResponse(VolleyError error) {

                    Log.d("AQS DOWNLOAD", String.valueOf(error.getMessage()));
                    closeDialog();
                }
            }) {

                @Override
                public Priority getPriority() {
                    return Priority.IMMEDIATE;
                }

            };
            requestQueue.add(jr);
        } catch (UnsupportedEncodingException e) {
            //do nothing
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only one fact reply is expected, so the insert starts straight away without counting.
     */
    protected void completeFactFileDownload() {
        new insertFactTask().execute();
    }


    /**
     * Clears the header and ranking lists, which the later phases don't use, and stores the stars
     * in one transaction; the fact phase starts whatever the insert returned.
     */
    class insertStarTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... args) {
            Log.d("AQS", "STARTING DOING TRANSACTION");
            rankHeads.clear();
            rankHeadsDownload.clear();
            allDownloadedRankings.clear();

            StarsAdapter stAdt = new StarsAdapter(getBaseContext());
            Boolean inserted = stAdt.insertStarsWithTransaction(allStars);

            return inserted;
        }
        protected void onPostExecute(Boolean stars_inserted) {
            downloadFactFiles();
        }
    }

    /**
     * Stores the fact files in one transaction and then ends the chain in closeDialog, whatever
     * the insert returned.
     */
    class insertFactTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... args) {
            Log.d("AQS", "STARTING DOING FACT FILE");
            rankHeads.clear();
            rankHeadsDownload.clear();
            allDownloadedRankings.clear();
            allStars.clear();

            Boolean inserted = factAdt.insertWithTransaction(allFacts);

            return inserted;
        }
        protected void onPostExecute(Boolean stars_inserted) {
            closeDialog();
        }
    }

    /**
     * Stores the rankings of the phase just ended in one transaction off the main thread.
     * onPostExecute empties the list so the subject phase starts without earlier rows, then picks
     * the next phase: subjects while downloadSubjects is true, else stars. With headers 1, 2 and 5
     * checked it runs twice: after the two single requests, then after the 14 subject pages.
     */
    class insertRankingTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... args) {
            RankingAdapter RnkAdpt = new RankingAdapter(getBaseContext());
            Boolean inserted = RnkAdpt.insertRankingWithTransaction(allDownloadedRankings);

            return inserted;
        }
        protected void onPostExecute(Boolean ranking_inserted) {
            allDownloadedRankings.clear();
            if (downloadSubjects) {
                downloadSubjects();
            } else {
                downloadStars();
            }

        }
    }


    /**
     * Last step of every finishing path: the dialog is dismissed if still shown, since onPause may
     * already have done so, and the stream opens.
     */
    protected void closeDialog() {


        if(progressBar != null && progressBar.isShowing()) {
            progressBar.dismiss(); // dismiss the dialog
            progressBar = null;
        }

        goToStream();

    }

    /**
     * Drops the header, ranking and star lists held in memory before the stream screen starts.
     */
    protected void goToStream() {
        rankHeads.clear();
        rankHeadsDownload.clear();
        allDownloadedRankings.clear();
        allStars.clear();

        Intent go_to_stream = new Intent("RankingStreamActivity");
        startActivity(go_to_stream);
    }

    /**
     * Builds a local adapter that hides the field of the same name. The do-while only runs after
     * moveToFirst has succeeded, so an empty table (the adapter then gives null, as when the header
     * download failed on a first start) leaves the grid empty.
     */
    public void getRankHeaders() {
        rankHeads.clear();
        RankingHeadersAdapter rankHdAdptRow = new RankingHeadersAdapter(getBaseContext());
        rankHdAdptRow.open();
        Cursor crRankHd = rankHdAdptRow.getAllRankHeaders();
        if( crRankHd != null && crRankHd.moveToFirst() ) {
            do{
                RankingHeaderObject rhObject = new RankingHeaderObject();
                rhObject.setObjectByCursor(crRankHd);
                rankHeads.add( rhObject );
                crRankHd.moveToNext();
            } while (crRankHd.isAfterLast() == false);
        }
        if (crRankHd != null) crRankHd.close();
        rankHdAdptRow.close();

        // The inflater is set here, before the adapter is attached, because GroupAdapter.getView
        // uses it for new cells.
        mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Find the grid view
        gridHeaders = (GridView) findViewById(R.id.header_grid);

        // Each header becomes a RowData carrying its stored download flag, so checked boxes
        // reappear when the grid is rebuilt.
        data = new Vector<RowData>();
        for (int i = 0; i < rankHeads.size(); i++) {
            RankingHeaderObject headRow = rankHeads.get(i);
            rd = new RowData(headRow.id, headRow.title, headRow.header_image, headRow.add_to_download);
            data.add(rd);

        }

        // The text view id is passed on to ArrayAdapter, but getView replaces the default binding
        // and inflates the grid cell layout itself.
        final GroupAdapter mAdapter = new GroupAdapter(getBaseContext(),
                R.layout.activity_initial_download_one, R.id.header_title, data);
        gridHeaders.setAdapter(mAdapter);

    }
}
