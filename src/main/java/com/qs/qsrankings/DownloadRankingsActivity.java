/*
 * Shows the list of ranking headers, checks a server for new or changed ones, and on a Next press
 * downloads the rankings for the headers that RankingHeaderData.getAllRankHeadersDownloaded
 * returns, then stars and fact files, before opening the ranking stream. The download is a chain
 * of callbacks driven by shared fields: downloadi walks allHeaders, QueuePosition walks the
 * numbered parts of one ranking, and each finished step starts the next. Once every header is
 * fetched, the stored rows for those ids are deleted. Rankings, stars and fact files are then each
 * written by an AsyncTask whose onPostExecute starts the next download. A failed download request
 * stops the chain and leaves the button to go back to the header list.
 */
package com.qs.qsrankings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadRankingsActivity extends Activity {

    /**
     * Twenty-three characters, within the length limit that older Android versions place on log
     * tags.
     */
    private static final String TAG = "DownloadRankingsActivit";
    /**
     * Holds the activity itself, set in onCreate, and is passed to the RankingHeaderData and
     * RankingData calls.
     */
    Context context;

    ConstraintLayout rankingDownloadProgressBarLayout;
    TextView initial_download_one_header, downloadingMainMessage;
    RecyclerView rankHeaderRecycleView;
    Button nextBtn;
    View view;

    RankingHeadersAdapter rAdapter;
    RankingHeaderRecycleViewAdapter headerAdapter;

    List<RankingHeaderObject> allHeaders = new ArrayList<>();
    List<DownloadInformationStruct> downloadInfo = new ArrayList<>();
    /**
     * Header id to the DownloadInformationStruct that rAdapter.updateHeader returned for it in the
     * last check; each new RankingHeaderRecycleViewAdapter gets it. A repeated id in a reply keeps
     * only its last entry.
     */
    Map<Integer, DownloadInformationStruct> DownloadInformationMap = new HashMap<>();

    /**
     * Headers reported new by the last check; setRecyclerView shows a snackbar while this is above
     * zero, and a Next press resets it to 0 so later redraws stay quiet.
     */
    Integer newcount = 0;

    Network network = new Network();

    /**
     * Index in allHeaders of the ranking being fetched; completeDownload advances it and
     * startDownloads compares it with the list size.
     */
    Integer downloadi = 0;
    /**
     * QueueSize is how many numbered parts the current ranking is fetched in, and QueuePosition is
     * the 1-based part being requested. Header id 2 gives size 14, so parts 1 to 14 are requested
     * one after another.
     */
    Integer QueueSize = 1, QueuePosition = 1;

    /**
     * Filled by the download steps and written to the database by the insert tasks; a Next press
     * clears all three.
     */
    List<StarsObject> allStars = new ArrayList<>();
    List<FactFileObject> allFacts = new ArrayList<>();
    List<RankingObject> allDownloadedRankings = new ArrayList<>();


    /**
     * True from a Next press that starts a download until the button is pressed again; it decides
     * whether the button starts a download or goes back, and stops checkForNewRankings from
     * replacing allHeaders mid-download.
     */
    Boolean isDownloading = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.download_rankings_activity);

        Utilities.copyDatabase(getBaseContext());

        context = this;

        rAdapter = new RankingHeadersAdapter(this);
        // Root content view, used as the anchor for every snackbar and passed to the network
        // check.
        view = this.getWindow().getDecorView().findViewById(android.R.id.content);
        initial_download_one_header = findViewById(R.id.initial_download_one_header);
        downloadingMainMessage = findViewById(R.id.downloadingMainMessage);
        rankingDownloadProgressBarLayout = findViewById(R.id.rankingDownloadProgressBarLayout);
        rankingDownloadProgressBarLayout.setVisibility(View.GONE);


        setUpNextButton();
        // The stored headers show at once; checkForNewRankings then asks the server and redraws
        // when its reply arrives.
        getHeaders();
        checkForNewRankings();
    }

    /**
     * Fetches the server's header list, lets rAdapter store each entry and report whether it is
     * new, and records the results by id. Each call makes its own request queue.
     */
    private void checkForNewRankings(){
        RequestQueue Queue = Volley.newRequestQueue(this);
        String url = Utilities.returnURLs("RANKINGHEADERDOWNLOAD");
        newcount = 0;

        rankingDownloadProgressBarLayout.setVisibility(View.VISIBLE);

        StringRequest req = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        try{
                            JSONObject responseObj = new JSONObject(response);
                            // The result field is read as text and parsed again, so a real JSON
                            // array and a string holding array text both work.
                            JSONArray resultsAll = new JSONArray(responseObj.getString("result").toString());


                            Log.d(TAG,resultsAll.toString());

                            // One open and close bracket the whole loop rather than each header.
                            rAdapter.open();

                            for(Integer i = 0;i < resultsAll.length();i = i + 1){
                                JSONObject obj = resultsAll.getJSONObject(i);
                                // The id is read as text and parsed, so both 5 and "5" give key 5.
                                Integer id = Integer.valueOf(obj.getString("id"));
                                DownloadInformationStruct dis = rAdapter.updateHeader(resultsAll.getJSONObject(i));

                                DownloadInformationMap.put(id,dis);

                                if(dis.getNew()){
                                    newcount += 1;
                                }
                            }

                            rAdapter.close();


                        }catch(JSONException e){
                            Log.d(TAG,"json error");

                        }

                        Log.d(TAG,DownloadInformationMap.toString());
                        // Reloads headers from the database so the updates just written show, and
                        // shows the "New Rankings Added" snackbar when newcount > 0. Not once a
                        // download has started: allHeaders then holds the headers it fetches.
                        if(!isDownloading){
                            getHeaders();
                        }

                        // Runs whether or not the reply parsed, so the progress row does not stay
                        // up.
                        rankingDownloadProgressBarLayout.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error.Response", String.valueOf(error.getMessage()));
                rankingDownloadProgressBarLayout.setVisibility(View.GONE);
            }
        }
        );

        Queue.add(req);
    }

    /**
     * Replaces allHeaders with the stored headers and rebuilds the list around them.
     */
    private void getHeaders(){
        allHeaders = RankingHeaderData.getRankHeaders(context);

        setRecyclerView();
    }

    protected void setUpNextButton(){
        nextBtn = (Button)findViewById(R.id.initial_download_one_next_button);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // A press during a download acts as Back: it restores the Next label and the
                // stored header list.
                if(isDownloading){
                    isDownloading = false;

                    nextBtn.setText(R.string.btn_next);
                    getHeaders();
                }else{
                    if(network.isNetworkConnected(getBaseContext(),view)){
                        // From here allHeaders holds only the headers to download; the redraw
                        // below lists just those, and the status updates later go onto these same
                        // objects.
                        allHeaders = RankingHeaderData.getAllRankHeadersDownloaded(context,true);

                        if(allHeaders.size() > 0) {

                            // Counters and lists reset so a second run starts again from the first
                            // header, without the rows of a run that failed.
                            downloadi = 0;
                            QueueSize = 1;
                            QueuePosition = 1;
                            allDownloadedRankings.clear();
                            allStars.clear();
                            allFacts.clear();
                            // Stays unclickable until downloadFailed re-enables it; on success the
                            // activity moves on instead.
                            nextBtn.setClickable(false);

                            isDownloading = true;
                            newcount = 0;

                            initial_download_one_header.setText(R.string.Downloading_selected_Rankings);
                            nextBtn.setText(R.string.btn_back);
                            setRecyclerView();

                            startDownloads();
                        } else{
                            showMustChooseSnackBar();
                        }
                    } else{
                        showErrorSnackBar();
                    }
                }

            }
        });
    }

    /**
     * One step of the download loop: fetch the header at downloadi, or save once every header is
     * done. With three headers, getRanking runs for indexes 0, 1 and 2, and the fourth call goes
     * to finishDownload.
     */
    private void startDownloads(){
        if(downloadi < allHeaders.size()){
            getRanking();
        } else{
            finishDownload();
        }
    }

    /**
     * Deletes the stored ranking rows for every header just fetched, then inserts the new rows, so
     * a re-downloaded ranking replaces its old rows instead of adding to them.
     */
    private void finishDownload(){
        rankingDownloadProgressBarLayout.setVisibility(View.VISIBLE);
        downloadingMainMessage.setText(R.string.saving_rankings);

        List<Integer> finishedQs = new ArrayList<>();
        for(Integer i = 0;i < allHeaders.size();i++){
            finishedQs.add(allHeaders.get(i).id);
        }

        Log.d("FINISHEDQS", finishedQs.toString());

        if(finishedQs.size() > 0){
            RankingData.deleteRankingDataPerId(context,finishedQs);
        }
        new insertRankings().execute();
    }

    /**
     * Second stage, started once the rankings are saved: fetches the stars and parses them off the
     * main thread into allStars before storing them.
     */
    protected void downloadStars(){
        downloadingMainMessage.setText(R.string.downloading_stars);
        String url = Utilities.returnURLs("STARSDOWNLOAD");
        RequestQueue Queue = Volley.newRequestQueue(this);

        MyStringRequest req = new MyStringRequest(
                null, Request.Method.GET,
                url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        JSONObject responseObj = null;
                        try {
                            responseObj = new JSONObject(response);
                            // getJSONArray, unlike the header check, needs result to be a real
                            // array.
                            final JSONArray resultsAll = responseObj.getJSONArray("result");

                            Log.d("AQS",resultsAll.toString());

                            // An entry that fails to parse is skipped and the rest are kept.
                            new Thread(new Runnable() {
                                public void run() {


                                    for(Integer i = 0;i < resultsAll.length();i = i + 1){
                                        try {
                                            StarsObject so = new StarsObject();
                                            so.setObjectByJSON(resultsAll.getJSONObject(i));
                                            allStars.add(so);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // Called on the worker thread once every entry has been tried.
                                    completeStarDownload();
                                }
                            }).start();

                        } catch (JSONException e) {
                            // A reply without stars goes on as if no stars came, as a malformed
                            // ranking part does.
                            completeStarDownload();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("AQS DOWNLOAD", String.valueOf(error.getMessage()));
                downloadFailed();
            }
        }){
            // Asks Volley to serve this request ahead of lower-priority requests in its queue.
            @Override
            public Priority getPriority(){
                return Priority.IMMEDIATE;
            }
        }
        ;

        Queue.add(req);
    }

    /**
     * insertStars stores allStars, and its onPostExecute starts the fact file stage.
     */
    private void completeStarDownload(){
        new insertStars().execute();
    }


    /**
     * Third stage: fetches the fact files, parses them on a worker thread into allFacts, then
     * replaces the stored ones.
     */
    private void downloadFactFiles(){
        downloadingMainMessage.setText(R.string.downloading_fact_files);
        try {
            RequestQueue Queue = Volley.newRequestQueue(this);
            String url = Utilities.returnURLs("FACTFILEDOWNLOAD") + URLEncoder.encode("0000-00-00 00:00:00","UTF-8");

            Log.d("AQS",url);

            MyStringRequest req = new MyStringRequest(
                    null, Request.Method.GET,
                    url,
                    new Response.Listener<String>()
                    {
                        @Override
                        public void onResponse(String response) {
                            JSONObject responseObj = null;
                            try {
                                responseObj = new JSONObject(response);
                                final JSONArray resultsAll = responseObj.getJSONArray("result");

                                Log.d("AQS",resultsAll.toString());

                                new Thread(new Runnable() {
                                    public void run() {


                                        for(Integer i = 0;i < resultsAll.length();i = i + 1){
                                            try {
                                                FactFileObject ff = new FactFileObject();
                                                ff.setObjectByJSON(resultsAll.getJSONObject(i));
                                                Log.d("AQS",ff.toString());
                                                allFacts.add(ff);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        completeFactFileDownload();
                                    }
                                }).start();

                            } catch (JSONException e) {
                                // The stored fact files are kept (nothing is deleted) and the
                                // stream still opens.
                                new insertFactTask().execute();
                            }


                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("AQS DOWNLOAD", String.valueOf(error.getMessage()));
                    downloadFailed();
                }
            }){
                @Override
                public Priority getPriority(){
                    return Priority.IMMEDIATE;
                }
            }
            ;

            Queue.add(req);

        } catch (UnsupportedEncodingException e) {
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every stored fact file before the insert, so the table then holds just this
     * download.
     */
    private void completeFactFileDownload(){
        new FactFileAdapter(getBaseContext()).deleteFactFiles();
        new insertFactTask().execute();
    }

    /**
     * Sets the part count for the header at downloadi and starts at part 1; the new thread only
     * sets these counters and sends the first request.
     */
    private void getRanking() {

        new Thread(new Runnable() {
            public void run() {

                RankingHeaderObject rho = allHeaders.get(downloadi);

                // Header id 2 is fetched in 14 parts, every other header in one.
                if(rho.id == 2){
                    QueueSize = 14;
                }else{
                    QueueSize = 1;
                }
                QueuePosition = 1;

                getDataFromQS(rho);
            }
        }).start();

    }

    /**
     * Requests one part of a ranking, adds its rows to allDownloadedRankings and calls itself for
     * the next part until QueuePosition reaches QueueSize. A part whose reply does not parse adds
     * nothing but still counts, so the chain moves on.
     */
    private void getDataFromQS(final RankingHeaderObject rh){
        try {
            RequestQueue Queue = Volley.newRequestQueue(this);
            String url = Utilities.returnURLs("RANKINGDOWNLOAD") + rh.id
                    + "&queue=" + QueuePosition + "&os=android&modified=" + URLEncoder.encode("0000-00-00 00:00:00","UTF-8");

            // rh is the same object that allHeaders holds and the list shows, so its status text
            // appears once the redraw runs; the redraw goes through runOnUiThread because the
            // first call comes from getRanking's worker thread.
            rh.setDownloadStatus("Processing Data file "+ QueuePosition);
            rh.setShowIntermediate(true);

            notifyDataSetOnUI();

            StringRequest req = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>()
                    {
                        @Override
                        public void onResponse(String response) {
                            try{
                                JSONObject responseObj = new JSONObject(response);
                                JSONArray resultsAll = responseObj.getJSONArray("result");

                                Integer size = resultsAll.length();

                                // Row count of this part only; each later part overwrites it.
                                rh.setDownloadSize(size);
                                for(Integer i = 0;i < size;i = i + 1){
                                    try {
                                        RankingObject ro = new RankingObject();
                                        // Each row carries the header id, the same id
                                        // finishDownload deletes by.
                                        ro.setObjectByJSON(resultsAll.getJSONObject(i),rh.id, "0000-00-00 00:00:00");
                                        allDownloadedRankings.add(ro);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                Log.d(TAG,responseObj.toString());

                            }catch(JSONException e){
                                Log.d(TAG,"json error");
                            }

                            // For id 2 this holds after part 14; for a one-part ranking the first
                            // reply ends it.
                            if(QueuePosition == QueueSize){
                                completeDownload(rh);
                            } else{
                                QueuePosition +=1;
                                getDataFromQS(rh);
                            }


                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    downloadFailed();
                }
            }
            );

            Queue.add(req);


        } catch (UnsupportedEncodingException e) {
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the header done in the list, then moves downloadi on and lets startDownloads pick the
     * next header or save.
     */
    private void completeDownload(RankingHeaderObject rho){
        rho.setDownloadComplete(true);
        rho.setShowIntermediate(false);
        rho.setDownloadStatus("Download complete");

        notifyDataSetOnUI();

        downloadi +=1;

        startDownloads();
    }

    /**
     * A failed request ends the chain: the progress row goes, the network snackbar shows and the
     * button, now Back, can be pressed again.
     */
    private void downloadFailed(){
        rankingDownloadProgressBarLayout.setVisibility(View.GONE);
        nextBtn.setClickable(true);
        showErrorSnackBar();
    }

    /**
     * headerAdapter is read when the runnable runs, so the redraw goes to the adapter set by the
     * latest setRecyclerView.
     */
    private void notifyDataSetOnUI(){
        runOnUiThread(new Runnable(){
            public void run() {
                headerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Shown when the Next press finds no headers to download.
     */
    public void showMustChooseSnackBar() {
        Snackbar snackbar = Snackbar
                .make(view, getResources().getString(R.string.initial_download_one_error), Snackbar.LENGTH_LONG)
                .setAction("Action", null);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
        snackbar.show();
    }

    /**
     * Shown both when there is no connection and when a download request fails.
     */
    public void showErrorSnackBar() {

        Snackbar snackbar = Snackbar
                .make(view, getResources().getString(R.string.network_error), Snackbar.LENGTH_LONG)
                .setAction("Action", null);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
        snackbar.show();
    }

    /**
     * Builds a new layout manager and adapter over allHeaders and DownloadInformationMap on each
     * call, so a replaced allHeaders list is what shows.
     */
    private void setRecyclerView(){
        if(newcount > 0){
            Snackbar.make(view, "New Rankings Added", Snackbar.LENGTH_SHORT).setAction("Action", null).show();
        }

        rankHeaderRecycleView = (RecyclerView) findViewById(R.id.rankHeaderRecycleView);
        LinearLayoutManager lm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rankHeaderRecycleView.setLayoutManager(lm);
        headerAdapter = new RankingHeaderRecycleViewAdapter(this, allHeaders,DownloadInformationMap);
        rankHeaderRecycleView.setAdapter(headerAdapter);
        headerAdapter.notifyDataSetChanged();
    }


    /**
     * Last stage: stores allFacts, then opens the activity registered for the
     * "RankingStreamActivity" action, whatever the insert returned.
     */
    class insertFactTask extends AsyncTask<Void, Void, Boolean> {
        protected Boolean doInBackground(Void... params) {
            return new FactFileAdapter(getBaseContext()).insertWithTransaction(allFacts);
        }

        protected void onPostExecute(Boolean status) {
            initial_download_one_header.setText(R.string.downloading_complete);

            final Intent intent = new Intent("RankingStreamActivity");
            startActivity(intent);
        }
    }

    /**
     * Stores allStars; the fact file download starts whatever the insert returned.
     */
    class insertStars extends AsyncTask<Void, Void, Boolean> {
        protected Boolean doInBackground(Void... params) {
            Boolean status = new StarsAdapter(getBaseContext()).insertStarsWithTransaction(allStars);
            return status;
        }

        protected void onPostExecute(Boolean status) {
            downloadFactFiles();
        }
    }


    /**
     * First save stage: stores allDownloadedRankings, and the stars download starts whatever the
     * insert returned.
     */
    class insertRankings extends AsyncTask<Void, Void, Boolean> {
        protected Boolean doInBackground(Void... params) {
            Boolean status = new RankingAdapter(getBaseContext()).insertRankingWithTransaction(allDownloadedRankings);
            return status;
        }

        protected void onPostExecute(Boolean status) {
            downloadStars();
        }
    }
}
