package com.qs.qsrankings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utilities {

    /**
     * Maps a tag to its endpoint, and an unknown tag yields an empty string. URLs ending in "="
     * expect the caller to append an id or a modified value.
     */
    static String returnURLs(String tag){

        String endpoint = "";

        switch (tag){

            case "RANKINGHEADERDOWNLOAD":
                endpoint = "https://api.rankings.example/newRestAPI/ranking-headers";
                break;

            case "RANKINGDOWNLOAD":
                endpoint = "https://api.rankings.example/newRestAPI/ranking-download?id=";
                break;

            case "STARSDOWNLOAD":
                endpoint = "https://api.rankings.example/newRestAPI/ranking-stars";
                break;

            case "FACTFILEDOWNLOAD":
                endpoint = "https://api.rankings.example/newRestAPI/ranking-fact-files?modified=";
                break;

        }

        // A setting that points the app at another server, such as one on this machine.
        String server = System.getProperty("qsrankings.api");
        if (server != null) endpoint = endpoint.replaceFirst("^https?://api\\.rankings\\.example", server);

        return endpoint;

    }

    /**
     * Copies the "rankings" asset to databases/rankingsNew only when that file is absent. Returns
     * true if it was copied or already there. A failed copy removes what it wrote, so the next
     * call copies again. It must run before any adapter opens the database. Otherwise
     * SQLiteOpenHelper creates an empty rankingsNew first, and this copy is skipped.
     */
    @SuppressLint("SdCardPath")
    public static Boolean copyDatabase(Context context) {

        String outFileName = context.getDatabasePath("rankingsNew").getParent() + "/";
        File f = new File(outFileName);

        if (!f.exists()) {
            f.mkdirs();
        }
        if (f.exists()) {
            String dbName = outFileName + "rankingsNew";
            File f1 = new File(dbName);
            if (!f1.exists()) {
                try (InputStream myInput = context.getAssets().open("rankings");
                     FileOutputStream myOutput = new FileOutputStream(outFileName + "rankingsNew")) {
                    Utilities.copyDB(myInput, myOutput);
                    return true;
                } catch (IOException e) {
                    e.printStackTrace();
                    f1.delete();
                }
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies in 1 KB chunks until read stops returning bytes, then closes both streams. If an
     * exception is thrown, copyDatabase's try closes them.
     */
    private static void copyDB(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[1024];

        int length;

        while ((length = is.read(buffer)) > 0) {
            os.write(buffer, 0, length);
        }

        is.close();
        os.close();

    }

    /**
     * Returns the string resource named tag, or defValue when none exists.
     */
    static String getTranslatedString(String tag, String defValue, View v){

        String returnValue = defValue;

        int identifier = v.getResources().getIdentifier(tag, "string", v.getContext().getPackageName());
        if (identifier != 0){
            try{
                returnValue = v.getResources().getString(identifier);
            }catch(Exception e){
                returnValue = defValue;
            }
        }

        return returnValue;

    }

}
