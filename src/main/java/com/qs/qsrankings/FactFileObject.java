/*
 * Holds one institution's fact-file record and fills it from one of two sources: a JSON object, or
 * the current row of a database Cursor. Both readers walk the same KEY_ names, so a JSON key and a
 * table column must be spelled the same for a field to load. Apart from the Integer id, every
 * field is kept as a String with no parsing or checks. An object is filled by calling one of the
 * two setters after construction, and fields not yet set stay null.
 */
package com.qs.qsrankings;

import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A plain holder with package-private fields, so classes in the same package read and write them
 * directly. Only the default constructor exists, so every field starts as null.
 */
public class FactFileObject {
    /**
     * The only field that is not a String. Both setters read it as an int, and it stays null until
     * one of them runs; toString then prints it as the word null.
     */
    Integer id;
    /**
     * Each text field is filled from the key of the same name. No trimming or validation is
     * applied, so whatever the source held is stored as it is.
     */
    String institution;
    String country_code;
    String country;
    String faculty;
    String international_faculty;
    String students;
    String international_students;
    String papers;
    String citations;
    String citationssce;
    String faculty_student_ratio;
    String international_faculty_ratio;
    String international_student_ratio;
    /**
     * Ratio and per-faculty values are stored exactly as the source wrote them. Nothing here
     * computes them from the counts above.
     */
    String citations_per_faculty;
    String self_citations;
    String established;
    String size;
    /**
     * Each _short field is read from its own key, separately from the longer field beside it.
     * Nothing here derives one from the other.
     */
    String size_short;
    String focus;
    String focus_short;
    String research;
    String research_short;
    String age;
    String age_band;
    String status;
    String status_short;
    /**
     * From here on, rank and score fields stay as text, so callers must parse them to sort or
     * compare them by number. Compared as text, "10" comes before "9".
     */
    String rank_display;
    String ar_rank;
    String er_rank;
    String fsr_rank;
    String cpf_rank;
    String ifr_rank;
    String isr_rank;
    String ar_score;
    String er_score;
    String fsr_score;
    String cpf_score;
    String ifr_score;
    String isr_score;
    String score_scaled;
    String ah_rank;
    String et_rank;
    String ls_rank;
    String ns_rank;
    String ss_rank;
    String ah_score;
    String et_score;
    String ls_score;
    String ns_score;
    String ss_score;
    String english_programs;
    String undergraduate_students;
    String graduate_students;
    /**
     * Stored as the source's raw text, with no date parsing here.
     */
    String date_modified;
    String tuition_fees;
    /**
     * Read from its own key, separately from established; the two values are never reconciled.
     */
    String established_year;
    String delivery_method;
    String work_experience;
    String accreditation;
    String program_length;
    String start_date;

    // Create private KEY elements
    private String KEY_id = "id";
    /**
     * These names are used both as JSON keys and as cursor column names, so renaming one changes
     * what both setters look up. They are instance fields rather than static ones, so each object
     * carries its own copy of every name.
     */
    private String KEY_institution = "institution";
    private String KEY_country_code = "country_code";
    private String KEY_country = "country";
    private String KEY_faculty = "faculty";
    private String KEY_international_faculty = "international_faculty";
    private String KEY_students = "students";
    private String KEY_international_students = "international_students";
    private String KEY_papers = "papers";
    private String KEY_citations = "citations";
    private String KEY_citationssce = "citationssce";
    private String KEY_faculty_student_ratio = "faculty_student_ratio";
    private String KEY_international_faculty_ratio = "international_faculty_ratio";
    private String KEY_international_student_ratio = "international_student_ratio";
    private String KEY_citations_per_faculty = "citations_per_faculty";
    private String KEY_self_citations = "self_citations";
    private String KEY_established = "established";
    private String KEY_size = "size";
    private String KEY_size_short = "size_short";
    private String KEY_focus = "focus";
    private String KEY_focus_short = "focus_short";
    private String KEY_research = "research";
    private String KEY_research_short = "research_short";
    private String KEY_age = "age";
    private String KEY_age_band = "age_band";
    private String KEY_status = "status";
    private String KEY_status_short = "status_short";
    private String KEY_rank_display = "rank_display";
    private String KEY_ar_rank = "ar_rank";
    private String KEY_er_rank = "er_rank";
    private String KEY_fsr_rank = "fsr_rank";
    private String KEY_cpf_rank = "cpf_rank";
    private String KEY_ifr_rank = "ifr_rank";
    private String KEY_isr_rank = "isr_rank";
    private String KEY_ar_score = "ar_score";
    private String KEY_er_score = "er_score";
    private String KEY_fsr_score = "fsr_score";
    private String KEY_cpf_score = "cpf_score";
    private String KEY_ifr_score = "ifr_score";
    private String KEY_isr_score = "isr_score";
    private String KEY_score_scaled = "score_scaled";
    private String KEY_ah_rank = "ah_rank";
    private String KEY_et_rank = "et_rank";
    private String KEY_ls_rank = "ls_rank";
    private String KEY_ns_rank = "ns_rank";
    private String KEY_ss_rank = "ss_rank";
    private String KEY_ah_score = "ah_score";
    private String KEY_et_score = "et_score";
    private String KEY_ls_score = "ls_score";
    private String KEY_ns_score = "ns_score";
    private String KEY_ss_score = "ss_score";
    private String KEY_english_programs = "english_programs";
    private String KEY_undergraduate_students = "undergraduate_students";
    private String KEY_graduate_students = "graduate_students";
    private String KEY_date_modified = "date_modified";
    private String KEY_tuition_fees = "tuition_fees";
    private String KEY_established_year = "established_year";
    private String KEY_delivery_method = "delivery_method";
    private String KEY_work_experience = "work_experience";
    private String KEY_accreditation = "accreditation";
    private String KEY_program_length = "program_length";
    private String KEY_start_date = "start_date";

    /**
     * Fills the fields from a JSON object. The keys are read in declaration order, and each get
     * call throws JSONException when its key is absent. The catch below prints the trace and
     * passes the exception on, so the caller skips the partly filled record.
     */
    public void setObjectByJSON(JSONObject json_obj) throws JSONException {
        // The assignments run in order. If a key such as papers is missing, id through
        // international_students already hold the new record's values, while the later fields keep
        // what they held before the call (null on a fresh object).
        try {
            // getInt accepts a JSON number or a numeric string such as "42", and cuts a fraction
            // such as 42.7 down to 42. Any other value throws here, before any other field
            // changes.
            this.id = json_obj.getInt(KEY_id);
            // On Android, getString also accepts values that are not strings and returns their
            // text, so a numeric entry 12 is stored as "12".
            this.institution = json_obj.getString(KEY_institution);
            this.country_code = json_obj.getString(KEY_country_code);
            this.country = json_obj.getString(KEY_country);
            this.faculty = json_obj.getString(KEY_faculty);
            this.international_faculty = json_obj.getString(KEY_international_faculty);
            this.students = json_obj.getString(KEY_students);
            this.international_students = json_obj.getString(KEY_international_students);
            this.papers = json_obj.getString(KEY_papers);
            this.citations = json_obj.getString(KEY_citations);
            this.citationssce = json_obj.getString(KEY_citationssce);
            this.faculty_student_ratio = json_obj.getString(KEY_faculty_student_ratio);
            this.international_faculty_ratio = json_obj.getString(KEY_international_faculty_ratio);
            this.international_student_ratio = json_obj.getString(KEY_international_student_ratio);
            this.citations_per_faculty = json_obj.getString(KEY_citations_per_faculty);
            this.self_citations = json_obj.getString(KEY_self_citations);
            this.established = json_obj.getString(KEY_established);
            this.size = json_obj.getString(KEY_size);
            this.size_short = json_obj.getString(KEY_size_short);
            this.focus = json_obj.getString(KEY_focus);
            this.focus_short = json_obj.getString(KEY_focus_short);
            this.research = json_obj.getString(KEY_research);
            this.research_short = json_obj.getString(KEY_research_short);
            this.age = json_obj.getString(KEY_age);
            this.age_band = json_obj.getString(KEY_age_band);
            this.status = json_obj.getString(KEY_status);
            this.status_short = json_obj.getString(KEY_status_short);
            this.rank_display = json_obj.getString(KEY_rank_display);
            this.ar_rank = json_obj.getString(KEY_ar_rank);
            this.er_rank = json_obj.getString(KEY_er_rank);
            this.fsr_rank = json_obj.getString(KEY_fsr_rank);
            this.cpf_rank = json_obj.getString(KEY_cpf_rank);
            this.ifr_rank = json_obj.getString(KEY_ifr_rank);
            this.isr_rank = json_obj.getString(KEY_isr_rank);
            this.ar_score = json_obj.getString(KEY_ar_score);
            this.er_score = json_obj.getString(KEY_er_score);
            this.fsr_score = json_obj.getString(KEY_fsr_score);
            this.cpf_score = json_obj.getString(KEY_cpf_score);
            this.ifr_score = json_obj.getString(KEY_ifr_score);
            this.isr_score = json_obj.getString(KEY_isr_score);
            this.score_scaled = json_obj.getString(KEY_score_scaled);
            this.ah_rank = json_obj.getString(KEY_ah_rank);
            this.et_rank = json_obj.getString(KEY_et_rank);
            this.ls_rank = json_obj.getString(KEY_ls_rank);
            this.ns_rank = json_obj.getString(KEY_ns_rank);
            this.ss_rank = json_obj.getString(KEY_ss_rank);
            this.ah_score = json_obj.getString(KEY_ah_score);
            this.et_score = json_obj.getString(KEY_et_score);
            this.ls_score = json_obj.getString(KEY_ls_score);
            this.ns_score = json_obj.getString(KEY_ns_score);
            this.ss_score = json_obj.getString(KEY_ss_score);
            this.english_programs = json_obj.getString(KEY_english_programs);
            this.undergraduate_students = json_obj.getString(KEY_undergraduate_students);
            this.graduate_students = json_obj.getString(KEY_graduate_students);
            this.date_modified = json_obj.getString(KEY_date_modified);
            this.tuition_fees = json_obj.getString(KEY_tuition_fees);
            this.established_year = json_obj.getString(KEY_established_year);
            this.delivery_method = json_obj.getString(KEY_delivery_method);
            this.work_experience = json_obj.getString(KEY_work_experience);
            this.accreditation = json_obj.getString(KEY_accreditation);
            this.program_length = json_obj.getString(KEY_program_length);
            // This is the last key read, so once this line completes every key was present and
            // every field holds this record's value.
            this.start_date = json_obj.getString(KEY_start_date);
        } catch (JSONException e) {
            // Passed on after logging, so a partly filled object never reaches the caller's list.
            e.printStackTrace();
            // Rethrowing the same exception keeps its original message and stack trace for the
            // caller.
            throw e;
        }
    }

    /**
     * Reads the row the cursor currently points at, so the caller must position it first, for
     * example with moveToFirst or moveToNext. The cursor is neither moved nor closed here. Unlike
     * the JSON reader, nothing is caught, so any failure reaches the caller at once.
     */
    public void setByCursor(Cursor cursor) {
        // getColumnIndex returns -1 when the query did not select a column of that name, and the
        // get call then throws, so the query must select every one of these columns. With an
        // SQLite cursor, a NULL value reads as 0 here and as null in the getString calls below.
        this.id = cursor.getInt(cursor.getColumnIndex(KEY_id));
        this.institution = cursor.getString(cursor.getColumnIndex(KEY_institution));
        this.country_code = cursor.getString(cursor.getColumnIndex(KEY_country_code));
        this.country = cursor.getString(cursor.getColumnIndex(KEY_country));
        this.faculty = cursor.getString(cursor.getColumnIndex(KEY_faculty));
        this.international_faculty = cursor.getString(cursor.getColumnIndex(KEY_international_faculty));
        this.students = cursor.getString(cursor.getColumnIndex(KEY_students));
        this.international_students = cursor.getString(cursor.getColumnIndex(KEY_international_students));
        this.papers = cursor.getString(cursor.getColumnIndex(KEY_papers));
        this.citations = cursor.getString(cursor.getColumnIndex(KEY_citations));
        this.citationssce = cursor.getString(cursor.getColumnIndex(KEY_citationssce));
        this.faculty_student_ratio = cursor.getString(cursor.getColumnIndex(KEY_faculty_student_ratio));
        this.international_faculty_ratio = cursor.getString(cursor.getColumnIndex(KEY_international_faculty_ratio));
        this.international_student_ratio = cursor.getString(cursor.getColumnIndex(KEY_international_student_ratio));
        this.citations_per_faculty = cursor.getString(cursor.getColumnIndex(KEY_citations_per_faculty));
        this.self_citations = cursor.getString(cursor.getColumnIndex(KEY_self_citations));
        this.established = cursor.getString(cursor.getColumnIndex(KEY_established));
        this.size = cursor.getString(cursor.getColumnIndex(KEY_size));
        this.size_short = cursor.getString(cursor.getColumnIndex(KEY_size_short));
        this.focus = cursor.getString(cursor.getColumnIndex(KEY_focus));
        this.focus_short = cursor.getString(cursor.getColumnIndex(KEY_focus_short));
        this.research = cursor.getString(cursor.getColumnIndex(KEY_research));
        this.research_short = cursor.getString(cursor.getColumnIndex(KEY_research_short));
        this.age = cursor.getString(cursor.getColumnIndex(KEY_age));
        this.age_band = cursor.getString(cursor.getColumnIndex(KEY_age_band));
        this.status = cursor.getString(cursor.getColumnIndex(KEY_status));
        this.status_short = cursor.getString(cursor.getColumnIndex(KEY_status_short));
        this.rank_display = cursor.getString(cursor.getColumnIndex(KEY_rank_display));
        this.ar_rank = cursor.getString(cursor.getColumnIndex(KEY_ar_rank));
        this.er_rank = cursor.getString(cursor.getColumnIndex(KEY_er_rank));
        this.fsr_rank = cursor.getString(cursor.getColumnIndex(KEY_fsr_rank));
        this.cpf_rank = cursor.getString(cursor.getColumnIndex(KEY_cpf_rank));
        this.ifr_rank = cursor.getString(cursor.getColumnIndex(KEY_ifr_rank));
        this.isr_rank = cursor.getString(cursor.getColumnIndex(KEY_isr_rank));
        this.ar_score = cursor.getString(cursor.getColumnIndex(KEY_ar_score));
        this.er_score = cursor.getString(cursor.getColumnIndex(KEY_er_score));
        this.fsr_score = cursor.getString(cursor.getColumnIndex(KEY_fsr_score));
        this.cpf_score = cursor.getString(cursor.getColumnIndex(KEY_cpf_score));
        this.ifr_score = cursor.getString(cursor.getColumnIndex(KEY_ifr_score));
        this.isr_score = cursor.getString(cursor.getColumnIndex(KEY_isr_score));
        this.score_scaled = cursor.getString(cursor.getColumnIndex(KEY_score_scaled));
        this.ah_rank = cursor.getString(cursor.getColumnIndex(KEY_ah_rank));
        this.et_rank = cursor.getString(cursor.getColumnIndex(KEY_et_rank));
        this.ls_rank = cursor.getString(cursor.getColumnIndex(KEY_ls_rank));
        this.ns_rank = cursor.getString(cursor.getColumnIndex(KEY_ns_rank));
        this.ss_rank = cursor.getString(cursor.getColumnIndex(KEY_ss_rank));
        this.ah_score = cursor.getString(cursor.getColumnIndex(KEY_ah_score));
        this.et_score = cursor.getString(cursor.getColumnIndex(KEY_et_score));
        this.ls_score = cursor.getString(cursor.getColumnIndex(KEY_ls_score));
        this.ns_score = cursor.getString(cursor.getColumnIndex(KEY_ns_score));
        this.ss_score = cursor.getString(cursor.getColumnIndex(KEY_ss_score));
        this.english_programs = cursor.getString(cursor.getColumnIndex(KEY_english_programs));
        this.undergraduate_students = cursor.getString(cursor.getColumnIndex(KEY_undergraduate_students));
        this.graduate_students = cursor.getString(cursor.getColumnIndex(KEY_graduate_students));
        this.date_modified = cursor.getString(cursor.getColumnIndex(KEY_date_modified));
        this.tuition_fees = cursor.getString(cursor.getColumnIndex(KEY_tuition_fees));
        this.established_year = cursor.getString(cursor.getColumnIndex(KEY_established_year));
        this.delivery_method = cursor.getString(cursor.getColumnIndex(KEY_delivery_method));
        this.work_experience = cursor.getString(cursor.getColumnIndex(KEY_work_experience));
        this.accreditation = cursor.getString(cursor.getColumnIndex(KEY_accreditation));
        this.program_length = cursor.getString(cursor.getColumnIndex(KEY_program_length));
        this.start_date = cursor.getString(cursor.getColumnIndex(KEY_start_date));
    }

    @Override
    public String toString() {
        // Joins the three values with commas and no quoting. For id 7, institution "A" and country
        // "B" the result is "7,A,B", and any unset field shows as null.
        return id+","+institution+","+country;
    }
}
