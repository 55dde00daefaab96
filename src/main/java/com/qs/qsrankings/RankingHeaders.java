/*
 * Fetches ranking data over HTTP with the Apache client. getRankingHeaders downloads the header
 * list and upserts each entry into the local header table through RankingHeadersAdapter;
 * downloadRankings then requests each given ranking in turn, passing the newest stored modified
 * date for it, and parses each reply as JSON. Both block on the network, so they must run off the
 * Android main thread.
 */
package com.qs.qsrankings;

import android.content.Context;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankingHeaders
{
    /**
     * Returns false only when the reply body cannot be parsed as JSON or lacks a result entry;
     * request failures and other errors are printed and leave the result true.
     */
    public boolean getRankingHeaders(Context mContext)
    {
        boolean headerDownload = true;

        try
        {
            HttpClient httpClient_download = new DefaultHttpClient();

            HttpGet httpGet = new HttpGet();

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            String headerDownloadURL = Utilities.returnURLs("RANKINGHEADERDOWNLOAD");

            httpGet.setURI(new URI(headerDownloadURL));
            HttpResponse response = httpClient_download.execute(httpGet);

            try
            {
                JSONObject headerJSON = new JSONObject(EntityUtils.toString(response.getEntity()));
                // The result value is read as text and parsed again as a JSON array of header
                // objects.
                JSONArray headers = new JSONArray(headerJSON.getString("result").toString());

                RankingHeadersAdapter headersAdapter = new RankingHeadersAdapter(mContext);
                headersAdapter.open();
                try
                {
                    // Each entry is inserted or, if its id is already stored, updated; the finally
                    // block closes the database even when an insert throws.
                    for(int i = 0; i< headers.length(); i++)
                    {
                        JSONObject entry = headers.getJSONObject(i);
                        headersAdapter.insertHeader(entry);
                    }
                }
                finally
                {
                    headersAdapter.close();
                }

            }
            catch(ParseException e) {
                e.printStackTrace();
                headerDownload = false;
            } catch (JSONException e) {
                e.printStackTrace();
                headerDownload = false;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }
        catch(ParseException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


        return headerDownload;
    }

    public boolean downloadRankings(Context mContext, List<RankingHeaderObject> rankHeaders)
    {
        RankingAdapter rankingAdapter = new RankingAdapter(mContext);

        // One client and one request object are reused for every ranking; only the URI changes on
        // each pass.
        HttpClient httpClient_download = new DefaultHttpClient();

        HttpGet httpGet = new HttpGet();

        String rankDownloadURL = Utilities.returnURLs("RANKINGDOWNLOAD");

        // request each ranking with the latest modified date already stored for it
        for(int i=0; i< rankHeaders.size(); i++)
        {
            try{
                RankingHeaderObject rankHeader = rankHeaders.get(i);
                Log.d("QS DOWNLOAD", rankHeader.id.toString());
                String maxDate = rankingAdapter.getMaxRankingModifiedDate(rankHeader.id);
                // The id follows the base URL directly, then queue=1 and the stored date,
                // URL-encoded as UTF-8, so spaces become plus signs and colons become %3A.
                String rankURL = rankDownloadURL + rankHeader.id+"&queue=1&modified="+ URLEncoder.encode(maxDate,"UTF-8");
                Log.d("QS DOWNLOAD",rankURL );

                httpGet.setURI(new URI(rankURL));
                HttpResponse response = httpClient_download.execute(httpGet);

                try
                {
                    JSONObject rankJSON = new JSONObject(EntityUtils.toString(response.getEntity()));
                    Log.d("QS DOWNLOAD", rankJSON.toString());


                }
                catch(ParseException e) {
                    e.printStackTrace();
                    // A body that is not valid JSON stops the whole loop and returns false,
                    // leaving later rankings unrequested.
                    return false;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return false;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            catch (UnsupportedEncodingException e)
            {
            }
            catch(Exception e)
            {
                // Any other failure for one ranking is printed and the loop moves on to the next.
                e.printStackTrace();
            }

        }

        return true;
    }
}
