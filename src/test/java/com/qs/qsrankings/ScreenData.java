/*
 * Writes a fixed set of rows into the app's rankingsNew database for the screen tests. seed copies
 * the shipped database, then adds three downloaded headers, six institutions with fact file, star
 * and ranking rows, and five EMBA entries. otherIndicators can add one institution's remaining
 * world-ranking indicators afterwards. Every write goes through insert, which turns name and value
 * pairs into one row and throws on a failed insert, so bad seed data stops a test at once.
 */
package com.qs.qsrankings;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Test data for the ranking screens: the shared sample institutions written into rankingsNew as a
 * download would leave them (headers 1, 2 and 12 downloaded).
 */
final class ScreenData {

    // core_id, name, country code, country, size, research, age, focus, status,
    // ar, er, fsr, cpf, ifr, isr scores, stars, overall rank, overall score, ar rank, ARC01 score
    static final String[][] INSTITUTIONS = {
            {"410", "Massachusetts Institute of Technology (MIT)", "US", "United States", "M", "VH", "Mature", "CO", "B", "100", "100", "100", "100", "100", "100", "5", "1", "100", "3", "50"},
            {"573", "Stanford University", "US", "United States", "L", "VH", "Mature", "FC", "B", "100", "100", "100", "100", "50", "50", "4", "2", "98.7", "4", "100"},
            {"95", "University of Cambridge", "GB", "United Kingdom", "L", "VH", "Historic", "FC", "A", "100", "100", "100", "90", "100", "90", "6", "3", "98.6", "1", "100"},
            {"478", "University of Oxford", "GB", "United Kingdom", "L", "VH", "Historic", "FC", "A", "100", "100", "100", "90", "100", "90", "6", "4", "98.5", "2", "100"},
            {"201", "ETH Zurich (Swiss Federal Institute of Technology)", "CH", "Switzerland", "L", "VH", "Historic", "FO", "A", "80", "80", "80", "80", "80", "80", "5", "5", "95.1", "5", "100"},
            {"443", "National University of Singapore (NUS)", "SG", "Singapore", "XL", "HI", "Established", "FC", "A", "60", "60", "60", "60", "60", "60", "3", "6", "91.5", "6", null},
    };

    /**
     * Columns: school name with the program after a colon, region, regional rank, core_id.
     */
    static final String[][] EMBA = {
            {"MIT Sloan: Executive MBA", "North America", "1", "410"},
            {"Stanford GSB: MSx Program", "North America", "2", "573"},
            {"Cambridge Judge: Executive MBA", "Europe", "1", "95"},
            {"Oxford Said: Executive MBA", "Europe", "2", "478"},
            {"NUS Business School: Joint Executive MBA", "Global Joint", "1", "443"},
    };

    /**
     * Only static members; no instances are made.
     */
    private ScreenData() {
    }

    /** Copies the asset (which ships Subjects and indicators) as the app does, then adds what the downloads write. */
    static void seed(Context context) {
        // Copying comes first, so the tables exist before any rows go in.
        Utilities.copyDatabase(context);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("rankingsNew").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // sort_order 1, 2 and 3 puts the world ranking, subject and EMBA headers at stream
        // positions 0, 1 and 2.
        header(db, 1, "World University Rankings", 1);
        header(db, 2, "World University Rankings by Subject", 2);
        header(db, 12, "Executive MBA Rankings", 3);
        // One counter numbers every RankingData and EmbaRankings row, so ids never repeat. The six
        // institutions use ids 1 to 17 (NUS has no subject row), and the EMBA entries take 18 to
        // 22.
        int id = 1;
        for (String[] i : INSTITUTIONS) {
            // The long descriptive columns are built from the short codes; the student, faculty
            // and citation figures are the same for every institution.
            insert(db, "fact_file", "id", i[0], "institution", i[1], "country_code", i[2], "country", i[3],
                    "size_short", i[4], "size", "Size " + i[4], "research_short", i[5], "research", "Research " + i[5],
                    "age", i[6], "focus_short", i[7], "focus", "Focus " + i[7], "status_short", i[8], "status", "Status " + i[8],
                    "ar_score", i[9], "er_score", i[10], "fsr_score", i[11], "cpf_score", i[12], "ifr_score", i[13], "isr_score", i[14],
                    "established", "1861", "english_programs", "Yes", "undergraduate_students", "4,000", "graduate_students", "6000",
                    "international_students", "3000", "faculty", "3000", "international_faculty", "1800",
                    "papers", "50000", "citations", "1000000", "citationssce", "250000", "citations_per_faculty", "97.2");
            insert(db, "StarsData", "core_id", i[0], "star_rating", i[15]);
            ranking(db, id++, i, 1, "Overall", "Overall", i[16], i[17]);
            // The ar score is 100 minus the ar rank: MIT, with ar rank 3, gets "97".
            ranking(db, id++, i, 1, "Overall", "ar", i[18], String.valueOf(100 - Integer.parseInt(i[18])));
            // A null ARC01 score means no subject row, which leaves NUS out of the Archaeology
            // ranking.
            if (i[19] != null) {
                // The subject row reuses the institution's overall rank.
                ranking(db, id++, i, 2, "ARC01", "Overall", i[16], i[19]);
            }
        }
        for (String[] e : EMBA) {
            // The score is "9" followed by the regional rank, for example "92" for rank 2; every
            // entry has a fee of 90000.
            insert(db, "EmbaRankings", "id", String.valueOf(id++), "school_name", e[0], "region", e[1], "regional_rank", e[2],
                    "core_id", e[3], "score", "9" + e[2], "location", "Somewhere", "program_fees", "90000",
                    "salary_uplift", "0", "work_experience", "12", "employer_rank", "3", "academic_rank", "4",
                    "executive_rank", "5", "diversity_rank", "6", "career_rank", "7");
        }
        db.close();
    }

    /** Adds the world ranking's other five indicators of one institution, as a full download leaves them. */
    static void otherIndicators(Context context, String[] i) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("rankingsNew").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Ids start at 100, clear of the 1 to 22 that seed uses.
        int id = 100;
        for (String code : new String[] {"er", "fsr", "cpf", "ifr", "isr"}) {
            // Each added indicator copies the institution's overall rank and score.
            ranking(db, id++, i, 1, "Overall", code, i[16], i[17]);
        }
        db.close();
    }

    private static void header(SQLiteDatabase db, int id, String title, int order) {
        // Each header is marked as added to the download and fully downloaded.
        insert(db, "RankingHeaders", "id", String.valueOf(id), "title", title, "year", "2019", "header_image", "header_" + id,
                "feed_image", "feed_" + id, "description_text", title + " 2019", "sort_order", String.valueOf(order),
                "logo", "logo_rank_" + id, "last_modified", "2019-01-01 00:00:00", "add_to_download", "1", "download_complete", "1");
    }

    private static void ranking(SQLiteDatabase db, int id, String[] i, int header, String faculty, String indicator, String rank, String score) {
        // display_rank and display_score repeat rank and score unchanged.
        insert(db, "RankingData", "id", String.valueOf(id), "name", i[1], "core_id", i[0], "faculty_id", faculty,
                "indicator_id", indicator, "rank", rank, "score", score, "display_rank", rank, "display_score", score,
                "id_rank_header", String.valueOf(header), "date_modified", "2019-01-01 00:00:00");
    }

    private static void insert(SQLiteDatabase db, String table, String... pairs) {
        ContentValues values = new ContentValues();
        // pairs alternates column name and value; an odd length would throw at pairs[k + 1].
        for (int k = 0; k < pairs.length; k += 2) {
            values.put(pairs[k], pairs[k + 1]);
        }
        // insertOrThrow raises SQLException instead of returning -1, so a constraint failure fails
        // the test at this point.
        db.insertOrThrow(table, null, values);
    }
}
