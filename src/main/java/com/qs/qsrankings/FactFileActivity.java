/*
 * Shows one institution's fact file on a full-screen screen locked to portrait. onCreate reads the
 * core ID, ranking type and rank from the launching intent, then runs three steps in a fixed
 * order. setUpScreenElements binds the views and hides the rank panels that don't apply.
 * getFactFileInformation loads the institution and fees rows through RankingsAdapter into two
 * cursor fields. deployFactFile copies their columns into the views, builds drawable names from
 * column values to pick icons, reports a screen view to the analytics tracker, and shows an advert
 * panel for a few fixed core IDs.
 */
package com.qs.qsrankings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Locale;

/**
 * The toLowerCase() calls below build drawable names; they use Locale.ROOT, so the device's
 * locale does not change a name.
 */
@SuppressLint("DefaultLocale")
public class FactFileActivity extends Activity {

	/**
	 * Values from the launching intent: coreID keys every database lookup, rankingType picks the
	 * query and which rank panel stays visible, and showRank is the text placed in that panel.
	 */
	String coreID, rankingType, showRank;

	/**
	 * These view fields are all filled by setUpScreenElements from R.layout.new_fact_file, so any
	 * use of them before that call would throw a NullPointerException.
	 */
	TextView institutionName, institutionRank, institutionPersonalRank, institutionSubjectRank;
	RelativeLayout subjectRankingArea, personalRankingArea;
	/**
	 * Per-indicator rank views, each filled unchanged from one *_rank column of the institution
	 * row.
	 */
	TextView rank_aca, rank_emp, rank_fac, rank_cit, rank_int, rank_stu;
	/**
	 * Subject-area rank views, filled from the ah, et, ls, ns and ss rank columns.
	 */
	TextView fac_rank_art, fac_rank_eng, fac_rank_lif, fac_rank_nat, fac_rank_soc;
	/**
	 * Staff and student figures; deployFactFile shows a dash here in place of a count of exactly
	 * "0" or a ratio of exactly "0.00%".
	 */
	TextView data_value_fac, data_value_intfac, data_value_stu, data_value_intstu,
	data_value_facsturat, data_value_intfacrat, data_value_intsturat, data_value_ugstu, data_value_pgstu;
	/**
	 * Research figures, copied as stored with no zero-to-dash step.
	 */
	TextView research_value_pap, research_value_cit, research_value_citsce, research_value_citperfac, research_value_scecitrat;
	/**
	 * Fee views are written only from feesData, so they keep their layout text when that cursor is
	 * null.
	 */
	TextView fees_ugd, fees_pgd, fees_ugi, fees_pgi;
	TextView institutionCountry, established, sizeString, ageString, focusString, researchString, englishString, statusString, subjectRankTitle;

	TextView txtRankingTypeSubheader;

	ImageView flag;

	/**
	 * Each icon is hidden when its source column is empty or null, otherwise it shows a drawable
	 * named from that column's value.
	 */
	ImageView imgSize, imgFocus, imgResearch, imgAge, imgEnglish, imgStatus;

	/**
	 * layout_advert_display is hidden by deployFactFile unless the core ID has an advert.
	 */
	RelativeLayout layoutRankingDisplay, layout_advert_display;

	/**
	 * The advert logo is made clickable only when an advert is shown; its click opens the advert
	 * link.
	 */
	ImageView img_advert_logo;
	TextView txt_advert_text;

	// Declare an object of the Database Adapter Class
	RankingsAdapter rd;

	/**
	 * Both cursors are closed by deployFactFile once their values are copied, so nothing may read
	 * them after that call.
	 */
	Cursor currentInstitution, feesData;

	/**
	 * Set only when rankingType is "subject"; otherwise it stays null, and its panel is hidden
	 * anyway.
	 */
	String rank_title; 

	/**
	 * Builds and fills the screen in one pass; nothing is reloaded later, so the data shown is
	 * fixed for this activity instance.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to come before setContentView, because Android rejects window
		// features requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Hide the status bar
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Force the screen to be in portrait mode
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Set a layout reference.
		setContentView(R.layout.new_fact_file);

		// Get the university's details passed in the intent
		Bundle extras = getIntent().getExtras();
		// getExtras returns null when the intent carries no extras, so this activity must be
		// started with an intent that supplies these keys.
		coreID = extras.getString("core_id");
		rankingType = extras.getString("ranking_type");
		showRank = extras.getString("rank");

		// ranking_type must be present here, since equals on a null rankingType throws; the later
		// TextUtils.equals checks just treat null as no match.
		if (rankingType.equals("subject")) {
			// Read before setUpScreenElements, which writes this title into subjectRankTitle.
			rank_title = extras.getString("rank_title");
		}

		// The order of these three calls matters: deployFactFile reads both the bound views and
		// the cursors that the first two calls set.
		setUpScreenElements();

		getFactFileInformation();

		deployFactFile();
	}

	/**
	 * Binds every view field and then decides which extra rank panel stays visible, using
	 * rankingType, showRank and rank_title from onCreate.
	 */
	public void setUpScreenElements() {
		
		institutionName = (TextView) findViewById(R.id.txt_institution_name);
		institutionRank = (TextView) findViewById(R.id.txt_rank);
		
		institutionPersonalRank = (TextView) findViewById(R.id.txt_personal_rank);
		institutionSubjectRank = (TextView) findViewById(R.id.txt_subject_rank);
		subjectRankTitle = (TextView) findViewById(R.id.txt_subject_rank_title);

		personalRankingArea = (RelativeLayout) findViewById(R.id.layout_personal_ranking_display);
		subjectRankingArea = (RelativeLayout) findViewById(R.id.layout_subject_ranking_display);

		rank_aca = (TextView) findViewById(R.id.txt_rank_aca);
		rank_emp = (TextView) findViewById(R.id.txt_rank_emp);
		rank_fac = (TextView) findViewById(R.id.txt_rank_fac);
		rank_cit = (TextView) findViewById(R.id.txt_rank_cit);
		rank_int = (TextView) findViewById(R.id.txt_rank_int);
		rank_stu = (TextView) findViewById(R.id.txt_rank_stu);

		fac_rank_art = (TextView) findViewById(R.id.txt_fac_rank_art);
		fac_rank_eng = (TextView) findViewById(R.id.txt_fac_rank_eng);
		fac_rank_lif = (TextView) findViewById(R.id.txt_fac_rank_lif);
		fac_rank_nat = (TextView) findViewById(R.id.txt_fac_rank_nat);
		fac_rank_soc = (TextView) findViewById(R.id.txt_fac_rank_soc);

		institutionCountry = (TextView) findViewById(R.id.txt_class_country);
		established = (TextView) findViewById(R.id.txt_class_established);
		sizeString = (TextView) findViewById(R.id.txt_class_size);
		ageString = (TextView) findViewById(R.id.txt_class_age);
		focusString = (TextView) findViewById(R.id.txt_class_focus);
		researchString = (TextView) findViewById(R.id.txt_class_research);
		englishString = (TextView) findViewById(R.id.txt_class_english);
		statusString = (TextView) findViewById(R.id.txt_class_status);

		imgSize = (ImageView) findViewById(R.id.img_size);
		imgFocus = (ImageView) findViewById(R.id.img_focus);
		imgResearch = (ImageView) findViewById(R.id.img_research);
		imgAge = (ImageView) findViewById(R.id.img_age);
		imgEnglish = (ImageView) findViewById(R.id.img_english);
		imgStatus = (ImageView) findViewById(R.id.img_status);

		data_value_fac = (TextView) findViewById(R.id.txt_data_value_fac);
		data_value_intfac = (TextView) findViewById(R.id.txt_data_value_intfac);
		data_value_stu = (TextView) findViewById(R.id.txt_data_value_stu);
		data_value_intstu = (TextView) findViewById(R.id.txt_data_value_intstu);
		data_value_facsturat = (TextView) findViewById(R.id.txt_data_value_facsturat);
		data_value_intfacrat = (TextView) findViewById(R.id.txt_data_value_intfacrat);
		data_value_intsturat = (TextView) findViewById(R.id.txt_data_value_intsturat);
		data_value_ugstu = (TextView) findViewById(R.id.txt_data_value_ugstu);
		data_value_pgstu = (TextView) findViewById(R.id.txt_data_value_pgstu);

		research_value_pap = (TextView) findViewById(R.id.txt_research_value_pap);
		research_value_cit = (TextView) findViewById(R.id.txt_research_value_cit);
		research_value_citsce = (TextView) findViewById(R.id.txt_research_value_citsce);
		research_value_citperfac = (TextView) findViewById(R.id.txt_research_value_citperfac);
		research_value_scecitrat = (TextView) findViewById(R.id.txt_research_value_scecitrat);

		fees_ugd = (TextView) findViewById(R.id.txt_fees_ugd);
		fees_pgd = (TextView) findViewById(R.id.txt_fees_pgd);
		fees_ugi = (TextView) findViewById(R.id.txt_fees_ugi);
		fees_pgi = (TextView) findViewById(R.id.txt_fees_pgi);

		flag = (ImageView) findViewById(R.id.img_flag);

		layoutRankingDisplay = (RelativeLayout) findViewById(R.id.layout_ranking_display);

		txtRankingTypeSubheader = (TextView) findViewById(R.id.txt_ranking_type_subheader);

		// When rankingType is "subject" only the subject panel stays, when it is "personal" only
		// the personal panel stays, and for any other value both are hidden.
		if (TextUtils.equals(rankingType, "subject")) {
			institutionSubjectRank.setText(showRank);
			subjectRankTitle.setText(rank_title);
		}
		else {
			subjectRankingArea.setVisibility(View.GONE);
		}

		if (TextUtils.equals(rankingType, "personal")) {
			institutionPersonalRank.setText(showRank);
		}
		else {
			personalRankingArea.setVisibility(View.GONE);
		}

		layout_advert_display = (RelativeLayout) findViewById(R.id.layout_advert_display);

		img_advert_logo = (ImageView) findViewById(R.id.img_advert_logo);
		txt_advert_text = (TextView) findViewById(R.id.txt_advert_text);
	}

	/**
	 * Opens the adapter, loads the institution row and the fees row for coreID, then closes the
	 * adapter. Both cursors are kept in fields for deployFactFile, which closes them.
	 */
	public void getFactFileInformation() {

		// Each call creates a new adapter for the "wur_ranking" argument; it is opened and closed
		// within this method.
		rd = new RankingsAdapter(getBaseContext(), "wur_ranking");

		// Logs the requested core ID under the tag "CORE ID".
		Log.d("CORE ID", coreID);

		rd.open();

		// Subject rankings come from their own query; every other ranking type uses the general
		// ranking query with the same core ID.
		if (TextUtils.equals(rankingType, "subject")) {
			currentInstitution = rd.getSubjectRankingByCoreID(coreID);
		}
		else {
			currentInstitution = rd.getRankingByCoreID(coreID);
		}

		// The fees lookup does not depend on rankingType.
		feesData = rd.getFeesByCoreID(coreID);

		rd.close();
	}

	/**
	 * Copies the two cursors into the views. Each cursor has its own null check, so a missing
	 * institution row still lets fees show, and the other way round.
	 */
	public void deployFactFile() {
		if (currentInstitution != null)
		{
			// Map keyed by core ID; it supplies the institution name used only in analytics screen
			// names.
			InstitutionNames intNames = new InstitutionNames();
			HashMap<String, String> intNamesMap = intNames.setInstitutionName();

			this.institutionName.setText(currentInstitution.getString(currentInstitution.getColumnIndex("school_name")));
			institutionRank.setText(currentInstitution.getString(currentInstitution.getColumnIndex("display_rank")));
			
			// The flag drawable is named by the lowercased country code, so a code of "GB" looks
			// up the drawable "gb"; getIdentifier returns 0 when no drawable has that name.
			String flagImage = currentInstitution.getString(currentInstitution.getColumnIndex("country_code")).toLowerCase(Locale.ROOT);
			int intFlag = this.getResources().getIdentifier(flagImage, "drawable",  getPackageName());
			flag.setImageResource(intFlag);

			rank_aca.setText(currentInstitution.getString(currentInstitution.getColumnIndex("ar_rank")));
			rank_emp.setText(currentInstitution.getString(currentInstitution.getColumnIndex("er_rank")));
			rank_fac.setText(currentInstitution.getString(currentInstitution.getColumnIndex("fsr_rank")));
			rank_cit.setText(currentInstitution.getString(currentInstitution.getColumnIndex("cpf_rank")));
			rank_int.setText(currentInstitution.getString(currentInstitution.getColumnIndex("ifr_rank")));
			rank_stu.setText(currentInstitution.getString(currentInstitution.getColumnIndex("isr_rank")));

			fac_rank_art.setText(currentInstitution.getString(currentInstitution.getColumnIndex("ah_rank")));
			fac_rank_eng.setText(currentInstitution.getString(currentInstitution.getColumnIndex("et_rank")));
			fac_rank_lif.setText(currentInstitution.getString(currentInstitution.getColumnIndex("ls_rank")));
			fac_rank_nat.setText(currentInstitution.getString(currentInstitution.getColumnIndex("ns_rank")));
			fac_rank_soc.setText(currentInstitution.getString(currentInstitution.getColumnIndex("ss_rank")));

			institutionCountry.setText(currentInstitution.getString(currentInstitution.getColumnIndex("country")));
			established.setText(currentInstitution.getString(currentInstitution.getColumnIndex("established")));
			sizeString.setText(currentInstitution.getString(currentInstitution.getColumnIndex("size_short")));
			ageString.setText(currentInstitution.getString(currentInstitution.getColumnIndex("age")));
			focusString.setText(currentInstitution.getString(currentInstitution.getColumnIndex("focus_short")));
			researchString.setText(currentInstitution.getString(currentInstitution.getColumnIndex("research_short")));
			englishString.setText(currentInstitution.getString(currentInstitution.getColumnIndex("english_programs")));
			statusString.setText(currentInstitution.getString(currentInstitution.getColumnIndex("status_short")));

			// TextUtils.isEmpty is true for both null and "", so either value hides the icon.
			// Otherwise the name is "size_" plus the lowercased value, so "L" gives "size_l".
			if (!TextUtils.isEmpty(currentInstitution.getString(currentInstitution.getColumnIndex("size")))) {
				String sizeImage = "size_" + currentInstitution.getString(currentInstitution.getColumnIndex("size")).toLowerCase(Locale.ROOT);
				int sizeShortImage = this.getResources().getIdentifier(sizeImage, "drawable",  getPackageName());
				imgSize.setImageResource(sizeShortImage);
			}
			else {
				imgSize.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(currentInstitution.getString(currentInstitution.getColumnIndex("age_band")))) {
				// Unlike the other icons, age_band is appended as stored with no lowercasing, so a
				// value of "3" gives "age_3".
				String ageImage = "age_" + currentInstitution.getString(currentInstitution.getColumnIndex("age_band"));
				int ageBandImage = this.getResources().getIdentifier(ageImage, "drawable",  getPackageName());
				imgAge.setImageResource(ageBandImage);
			}
			else {
				imgAge.setVisibility(View.GONE);
			}

			// Built like the size icon: "focus_" plus the lowercased focus value.
			if (!TextUtils.isEmpty(currentInstitution.getString(currentInstitution.getColumnIndex("focus")))) {
				String focusImage = "focus_" + currentInstitution.getString(currentInstitution.getColumnIndex("focus")).toLowerCase(Locale.ROOT);
				int sizeFocusImage = this.getResources().getIdentifier(focusImage, "drawable",  getPackageName());
				imgFocus.setImageResource(sizeFocusImage);
			}
			else {
				imgFocus.setVisibility(View.GONE);
			}

			// "research_" plus the lowercased research value names the drawable.
			if (!TextUtils.isEmpty(currentInstitution.getString(currentInstitution.getColumnIndex("research")))) {
				String researchImage = "research_" + currentInstitution.getString(currentInstitution.getColumnIndex("research")).toLowerCase(Locale.ROOT);
				int sizeResearchImage = this.getResources().getIdentifier(researchImage, "drawable",  getPackageName());
				imgResearch.setImageResource(sizeResearchImage);
			}	
			else {
				imgResearch.setVisibility(View.GONE);
			}

			// english_programs feeds both englishString above and this icon name, "english_" plus
			// its lowercased value.
			if (!TextUtils.isEmpty(currentInstitution.getString(currentInstitution.getColumnIndex("english_programs")))) {
				String englishImage = "english_" + currentInstitution.getString(currentInstitution.getColumnIndex("english_programs")).toLowerCase(Locale.ROOT);
				int sizeEnglishImage = this.getResources().getIdentifier(englishImage, "drawable",  getPackageName());
				imgEnglish.setImageResource(sizeEnglishImage);
			}
			else {
				imgEnglish.setVisibility(View.GONE);
			}

			// "status_" plus the lowercased status value names the drawable.
			if (!TextUtils.isEmpty(currentInstitution.getString(currentInstitution.getColumnIndex("status")))) {
				String statusImage = "status_" + currentInstitution.getString(currentInstitution.getColumnIndex("status")).toLowerCase(Locale.ROOT);
				int sizeStatusImage = this.getResources().getIdentifier(statusImage, "drawable",  getPackageName());
				imgStatus.setImageResource(sizeStatusImage);
			}	
			else {
				imgStatus.setVisibility(View.GONE);
			}

			// Zero values are shown as a dash
			if (!TextUtils.isEmpty(currentInstitution.getString(currentInstitution.getColumnIndex("faculty"))) && currentInstitution.getString(currentInstitution.getColumnIndex("faculty")).equals("0")) {
				// Only the exact string "0" is replaced; an empty or null value falls through to
				// the else branch and is shown as stored.
				data_value_fac.setText("-");
			}
			else {
				data_value_fac.setText(currentInstitution.getString(currentInstitution.getColumnIndex("faculty")));
			}

			if (!TextUtils.isEmpty(currentInstitution.getString(currentInstitution.getColumnIndex("international_faculty"))) && currentInstitution.getString(currentInstitution.getColumnIndex("international_faculty")).equals("0")) {
				data_value_intfac.setText("-");
			}
			else {
				data_value_intfac.setText(currentInstitution.getString(currentInstitution.getColumnIndex("international_faculty")));
			}

			if (!TextUtils.isEmpty(currentInstitution.getString(currentInstitution.getColumnIndex("students"))) && currentInstitution.getString(currentInstitution.getColumnIndex("students")).equals("0")) {
				data_value_stu.setText("-");
			}
			else {
				data_value_stu.setText(currentInstitution.getString(currentInstitution.getColumnIndex("students")));
			}

			if (!TextUtils.isEmpty(currentInstitution.getString(currentInstitution.getColumnIndex("international_students"))) && currentInstitution.getString(currentInstitution.getColumnIndex("international_students")).equals("0")) {
				data_value_intstu.setText("-");
			}
			else {
				data_value_intstu.setText(currentInstitution.getString(currentInstitution.getColumnIndex("international_students")));
			}

			// Ratios are compared with the exact text "0.00%", so "0%" or "0.0%" would be shown as
			// stored rather than as a dash.
			if (!TextUtils.isEmpty(currentInstitution.getString(currentInstitution.getColumnIndex("faculty_student_ratio"))) && currentInstitution.getString(currentInstitution.getColumnIndex("faculty_student_ratio")).equals("0.00%")) {
				data_value_facsturat.setText("-");
			}
			else {
				data_value_facsturat.setText(currentInstitution.getString(currentInstitution.getColumnIndex("faculty_student_ratio")));
			}

			if (!TextUtils.isEmpty(currentInstitution.getString(currentInstitution.getColumnIndex("international_faculty_ratio"))) && currentInstitution.getString(currentInstitution.getColumnIndex("international_faculty_ratio")).equals("0.00%")) {
				data_value_intfacrat.setText("-");
			}
			else {
				data_value_intfacrat.setText(currentInstitution.getString(currentInstitution.getColumnIndex("international_faculty_ratio")));
			}

			if (!TextUtils.isEmpty(currentInstitution.getString(currentInstitution.getColumnIndex("international_student_ratio"))) && currentInstitution.getString(currentInstitution.getColumnIndex("international_student_ratio")).equals("0.00%")) {
				data_value_intsturat.setText("-");
			}
			else {
				data_value_intsturat.setText(currentInstitution.getString(currentInstitution.getColumnIndex("international_student_ratio")));
			}

			if (!TextUtils.isEmpty(currentInstitution.getString(currentInstitution.getColumnIndex("undergraduate_students"))) && currentInstitution.getString(currentInstitution.getColumnIndex("undergraduate_students")).equals("0")) {
				data_value_ugstu.setText("-");
			}
			else {
				data_value_ugstu.setText(currentInstitution.getString(currentInstitution.getColumnIndex("undergraduate_students")));
			}

			if (!TextUtils.isEmpty(currentInstitution.getString(currentInstitution.getColumnIndex("graduate_students"))) && currentInstitution.getString(currentInstitution.getColumnIndex("graduate_students")).equals("0")) {
				data_value_pgstu.setText("-");
			}
			else {
				data_value_pgstu.setText(currentInstitution.getString(currentInstitution.getColumnIndex("graduate_students")));
			}

			// These are shown as stored, so a zero appears as 0 rather than as a dash.
			research_value_pap.setText(currentInstitution.getString(currentInstitution.getColumnIndex("papers")));
			research_value_cit.setText(currentInstitution.getString(currentInstitution.getColumnIndex("citations")));
			research_value_citsce.setText(currentInstitution.getString(currentInstitution.getColumnIndex("citationssce")));
			research_value_citperfac.setText(currentInstitution.getString(currentInstitution.getColumnIndex("citations_per_faculty")));
			research_value_scecitrat.setText(currentInstitution.getString(currentInstitution.getColumnIndex("self_citations")));

			// The application object must be QSRankings for this cast. The screen name joins "Fact
			// File - " with the mapped name, and a core ID missing from the map yields "Fact File
			// - null", because HashMap.get returns null.
			QSRankings googleAnalytics = (QSRankings) getApplication();
			Tracker t = googleAnalytics.getTracker(QSRankings.TrackerName.APP_TRACKER);
			t.setScreenName("Fact File - " + intNamesMap.get(currentInstitution.getString(currentInstitution.getColumnIndex("core_id"))));
			t.send(new HitBuilders.AppViewBuilder().build());

			// Defaults for the case where no core ID below matches, which leads to hiding the
			// advert panel.
			boolean showAd = false;
			String url = "";
			String message = "";

			// UNSW Advert
			if (coreID.equals("447")) {
				// The checks are separate ifs, but each compares coreID with a different string,
				// so at most one of them sets the advert.
				showAd = true;
				url = "http://www.unsw.edu.au/";
				message = "A top 50 world university, UNSW Australia is ranked 48th in the world (QS World University Rankings 2014/15). It is recognised internationally for its world-class research, innovative teaching methods, industry partnerships, state-of-the-art facilities and its unbeatable location in vibrant Sydney - near the city centre and world-famous Bondi Beach.";
			}

			// Melbourne Advert
			if (coreID.equals("399")) {
				showAd = true;
				url = "http://www.unimelb.edu.au/";
				message = "The University of Melbourne has been an international leader in research, teaching and learning for more than 150 years. The University offers flexible and innovative programs across more than 300 undergraduate and graduate study areas. Graduates are highly sought after by employers from across the world.";
			}

			// Glasgow Advert
			if (coreID.equals("231")) {
				showAd = true;
				url = "http://www.gla.ac.uk/";
				message = "The University of Glasgow is in the world's top 100 universities and the UK's top 10.  We have been welcoming world changers since 1451 and have dedicated ourselves to inspiring great minds resulting in 7 Nobel Laureates and a vibrant student community of over 25,000 drawn from over 120 countries.";
			}

			// University of Surrey
			if (coreID.equals("584")) {
				showAd = true;
				url = "http://www.surrey.ac.uk/";
				message = "The University of Surrey offers a wide range of top ranking degree programmes, and is regarded as one of the UK's leading research universities with a reputation for academic excellence, and in the last Research Assessment Exercise 88% of research was rated as 'world class' or 'internationally recognised'";
			}


			// The logo drawable name is "logo_" plus the core ID, so core ID "447" looks up
			// "logo_447".
			if (showAd) {
				int adImage = this.getResources().getIdentifier("logo_" + coreID, "drawable",  getPackageName());
				img_advert_logo.setImageResource(adImage);
				txt_advert_text.setText(message);
				
				// The listener captures these final copies rather than the cursor, which is closed
				// below before any click can happen. This local institutionName shadows the field
				// with the same name.
				final String institutionName = intNamesMap.get(currentInstitution.getString(currentInstitution.getColumnIndex("core_id")));
				final String urlSend = url;

				// On a click, the listener first logs a banner screen view and then hands the URL
				// to whichever app handles ACTION_VIEW.
				img_advert_logo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {

						QSRankings google = (QSRankings) getApplication();
						Tracker t = google.getTracker(QSRankings.TrackerName.APP_TRACKER);
						t.setScreenName("Advertising FactFile Banner - " + institutionName);
						t.send(new HitBuilders.AppViewBuilder().build());
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlSend));
						startActivity(browserIntent);

					}
				});
			}
			else {
				// With no advert for this core ID, the whole advert panel is removed from the
				// layout.
				layout_advert_display.setVisibility(View.GONE);
			}
			// Closed only inside the null check, after every value, including those the listener
			// needs, has been copied out.
			currentInstitution.close();
		}			
		// Fee text is copied unchanged from the four fee columns; no zero-to-dash step applies
		// here.
		if (feesData != null) {
			fees_ugd.setText(feesData.getString(feesData.getColumnIndex("ug_domestic")));
			fees_pgd.setText(feesData.getString(feesData.getColumnIndex("pg_domestic")));
			fees_ugi.setText(feesData.getString(feesData.getColumnIndex("ug_international")));
			fees_pgi.setText(feesData.getString(feesData.getColumnIndex("pg_international")));
			feesData.close();
		}
	}
}
