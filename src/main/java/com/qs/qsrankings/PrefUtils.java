/*
 * Keeps two Gson-serialised objects in one private SharedPreferences file: a SearchObject under
 * "search" and a PersonaliseObject under "personalisation". Every write method follows the same
 * read-modify-write steps. It loads the preferences and a new editor, parses the stored JSON, or
 * starts from a new object when the key is absent, applies one change, serialises it again and
 * commits. The read methods return a new default object when nothing has been stored yet. The
 * preferences and editor are static fields shared by all PrefUtils instances, and each public
 * method reloads them before use.
 */
package com.qs.qsrankings;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.google.gson.Gson;

public class PrefUtils {

    private static final String PrefName = "com.qs.qsrankings.qsranking_preferences";
    /**
     * These are static, so every PrefUtils instance shares them. They hold whatever the most
     * recent loadPref or loadEditPref call produced.
     */
    static SharedPreferences appPrefs;
    static SharedPreferences.Editor prefsEditor;
    private String SEARCH_KEY = "search";
    private String PERSONAL_KEY = "personalisation";

    public PrefUtils(){
    }

    /*
        SearchObject
         */
    public void setSearchPreference(View v , String searchKey, String  searchValue){
        loadEditPref(v);

        String searchObjString;
        // "NOOBJECT" is only the default that getString returns when the key is missing; the
        // equality check uses it to choose between building a new object and parsing the stored
        // one.
        searchObjString = appPrefs.getString(SEARCH_KEY, "NOOBJECT");
        SearchObject searchObjectInstant;
        Gson gson = new Gson();

        if(searchObjString.equals("NOOBJECT")){
            searchObjectInstant = new SearchObject();
        }else{
            searchObjectInstant = gson.fromJson(searchObjString, SearchObject.class);
        }

        searchObjectInstant.setSearchValue(searchKey,searchValue);
        searchObjString = gson.toJson(searchObjectInstant);
        prefsEditor.putString(SEARCH_KEY, searchObjString);
        // commit writes synchronously and returns whether it succeeded; that result is ignored
        // here, and the same holds for every other write in this class.
        prefsEditor.commit();
    }

    /**
     * Only reads, so loadPref is enough here and no editor is created.
     */
    public SearchObject returnSearchObject(View v){
        loadPref(v);
        String searchObjString;
        searchObjString = appPrefs.getString(SEARCH_KEY, "NOOBJECT");

        Gson gson = new Gson();
        if(searchObjString.equals("NOOBJECT")){
            return new SearchObject();
        }else{
            return gson.fromJson(searchObjString, SearchObject.class);
        }
    }

    public void clearSearchPref(View v){
        loadEditPref(v);

        String searchObjString;
        searchObjString = appPrefs.getString(SEARCH_KEY, "NOOBJECT");
        SearchObject searchObjectInstant;
        Gson gson = new Gson();

        if(searchObjString.equals("NOOBJECT")){
            searchObjectInstant = new SearchObject();
        }else{
            searchObjectInstant = gson.fromJson(searchObjString, SearchObject.class);
        }

        searchObjectInstant.clearSearch();
        searchObjString = gson.toJson(searchObjectInstant);
        // Writes under the literal "search", which is the same string as SEARCH_KEY, so it
        // replaces the object that the other search methods read.
        prefsEditor.putString("search", searchObjString);
        prefsEditor.commit();
    }


    /*
    PersonalisationObject
     */

    public void setPersonalisationPreference(View v , String personalKey, Integer  personalValue){
        loadEditPref(v);

        String personalObjString;
        personalObjString = appPrefs.getString(PERSONAL_KEY, "NOOBJECT");
        PersonaliseObject personalObjectInstant;
        Gson gson = new Gson();

        if(personalObjString.equals("NOOBJECT")){
            personalObjectInstant = new PersonaliseObject();
        }else{
            personalObjectInstant = gson.fromJson(personalObjString, PersonaliseObject.class);
        }

        personalObjectInstant.setPersonalisedValue(personalKey,personalValue);
        personalObjString = gson.toJson(personalObjectInstant);
        prefsEditor.putString(PERSONAL_KEY, personalObjString);
        prefsEditor.commit();
    }

    public void setPersonalisationIsSet(View v){
        loadEditPref(v);

        String personalObjString;
        personalObjString = appPrefs.getString(PERSONAL_KEY, "NOOBJECT");
        PersonaliseObject personalObjectInstant;
        Gson gson = new Gson();

        if(personalObjString.equals("NOOBJECT")){
            personalObjectInstant = new PersonaliseObject();
        }else{
            personalObjectInstant = gson.fromJson(personalObjString, PersonaliseObject.class);
        }

        personalObjectInstant.setIsSet();
        personalObjString = gson.toJson(personalObjectInstant);
        prefsEditor.putString(PERSONAL_KEY, personalObjString);
        prefsEditor.commit();
    }

    /**
     * subjectNumber selects which of the two subject slots is written; the dialog passes 1 or 2.
     * The spinner position is stored together with the code so that the dialog can restore its
     * selection by position.
     */
    public void setSubjectCodePreference(View v , Integer subjectNumber, String subjectCode,Integer position){
        loadEditPref(v);

        String personalObjString;
        personalObjString = appPrefs.getString(PERSONAL_KEY, "NOOBJECT");
        PersonaliseObject personalObjectInstant;
        Gson gson = new Gson();

        if(personalObjString.equals("NOOBJECT")){
            personalObjectInstant = new PersonaliseObject();
        }else{
            personalObjectInstant = gson.fromJson(personalObjString, PersonaliseObject.class);
        }

        personalObjectInstant.setSubjectPersonalisedCode( subjectNumber,  subjectCode,  position);
        personalObjString = gson.toJson(personalObjectInstant);
        prefsEditor.putString(PERSONAL_KEY, personalObjString);
        prefsEditor.commit();
    }

    /**
     * Stores the weight for the given slot; the dialog calls this only when the user releases a
     * seek bar.
     */
    public void setSubjectValuePreference(View v , Integer subjectNumber, Integer subjectWeight){
        loadEditPref(v);

        String personalObjString;
        personalObjString = appPrefs.getString(PERSONAL_KEY, "NOOBJECT");
        PersonaliseObject personalObjectInstant;
        Gson gson = new Gson();

        if(personalObjString.equals("NOOBJECT")){
            personalObjectInstant = new PersonaliseObject();
        }else{
            personalObjectInstant = gson.fromJson(personalObjString, PersonaliseObject.class);
        }

        personalObjectInstant.setSubjectPersonalisedValue( subjectNumber,  subjectWeight);
        personalObjString = gson.toJson(personalObjectInstant);
        prefsEditor.putString(PERSONAL_KEY, personalObjString);
        prefsEditor.commit();
    }

    public void setSubjectIsSet(View v){
        loadEditPref(v);

        String personalObjString;
        personalObjString = appPrefs.getString(PERSONAL_KEY, "NOOBJECT");
        PersonaliseObject personalObjectInstant;
        Gson gson = new Gson();

        if(personalObjString.equals("NOOBJECT")){
            personalObjectInstant = new PersonaliseObject();
        }else{
            personalObjectInstant = gson.fromJson(personalObjString, PersonaliseObject.class);
        }

        // This method changes only the subject flag; every other field survives the round-trip
        // through JSON.
        personalObjectInstant.setSubjectIsSet();
        personalObjString = gson.toJson(personalObjectInstant);
        prefsEditor.putString(PERSONAL_KEY, personalObjString);
        prefsEditor.commit();
    }

    /**
     * This is the read that the dialog uses to restore its spinners and bars; without a stored
     * object it returns a new PersonaliseObject with its default values.
     */
    public PersonaliseObject returnPersonlisationObject(View v){
        loadPref(v);
        String personalObjString;
        personalObjString = appPrefs.getString(PERSONAL_KEY, "NOOBJECT");

        Gson gson = new Gson();
        if(personalObjString.equals("NOOBJECT")){
            return new PersonaliseObject();
        }else{
            return gson.fromJson(personalObjString, PersonaliseObject.class);
        }
    }

    public void clearPersonlisationPref(View v){
        loadEditPref(v);

        String personalObjString;
        personalObjString = appPrefs.getString(PERSONAL_KEY, "NOOBJECT");
        PersonaliseObject personalObjectInstant;
        Gson gson = new Gson();

        if(personalObjString.equals("NOOBJECT")){
            personalObjectInstant = new PersonaliseObject();
        }else{
            personalObjectInstant = gson.fromJson(personalObjString, PersonaliseObject.class);
        }

        personalObjectInstant.clearPersonalisation();
        personalObjString = gson.toJson(personalObjectInstant);
        prefsEditor.putString(PERSONAL_KEY, personalObjString);
        prefsEditor.commit();
    }

    /**
     * The personalisation object is rewritten after clearSubjectPersonalisation runs on it, so the
     * key stays present afterwards.
     */
    public void clearSubjectPref(View v){
        loadEditPref(v);

        String personalObjString;
        personalObjString = appPrefs.getString(PERSONAL_KEY, "NOOBJECT");
        PersonaliseObject personalObjectInstant;
        Gson gson = new Gson();

        if(personalObjString.equals("NOOBJECT")){
            personalObjectInstant = new PersonaliseObject();
        }else{
            personalObjectInstant = gson.fromJson(personalObjString, PersonaliseObject.class);
        }

        personalObjectInstant.clearSubjectPersonalisation();
        personalObjString = gson.toJson(personalObjectInstant);
        prefsEditor.putString(PERSONAL_KEY, personalObjString);
        prefsEditor.commit();
    }

    /**
     * Any view attached to a context can be passed in; only its context is used to open the
     * MODE_PRIVATE preferences file.
     */
    private static void loadPref(View view){
        appPrefs = view.getContext().getSharedPreferences(PrefName, Context.MODE_PRIVATE);
    }

    /**
     * A new editor is created on every write call, so each method commits only its own change.
     */
    private static void loadEditPref(View view){
        appPrefs = view.getContext().getSharedPreferences(PrefName, Context.MODE_PRIVATE);
        prefsEditor = appPrefs.edit();
    }
}
