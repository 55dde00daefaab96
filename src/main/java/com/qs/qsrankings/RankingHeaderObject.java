/*
 * Holds one ranking header: fields copied from a database row plus in-memory download state used
 * while a download is shown. setObjectByCursor copies the stored columns from the cursor's current
 * row and resets the download-state fields, after which the setters change that state. Because it
 * is Serializable, the whole object, including that state, can be written with Java serialization.
 */
package com.qs.qsrankings;

import android.database.Cursor;

import java.io.Serializable;

public class RankingHeaderObject implements Serializable
{
    public Integer id;
    public String title;
    public String header_image;
    public String feed_image;
    public Boolean add_to_download;
    public String last_modified;
    public String description_text;
    public String advert_text;
    public Integer sort_order;
    public Boolean locked;
    public String logo;
    public String year;
    /**
     * From here down the fields are not read from any column; setObjectByCursor gives them
     * starting values and the setters change them.
     */
    public Boolean isNew;
    public Boolean isUpdated;
    public Boolean initiateDownload;
    public String downloadStatus;
    public Boolean downloadComplete;
    public Integer progress;
    public Integer downloadSize;
    public Boolean showIntermediate;

    /**
     * Column names read by setObjectByCursor; they must match the names selected by the
     * RankingHeadersAdapter queries.
     */
    static final String KEY_ROWID = "id";
    static final String KEY_TITLE = "title";
    static final String KEY_YEAR = "year";
    static final String KEY_HEADER_IMAGE = "header_image";
    static final String KEY_LOGO = "logo";
    static final String KEY_FEED_IMAGE = "feed_image";
    static final String KEY_DESCRIPTION_TEXT = "description_text";
    static final String KEY_ADVERT_TEXT = "advert_text";
    static final String KEY_SORT_ORDER = "sort_order";
    static final String KEY_LOCKED = "locked";
    static final String KEY_LAST_MODIFIED= "last_modified";
    static final String KEY_ADD_TO_DOWNLOAD = "add_to_download";
    static final String KEY_DOWNLOAD_COMPLETE = "download_complete";

    /**
     * Expects the cursor already placed on a row, as the callers do after moveToFirst or
     * moveToNext; columns are looked up by name, so their order in the SELECT does not matter.
     */
    public void setObjectByCursor(Cursor headers) {
        this.id = headers.getInt(headers.getColumnIndex(KEY_ROWID));
        this.title = headers.getString(headers.getColumnIndex(KEY_TITLE));
        this.header_image = headers.getString(headers.getColumnIndex(KEY_HEADER_IMAGE));
        // The column holds an integer flag: 1 gives true, while 0 or any other value gives false.
        this.add_to_download = headers.getInt(headers.getColumnIndex(KEY_ADD_TO_DOWNLOAD)) == 1;
        this.feed_image = headers.getString(headers.getColumnIndex(KEY_FEED_IMAGE));
        this.last_modified = headers.getString(headers.getColumnIndex(KEY_LAST_MODIFIED));
        this.description_text = headers.getString(headers.getColumnIndex(KEY_DESCRIPTION_TEXT));
        this.advert_text = headers.getString(headers.getColumnIndex(KEY_ADVERT_TEXT));
        this.sort_order = headers.getInt(headers.getColumnIndex(KEY_SORT_ORDER));
        this.logo = headers.getString(headers.getColumnIndex(KEY_LOGO));
        this.year = headers.getString(headers.getColumnIndex(KEY_YEAR));
        // Status text Download queued, zero progress and size, and all flags false; a caller that
        // wants a download must set initiateDownload after this call.
        this.initiateDownload = false;
        this.isNew = false;
        this.isUpdated = false;
        this.downloadStatus = "Download queued";
        this.downloadComplete = false;
        this.progress = 0;
        this.downloadSize = 0;
        this.showIntermediate = false;

    }

    @Override
    public String toString() {
        // Joins the stored text and number fields with commas in a fixed order; null fields print
        // as null.
        return id + "," +title+","+header_image+","+feed_image+","+add_to_download+","+last_modified+","+description_text+","+advert_text+","+sort_order+","+logo+","+year;
    }

    public void setInitiateDownload(Boolean initiateDownload) {
        this.initiateDownload = initiateDownload;
    }

    public void setIsNew(Boolean isNew) {
        this.isNew = isNew;
    }

    public void setIsUpdated(Boolean isUpdated) {
        this.isUpdated = isUpdated;
    }

    public void setDownloadStatus(String downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setDownloadComplete(Boolean downloadComplete) {
        this.downloadComplete = downloadComplete;
    }

    public void setProgress(Integer progress) {
        this.progress = progress;
    }

    public void setDownloadSize(Integer downloadsize) {
        this.downloadSize = downloadsize;
    }

    public void setShowIntermediate(Boolean showIntermediate) {
        this.showIntermediate = showIntermediate;
    }
}
