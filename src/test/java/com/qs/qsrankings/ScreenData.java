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

    static final String[][] EMBA = {
            {"MIT Sloan: Executive MBA", "North America", "1", "410"},
            {"Stanford GSB: MSx Program", "North America", "2", "573"},
            {"Cambridge Judge: Executive MBA", "Europe", "1", "95"},
            {"Oxford Said: Executive MBA", "Europe", "2", "478"},
            {"NUS Business School: Joint Executive MBA", "Global Joint", "1", "443"},
    };

    private static final String FACT_FILE_COLUMNS = "id institution country_code country faculty international_faculty "
            + "students international_students papers citations citationssce faculty_student_ratio "
            + "international_faculty_ratio international_student_ratio citations_per_faculty self_citations established "
            + "size size_short focus focus_short research research_short age age_band status status_short rank_display "
            + "ar_rank er_rank fsr_rank cpf_rank ifr_rank isr_rank ar_score er_score fsr_score cpf_score ifr_score isr_score "
            + "score_scaled ah_rank et_rank ls_rank ns_rank ss_rank ah_score et_score ls_score ns_score ss_score "
            + "english_programs undergraduate_students graduate_students date_modified tuition_fees established_year "
            + "delivery_method work_experience accreditation program_length start_date";

    private ScreenData() {
    }

    /** Copies the asset as the app does, then adds the rows the downloads would have written. */
    static void seed(Context context) {
        Utilities.copyDatabase(context);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("rankingsNew").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        createTables(db);
        header(db, 1, "World University Rankings", 1);
        header(db, 2, "World University Rankings by Subject", 2);
        header(db, 12, "Executive MBA Rankings", 3);
        insert(db, "indicators", "code", "ar", "rank_id", "1", "indicator", "Academic Reputation");
        insert(db, "Subjects", "code", "ARC01", "title", "Archaeology", "faculty", "Arts & Humanities");
        int id = 1;
        for (String[] i : INSTITUTIONS) {
            insert(db, "fact_file", "id", i[0], "institution", i[1], "country_code", i[2], "country", i[3],
                    "size_short", i[4], "size", "Size " + i[4], "research_short", i[5], "research", "Research " + i[5],
                    "age", i[6], "focus_short", i[7], "focus", "Focus " + i[7], "status_short", i[8], "status", "Status " + i[8],
                    "ar_score", i[9], "er_score", i[10], "fsr_score", i[11], "cpf_score", i[12], "ifr_score", i[13], "isr_score", i[14],
                    "established", "1861", "english_programs", "Yes", "undergraduate_students", "4,000", "graduate_students", "6000",
                    "international_students", "3000", "faculty", "3000", "international_faculty", "1800",
                    "papers", "50000", "citations", "1000000", "citationssce", "250000", "citations_per_faculty", "97.2");
            insert(db, "StarsData", "core_id", i[0], "star_rating", i[15]);
            ranking(db, id++, i, 1, "Overall", "Overall", i[16], i[17]);
            ranking(db, id++, i, 1, "Overall", "ar", i[18], String.valueOf(100 - Integer.parseInt(i[18])));
            if (i[19] != null) {
                ranking(db, id++, i, 2, "ARC01", "Overall", i[16], i[19]);
            }
        }
        for (String[] e : EMBA) {
            insert(db, "EmbaRankings", "id", String.valueOf(id++), "school_name", e[0], "region", e[1], "regional_rank", e[2],
                    "core_id", e[3], "score", "9" + e[2], "location", "Somewhere", "program_fees", "90000",
                    "salary_uplift", "0", "work_experience", "12", "employer_rank", "3", "academic_rank", "4",
                    "executive_rank", "5", "diversity_rank", "6", "career_rank", "7");
        }
        db.close();
    }

    private static void createTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS RankingHeaders (id INTEGER, title TEXT, year TEXT, header_image TEXT, feed_image TEXT, description_text TEXT, advert_text TEXT, sort_order INTEGER, locked TEXT, logo TEXT, last_modified TEXT, add_to_download INTEGER, download_complete INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS RankingData (id INTEGER, name TEXT, core_id INTEGER, faculty_id TEXT, indicator_id TEXT, rank INTEGER, score REAL, display_rank TEXT, display_score TEXT, id_rank_header INTEGER, date_modified TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS EmbaRankings (id INTEGER, regional_rank INTEGER, program_fees TEXT, work_experience TEXT, salary_uplift TEXT, school_name TEXT, location TEXT, region TEXT, score TEXT, employer_rank TEXT, academic_rank TEXT, executive_rank TEXT, diversity_rank TEXT, career_rank TEXT, core_id INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS indicators (id INTEGER PRIMARY KEY, code TEXT, rank_id INTEGER, indicator TEXT, slider INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS Subjects (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, code TEXT, faculty TEXT, header TEXT, image TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS StarsData (core_id INTEGER, star_rating NUMERIC)");
        StringBuilder columns = new StringBuilder();
        for (String column : FACT_FILE_COLUMNS.split(" ")) {
            columns.append(columns.length() > 0 ? ", " : "").append(column).append(column.endsWith("_score") ? " REAL" : column.equals("id") ? " INTEGER" : " TEXT");
        }
        db.execSQL("CREATE TABLE IF NOT EXISTS fact_file (" + columns + ")");
    }

    private static void header(SQLiteDatabase db, int id, String title, int order) {
        insert(db, "RankingHeaders", "id", String.valueOf(id), "title", title, "year", "2019", "header_image", "header_" + id,
                "feed_image", "feed_" + id, "description_text", title + " 2019", "sort_order", String.valueOf(order),
                "logo", "logo_rank_" + id, "last_modified", "2019-01-01 00:00:00", "add_to_download", "1", "download_complete", "1");
    }

    private static void ranking(SQLiteDatabase db, int id, String[] i, int header, String faculty, String indicator, String rank, String score) {
        insert(db, "RankingData", "id", String.valueOf(id), "name", i[1], "core_id", i[0], "faculty_id", faculty,
                "indicator_id", indicator, "rank", rank, "score", score, "display_rank", rank, "display_score", score,
                "id_rank_header", String.valueOf(header), "date_modified", "2019-01-01 00:00:00");
    }

    private static void insert(SQLiteDatabase db, String table, String... pairs) {
        ContentValues values = new ContentValues();
        for (int k = 0; k < pairs.length; k += 2) {
            values.put(pairs[k], pairs[k + 1]);
        }
        db.insertOrThrow(table, null, values);
    }
}
