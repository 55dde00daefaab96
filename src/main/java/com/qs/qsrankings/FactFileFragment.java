/*
 * Builds the detail screen for one institution within one ranking, from arguments put in the
 * fragment's Bundle. onCreateView reads the arguments into fields, then calls setElements,
 * setHeader, getIndicators, getFactFile, setScreenElements and setUpAllRankingDialog in that
 * order. setElements must come first because it creates the adapters, loads rankHeader and binds
 * every view field that the later steps write to. Data comes from the adapter classes keyed by
 * coreID and rankID, and from the personalisation preferences. The per-indicator grid is drawn by
 * the inner IndicatorAdapter, which shares mInflater and the view v with the fragment.
 */
package com.qs.qsrankings;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Vector;

/**
 * Fields are filled in stages: arguments in onCreateView, views and adapters in setElements, data
 * in the later steps, so the call order in onCreateView matters.
 */
public class FactFileFragment extends Fragment {
    /**
     * Root view inflated in onCreateView; every findViewById, resource lookup and translation call
     * goes through it, so it must be set before any other step runs.
     */
    View v;
    PrefUtils prefUtils = new PrefUtils();

    Tracker mTracker;

    SearchObject searchObj;
    RankingHeaderObject rankHeader;
    RankingHeadersAdapter rankHeadAdpt;
    PersonaliseObject personalObj;
    FactFileObject factFileObj;
    /**
     * Indicator rows for this institution, ranking and subject; getIndicators builds the grid only
     * when this list has at least one entry.
     */
    List<IndicatorObject> IndicatorArray;

    MyGridView gridIndicator;
    /**
     * Wraps each IndicatorObject in a RowData for the grid adapter; rebuilt on each getIndicators
     * call.
     */
    Vector<RowData> data;
    RowData rd;
    LayoutInflater mInflater;

    Integer rankID;
    Integer coreID;
    String displayRank;
    String displayScore;
    String institutionName;

    Integer starRating;

    StarsAdapter starAdpt;

    FactFileAdapter factFileAdt;
    RankingAdapter rankAdpt;
    SubjectAdapter subjectAdpt;

    /**
     * Defaults used when the Bundle has no rankID; they also serve as the default values for the
     * matching keys when it does.
     */
    String indicatorSet = "Overall";
    String indicatorTitleSet = "Overall Ranking";

    String facultySet = "Overall";

    // All rankings dialog
    Button button_show_all_rankings;

    /**
     * Set by getFactFile; false hides the fact-file and demographic panels.
     */
    Boolean isFactFile = false;

    //Left Side Items
    ImageView main_rank_header_img,main_rank_logo,main_rank_bottom_img,main_rank_star_img;
    TextView main_rank_rank_txt,main_rank_score_txt,main_rank_school_name_txt,main_rank_country_txt,main_ranking_description_txt;

    //Right Side Items
    TextView size_txt,established_txt,research_txt,focus_txt,status_txt,english_txt;

    LinearLayout fact_file_information;
    LinearLayout demographic_surround_main_layout;

    //Student Demographic

    ImageView demographic_header_img;

    TextView student_undergrad_precent,student_postgrad_precent;
    TextView student_domestic_percent,student_international_percent;
    TextView txt_faculty_total,txt_research_total;
    TextView faculty_international_total,faculty_domestic_total,faculty_international_percent,faculty_domestic_percent;
    TextView txt_student_total,student_undergrad_total,student_postgrad_total,student_domestic_total,student_international_total;
    TextView research_total_total,research_total_percent,papers_total_txt,citations_total_txt;

    RelativeLayout student_profile_left,student_profile_right;
    RelativeLayout student_domestic_profile_left,student_domestic_profile_right;
    RelativeLayout faculty_profile_left,faculty_profile_right;
    RelativeLayout research_profile_left,research_profile_right;

    /**
     * Groups digits with commas for the demographic counts, e.g. 1234567 becomes "1,234,567" and
     * 24000 becomes "24,000".
     */
    DecimalFormat formatter = new DecimalFormat("#,###,###");

    ImageView indicator_header_img;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached to container here (false); the fragment manager attaches the
        // returned view.
        v = inflater.inflate(R.layout.fragment_fact_file, container, false);

        //Read the passed arguments
        Bundle bundle = this.getArguments();
        // Arguments are read only when rankID is present, so a Bundle without it leaves every
        // argument field at its default.
        if (bundle != null && bundle.containsKey("rankID")) {
            rankID = bundle.getInt("rankID", 1);
            indicatorSet = bundle.getString("indicatorSet", "Overall");
            indicatorTitleSet = bundle.getString("indicatorTitleSet", "Overall Ranking");
            facultySet = bundle.getString("facultySet", "Overall");

            // coreID selects the institution for the fact file, stars, indicators, translation key
            // and the all-rankings dialog.
            coreID = bundle.getInt("coreID", 0);
            displayRank = bundle.getString("displayRank", "N/A");
            displayScore = bundle.getString("displayScore", "N/A");
            institutionName = bundle.getString("institutionName", "");
        }

        // Must run before the other steps: they dereference rankHeader, the adapters and the view
        // fields set here.
        setElements();

        setHeader();

        getIndicators();

        // Runs after getIndicators and setHeader, which both use rankHeader for their header
        // images.
        getFactFile();

        setScreenElements();

        setUpAllRankingDialog();

        return v;
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Creates the data adapters and binds each view field by id, grouped by screen section.
     */
    protected void setElements()
    {
        rankHeadAdpt = new RankingHeadersAdapter(v.getContext());
        // rankHeader supplies the drawable names used by setHeader, getIndicators and getFactFile.
        rankHeader = rankHeadAdpt.getRankingHeaderObject(rankID);

        factFileAdt = new FactFileAdapter(v.getContext());
        starAdpt = new StarsAdapter(v.getContext());
        rankAdpt = new RankingAdapter(v.getContext());
        subjectAdpt = new SubjectAdapter(v.getContext());

        fact_file_information = (LinearLayout)v.findViewById(R.id.fact_file_information);
        demographic_surround_main_layout = (LinearLayout)v.findViewById(R.id.demographic_surround_main_layout);

        //Left Side Elements
        main_rank_header_img = (ImageView)v.findViewById(R.id.main_rank_header_img);
        main_rank_logo = (ImageView)v.findViewById(R.id.main_rank_logo);
        main_rank_bottom_img = (ImageView)v.findViewById(R.id.main_rank_bottom_img);
        main_ranking_description_txt = (TextView)v.findViewById(R.id.main_ranking_description_txt);
        main_rank_rank_txt = (TextView)v.findViewById(R.id.main_rank_rank_txt);
        main_rank_score_txt = (TextView)v.findViewById(R.id.main_rank_score_txt);
        main_rank_school_name_txt = (TextView)v.findViewById(R.id.main_rank_school_name_txt);
        main_rank_country_txt = (TextView)v.findViewById(R.id.main_rank_country_txt);
        main_rank_star_img = (ImageView)v.findViewById(R.id.main_rank_star_img);
        // The star image starts hidden; getFactFile shows it only for a rating from 1 to 6.
        main_rank_star_img.setVisibility(View.GONE);

        //Right Side Elements
        size_txt = (TextView)v.findViewById(R.id.size_txt);
        established_txt = (TextView)v.findViewById(R.id.established_txt);
        research_txt = (TextView)v.findViewById(R.id.research_txt);
        focus_txt = (TextView)v.findViewById(R.id.focus_txt);
        status_txt = (TextView)v.findViewById(R.id.status_txt);
        english_txt = (TextView)v.findViewById(R.id.english_txt);

        demographic_header_img = (ImageView)v.findViewById(R.id.demographic_header_img);
        indicator_header_img = (ImageView)v.findViewById(R.id.indicator_header_img);

        //Student Demographic
        txt_student_total = (TextView)v.findViewById(R.id.txt_student_total);
        student_undergrad_total = (TextView)v.findViewById(R.id.student_undergrad_total);
        student_undergrad_precent = (TextView)v.findViewById(R.id.student_undergrad_precent);
        student_postgrad_total = (TextView)v.findViewById(R.id.student_postgrad_total);
        student_postgrad_precent = (TextView)v.findViewById(R.id.student_postgrad_precent);
        student_profile_left = (RelativeLayout)v.findViewById(R.id.student_profile_left);
        student_profile_right = (RelativeLayout)v.findViewById(R.id.student_profile_right);

        //Domestic/International
        student_domestic_profile_left = (RelativeLayout)v.findViewById(R.id.student_domestic_profile_left);
        student_domestic_profile_right = (RelativeLayout)v.findViewById(R.id.student_domestic_profile_right);
        student_domestic_total = (TextView)v.findViewById(R.id.student_domestic_total);
        student_domestic_percent = (TextView)v.findViewById(R.id.student_domestic_percent);
        student_international_total = (TextView)v.findViewById(R.id.student_international_total);
        student_international_percent = (TextView)v.findViewById(R.id.student_international_percent);

        //Faculty
        txt_faculty_total = (TextView)v.findViewById(R.id.txt_faculty_total);
        faculty_profile_left = (RelativeLayout)v.findViewById(R.id.faculty_profile_left);
        faculty_profile_right = (RelativeLayout)v.findViewById(R.id.faculty_profile_right);
        faculty_international_total = (TextView)v.findViewById(R.id.faculty_international_total);
        faculty_international_percent = (TextView)v.findViewById(R.id.faculty_international_percent);
        faculty_domestic_total = (TextView)v.findViewById(R.id.faculty_domestic_total);
        faculty_domestic_percent = (TextView)v.findViewById(R.id.faculty_domestic_percent);

        //Research
        txt_research_total = (TextView)v.findViewById(R.id.txt_research_total);
        research_profile_left = (RelativeLayout)v.findViewById(R.id.research_profile_left);
        research_profile_right = (RelativeLayout)v.findViewById(R.id.research_profile_right);
        research_total_total = (TextView)v.findViewById(R.id.research_total_total);
        research_total_percent = (TextView)v.findViewById(R.id.research_total_percent);
        papers_total_txt = (TextView)v.findViewById(R.id.papers_total_txt);
        citations_total_txt = (TextView)v.findViewById(R.id.citations_total_txt);
    }
    /**
     * Sets the header and logo images from drawable names in rankHeader, then writes the ranking
     * description line and the institution name.
     */
    protected void setHeader(){
        // Drawable names are turned into resource ids at run time, so each name in rankHeader must
        // match a drawable in this package.
        main_rank_header_img.setImageResource(getResources().getIdentifier(rankHeader.header_image, "drawable",v.getContext().getPackageName()));
        main_rank_bottom_img.setImageResource(getResources().getIdentifier(rankHeader.header_image, "drawable",v.getContext().getPackageName()));
        main_rank_logo.setImageResource(getResources().getIdentifier(rankHeader.logo, "drawable",v.getContext().getPackageName()));

        main_ranking_description_txt = (TextView)v.findViewById(R.id.main_ranking_description_txt);

        //Get the personalisation set
        personalObj = prefUtils.returnPersonlisationObject(v);
        searchObj = prefUtils.returnSearchObject(v);
        String timeSuffix = "";

        // The " - Personalised" suffix is added when either general or subject personalisation is
        // set, but only in the non-subject branch below.
        if (personalObj.isSet || personalObj.isSubjectSet){
            timeSuffix = " - " + Utilities.getTranslatedString("Personalised", "Personalised" , v);
        }

        //Add Faculty Name
        if (rankID == 2) {
            // For rankID 2 the description joins the subject name looked up from facultySet with
            // the indicator title, e.g. "<subject> - Overall Ranking", and takes no personalised
            // suffix.
            String subject = subjectAdpt.returnSubjectNameByCode(facultySet);
            main_ranking_description_txt.setText(Utilities.getTranslatedString(facultySet, subject, v) + " - " + Utilities.getTranslatedString("indicator_" + indicatorSet, indicatorTitleSet, v));
        }else {
            // The translation key is "indicator_" plus indicatorSet, e.g. "indicator_Overall",
            // with indicatorTitleSet passed as the second argument.
            main_ranking_description_txt.setText(Utilities.getTranslatedString("indicator_" +indicatorSet, indicatorTitleSet, v)  + timeSuffix);
        }
        // The institution name uses the key "core_" plus coreID, e.g. "core_42", with
        // institutionName from the arguments.
        main_rank_school_name_txt.setText(Utilities.getTranslatedString("core_" +coreID, institutionName, v));
    }
    /**
     * Loads this institution's indicator results for the current ranking and subject and binds
     * them to the indicator grid.
     */
    protected void getIndicators(){
        indicator_header_img.setImageResource(getResources().getIdentifier(rankHeader.header_image, "drawable",v.getContext().getPackageName()));

        IndicatorArray  = rankAdpt.getAllIndicatorRankingsPerCoreIDPerRankID(coreID, rankID, facultySet);

        // With an empty list, neither mInflater nor the grid adapter is set, so the grid stays
        // without an adapter.
        if (IndicatorArray.size() > 0){
            // Instantiate the indicator rows
            data = new Vector<RowData>();
            for (Integer i = 0 ; i < IndicatorArray.size() ; i++) {
                IndicatorObject indObj = IndicatorArray.get(i);

                rd = new RowData(indObj);
                data.add(rd);
            }

            // mInflater is needed by IndicatorAdapter.getView, so it must be set before the
            // adapter is attached.
            mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            gridIndicator = (MyGridView)v.findViewById(R.id.main_indicator_grid);

            // The layout and text-view ids passed here go only to the ArrayAdapter constructor;
            // getView is overridden and inflates its own cell layout.
            IndicatorAdapter adt = new IndicatorAdapter(getActivity().getBaseContext(), R.layout.fragment_fact_file, R.id.main_rank_grid, data);
            gridIndicator.setAdapter(adt);
        }
    }
    /**
     * Fills the fact-file and demographic panels when a fact file exists for coreID, otherwise
     * hides them and the country text.
     */
    protected void getFactFile(){

        isFactFile =  factFileAdt.isFactFile(coreID);
        if (isFactFile) {
            fact_file_information.setVisibility(View.VISIBLE);
            demographic_surround_main_layout.setVisibility(View.VISIBLE);

            // Each demographic block below runs in its own try, so a count that fails to parse
            // marks only that block and the rest still fill in.
            factFileObj = factFileAdt.getFactFilePerCoreID(coreID);

            starRating = starAdpt.getStarsByCoreID(coreID);
            Log.d("QSSTAR", starRating.toString());

            // Without a country code the country line is blanked rather than left with its layout
            // text.
            if (factFileObj.country_code != null) {
                main_rank_country_txt.setText(Utilities.getTranslatedString(factFileObj.country_code, factFileObj.country, v));
            }else{
                main_rank_country_txt.setText("");
            }
            // A rating from 1 to 6 picks a drawable named "star_" plus the rating, e.g. 3 gives
            // "star_3"; any other rating keeps the star hidden.
            if (starRating >= 1 && starRating <=6) {
                main_rank_star_img.setVisibility(View.VISIBLE);
                main_rank_star_img.setImageResource(getResources().getIdentifier("star_" + starRating, "drawable", v.getContext().getPackageName()));
            }

            size_txt.setText(Utilities.getTranslatedString("fact_size_" + factFileObj.size_short, factFileObj.size, v));
            // Shows the year followed by the translated age label, e.g. "1900 / " plus the label
            // found under "fact_established_" plus the age value.
            established_txt.setText(factFileObj.established + " / " +Utilities.getTranslatedString("fact_established_" + factFileObj.age, factFileObj.age, v));
            research_txt.setText(Utilities.getTranslatedString("fact_research_" + factFileObj.research_short, factFileObj.research, v));
            focus_txt.setText(Utilities.getTranslatedString("fact_focus_" +  factFileObj.focus_short, factFileObj.focus, v));
            status_txt.setText(Utilities.getTranslatedString("fact_status_" +  factFileObj.status_short, factFileObj.status, v));
            english_txt.setText(Utilities.getTranslatedString("fact_english_" + factFileObj.english_programs, factFileObj.english_programs, v));

            demographic_header_img.setImageResource(getResources().getIdentifier(rankHeader.header_image, "drawable",v.getContext().getPackageName()));

            //Student Numbers
            demoMeasurementsObject stdObj = new demoMeasurementsObject();
            // Undergraduate and graduate counts are passed as given; the totals, percentages and
            // bar weights read below come from stdObj.
            stdObj.setArguments(factFileObj.undergraduate_students, factFileObj.graduate_students);

            setNumberText(txt_student_total, stdObj.Total);
            setNumberText(student_undergrad_total, stdObj.ArgOne);
            setNumberText(student_postgrad_total, stdObj.ArgTwo);
            student_undergrad_precent.setText(stdObj.ArgOnePercent + "%");
            student_postgrad_precent.setText(stdObj.ArgTwoPercent + "%");
            // The two weights split the student bar between undergraduates and postgraduates.
            setWidth(student_profile_left, stdObj.MultiplierLeft);
            setWidth(student_profile_right, stdObj.MultiplierRight);

            //International Student Numbers
            try {
                demoMeasurementsObject interNatObj = new demoMeasurementsObject();
                // The domestic count is the student total minus the international count, e.g. a
                // total of 30000 with 6000 international passes "24000" and "6000";
                // Integer.parseInt throws NumberFormatException for a null or non-numeric value.
                interNatObj.setArguments(String.valueOf(stdObj.Total - Integer.parseInt(factFileObj.international_students)), factFileObj.international_students);
                setNumberText(student_domestic_total, interNatObj.ArgOne);
                setNumberText(student_international_total, interNatObj.ArgTwo);
                student_domestic_percent.setText(interNatObj.ArgOnePercent + "%");
                student_international_percent.setText(interNatObj.ArgTwoPercent + "%");
                setWidth(student_domestic_profile_left, interNatObj.MultiplierLeft);
                setWidth(student_domestic_profile_right, interNatObj.MultiplierRight);
            }catch (NumberFormatException ex){
                // Only the percentage labels change to "N/A"; the count labels and bar widths keep
                // whatever they held.
                student_domestic_percent.setText("N/A");
                student_international_percent.setText("N/A");
            }
            //Faculty
            try {
                demoMeasurementsObject facObj = new demoMeasurementsObject();
                // The first argument is international faculty and the second is faculty minus
                // international, e.g. faculty 2500 with 500 international passes "500" and "2000".
                facObj.setArguments(factFileObj.international_faculty, String.valueOf(
                        Integer.parseInt(factFileObj.faculty) - Integer.parseInt(factFileObj.international_faculty)));

                setNumberText(txt_faculty_total, facObj.Total);
                setNumberText(faculty_international_total, facObj.ArgOne);
                setNumberText(faculty_domestic_total, facObj.ArgTwo);
                faculty_international_percent.setText(facObj.ArgOnePercent + "%");
                faculty_domestic_percent.setText(facObj.ArgTwoPercent + "%");
                // In this block the left bar takes MultiplierRight and the right bar takes
                // MultiplierLeft, the opposite of the student blocks.
                setWidth(faculty_profile_left, facObj.MultiplierRight);
                setWidth(faculty_profile_right, facObj.MultiplierLeft);
            }catch (NumberFormatException ex){
                faculty_international_percent.setText("N/A");
                faculty_domestic_percent.setText("N/A");
            }
            //Research
            try {
                demoMeasurementsObject resObj = new demoMeasurementsObject();
                // The second argument is citations minus citationssce, e.g. 50000 and 20000 give
                // "30000"; only the first part gets a count and a percentage.
                resObj.setArguments(factFileObj.citationssce,
                        String.valueOf(Integer.parseInt(factFileObj.citations) - Integer.parseInt(factFileObj.citationssce))
                );
                setNumberText(txt_research_total, resObj.Total);
                setNumberText(research_total_total, resObj.ArgOne);
                research_total_percent.setText(resObj.ArgOnePercent + "%");
                setWidth(research_profile_left, resObj.MultiplierLeft);
                setWidth(research_profile_right, resObj.MultiplierRight);
            }catch (NumberFormatException ex){
                // A parse failure here shows "0%" instead of the "N/A" used by the other blocks.
                research_total_percent.setText("0%");
            }

            //Paper and Citations
            try {
                // The paper count is parsed and comma-formatted, while citations per faculty is
                // shown as the raw string; only the parse of papers can throw here.
                setNumberText(papers_total_txt, Integer.parseInt(factFileObj.papers));
                citations_total_txt.setText(factFileObj.citations_per_faculty);
            }catch (NumberFormatException ex){
                citations_total_txt.setText("N/A");
            }
        }else{
            // Hiding the whole panels as well as the country text leaves only the rank header and
            // indicator grid visible.
            fact_file_information.setVisibility(View.GONE);
            demographic_surround_main_layout.setVisibility(View.GONE);
            main_rank_country_txt.setVisibility(View.GONE);
        }
    }
    public void setUpAllRankingDialog() {
        // The button opens the all-rankings dialog for the current coreID.
        button_show_all_rankings = (Button)v.findViewById(R.id.button_show_all_rankings);
        button_show_all_rankings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            showAllRankingDialog();
        }
        });
    }
    public void showAllRankingDialog() {
        // Create the fragment and show it as a dialog.
        android.support.v4.app.FragmentTransaction ft = this.getFragmentManager().beginTransaction();
        // Removing any fragment already tagged "dialog" keeps at most one such dialog, and
        // addToBackStack lets Back undo the transaction.
        Fragment prev = this.getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        // Create and show the dialog.
        AllRankingsDialogFragment.newInstance(coreID).show(ft, "dialog");
    }
    protected void setScreenElements()
    {
        // Rank and score are the strings passed in the arguments, "N/A" when absent, not values
        // read from the adapters.
        main_rank_rank_txt.setText(displayRank);
        main_rank_score_txt.setText(displayScore);
    }
    /**
     * Formats with the shared comma formatter; the value is unboxed, so a null Integer throws.
     */
    protected void setNumberText(TextView textView, Integer setNumber){
        textView.setText("" + formatter.format(setNumber));
    }
    /**
     * The cast needs the bar's parent to be a LinearLayout; the weight gives the bar its share of
     * the parent's spare space, e.g. weights 0.7 and 0.3 on the two halves split it 70 to 30.
     */
    protected void setWidth(RelativeLayout txtView, Float multiplier){
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)txtView.getLayoutParams();
        param.weight = multiplier;
        txtView.setLayoutParams(param);
    }
    /**
     * Draws one grid cell per RowData with the indicator name, rank, score and a two-part bar.
     */
    private class IndicatorAdapter extends ArrayAdapter<RowData> {
        public IndicatorAdapter(Context context, int resource, int textViewResourceId, List<RowData> objects) {
            super(context, resource, textViewResourceId, objects);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RowData rowData = getItem(position);

            ViewHolder holder = null;

            // Cells are recycled: a new cell gets a ViewHolder stored in its tag, and a reused
            // cell reads that holder back.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.fragment_fact_file_indicator_cell, null);
                holder = new ViewHolder(convertView);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The indicator name uses the key "indicator_" plus the indicator code, with the
            // indicator's own name as the second argument.
            holder.getIndicator().setText(Utilities.getTranslatedString("indicator" +"_"+ rowData.indicatorObj.code, rowData.indicatorObj.indicator, v));
            holder.getRank().setText(rowData.indicatorObj.rank);
            holder.getScore().setText(rowData.indicatorObj.score);

            RelativeLayout indicator_left = holder.getIndicatorLeft();
            RelativeLayout indicator_right = holder.getIndicatorRight();

            // multiplier and spacer go through String.valueOf then Float.valueOf, which accepts a
            // number or numeric text; non-numeric text throws NumberFormatException.
            setWidth(indicator_left, Float.valueOf(String.valueOf(rowData.indicatorObj.multiplier)));
            setWidth(indicator_right, Float.valueOf(String.valueOf(rowData.indicatorObj.spacer)));

            return convertView;
        }
    }
    /**
     * Caches a cell's child views, looking each one up by id on first use only, so recycled cells
     * skip repeated findViewById calls.
     */
    private class ViewHolder {
        private View mRow;
        private RelativeLayout indicator_left, indicator_right;
        private TextView indicator = null;
        private TextView rank = null;
        private TextView score = null;
        public ViewHolder(View row) {
            mRow = row;
        }
        public TextView getIndicator() {
            if (null == indicator) {
                indicator = (TextView) mRow.findViewById(R.id.indicator_cell_indicator_txt);
            }
            return indicator;
        }
        public TextView getRank() {
            if (null == rank) {
                rank = (TextView) mRow.findViewById(R.id.indicator_rank);
            }
            return rank;
        }
        public TextView getScore() {
            if (null == score) {
                score = (TextView) mRow.findViewById(R.id.indicator_score);
            }
            return score;
        }

        //Bar layouts
        public RelativeLayout getIndicatorLeft() {
            if (null == indicator_left) {
                indicator_left = (RelativeLayout) mRow.findViewById(R.id.indicator_left);
            }
            return indicator_left;
        }
        public RelativeLayout getIndicatorRight() {
            if (null == indicator_right) {
                indicator_right = (RelativeLayout) mRow.findViewById(R.id.indicator_right);
            }
            return indicator_right;
        }
    }
    /**
     * Wraps one IndicatorObject for the grid adapter; toString defers to the wrapped object.
     */
    private class RowData {
        protected IndicatorObject indicatorObj;
        RowData( IndicatorObject rankObj) {
            indicatorObj = rankObj;
        }
        @Override
        public String toString() {
            return indicatorObj.toString();
        }
    }
}
