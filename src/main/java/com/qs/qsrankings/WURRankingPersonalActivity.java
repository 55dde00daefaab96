/*
 * Shows a university ranking that the user reweights: six indicator weights and up to two subject
 * weights feed a database query, and the resulting list is bound to a grid. onCreate sets up the
 * indicator images and subject picker (setDefaultSliders), the bottom tabs (setUpTabTouch), and
 * then calls getRankings for the first load. Tapping an indicator image or the add-subject text
 * opens one popup at a time; showSeekBarInt and shownSeekBar track which one is open. Releasing
 * any seek bar, or changing a subject through updateSubjectArea, calls getRankings again.
 * getRankings reads the weight fields, rescales scores so the top row shows 100, gives tied scores
 * an "=" rank and binds RowData objects through CustomAdapter. Tapping a grid row opens the fact
 * file screen with that row's id and rank.
 */
package com.qs.qsrankings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

public class WURRankingPersonalActivity extends Activity {
	LayoutInflater mInflater = null;
	RankingsAdapter ra;
	/**
	 * Replaced with a new list on every getRankings call; the grid's click handler reads this
	 * field at click time, so it always indexes the list behind the adapter set in that same call.
	 */
	Vector<RowData> data;
	RowData rd;
	ExpandableHeightGridView gridRanking;
	RelativeLayout tab_subject_layout, tab_about_layout, tab_ranking_layout;
	ImageView slider_academic_image, slider_employer_image,
			slider_faculty_image, slider_citations_image,
			slider_intstudent_image, slider_intfaculty_image;
	RelativeLayout shownSeekBar, main_personal_layout,
			relative_top_header_layout;
	TextView add_subject_text;
	/**
	 * Which popup is open: 0 for none, 1 to 6 for the indicator images in the order academic,
	 * employer, faculty, citations, international students, international faculty, and 7 for the
	 * subject picker.
	 */
	int showSeekBarInt = 0;
	/**
	 * Default indicator weights total 40+10+20+20+5+5 = 100. Afterwards each weight holds the last
	 * multiple of 5 reached on its seek bar, from 0 to 100.
	 */
	int academicSlider = 40;
	int employerSlider = 10;
	int facultySlider = 20;
	int citationsSlider = 20;
	int intStudentSlider = 5;
	int intFacultySlider = 5;
	/**
	 * Subject weights stay 0 while no subject is chosen and are set to 50 when one is picked; they
	 * are passed to the query together with the matching abbreviation.
	 */
	int subjectOneSlider = 0;
	int subjectTwoSlider = 0;
	/**
	 * Subject abbreviations are keys of hashMapSubjects and are empty while no subject is chosen;
	 * subjectOne and subjectTwo hold the display names used in the header bar and analytics.
	 */
	String subjectOneAbbr = "";
	String subjectTwoAbbr = "";
	String subjectOne = "";
	String subjectTwo = "";
	boolean subjectOneChosen = false;
	boolean subjectTwoChosen = false;
	/**
	 * Spinner positions kept between popups, so a rebuilt picker reopens on the last choice;
	 * position 0 is the first array entry and means no subject.
	 */
	int subjectOneSpinnerPos = 0;
	int subjectTwoSpinnerPos = 0;
	/**
	 * Resource ids of the drawables currently shown on the six indicator images, named "slider_"
	 * plus the weight.
	 */
	int acImg, emImg, faImg, ciImg, isImg, ifaImg;
	String FilterSearch;
	String[] subjectOneArray;
	String[] subjectTwoArray;
	LinearLayout subjectLinear, currentSubjectLayout;
	/**
	 * True while currentSubjectLayout is the visible subject bar in the header, so the next
	 * updateSubjectArea hides it before adding a new one.
	 */
	boolean subjectAreaShown = false;
	SharedPreferences appPrefs;
	HashMap<String, String> hashMapSubjects;
	/**
	 * Maps a subject abbreviation to its zero-based position in the spinner list after the
	 * no-subject entry; the spinner handlers search it by value to turn a position back into an
	 * abbreviation.
	 */
	HashMap<String, Integer> hashMapSubjectKeys;
	SubjectNames hashSubjectString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, which is why it comes
		// first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.personal_ranking_layout);

		appPrefs = getBaseContext().getSharedPreferences(
				"com.example.qsrankings.qsrankings_preferences",
				Context.MODE_PRIVATE);

		main_personal_layout = (RelativeLayout) findViewById(R.id.main_personal_layout);
		relative_top_header_layout = (RelativeLayout) findViewById(R.id.relative_top_header_layout);
		// CustomAdapter.getView inflates rows with this inflater, so it must be set before
		// getRankings binds the grid.
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// gridRanking must be assigned before getRankings, which sets its adapter.
		// setDefaultSliders runs first so the images and subject maps exist before the first
		// query.
		gridRanking = (ExpandableHeightGridView) findViewById(R.id.grid_ranking);
		setDefaultSliders();
		setUpTabTouch();
		getRankings();

		/* submit Trackers */
		// Get tracker.
		QSRankings google = ((QSRankings) getApplication());
		// One screen-view hit is sent each time the activity is created.
		Tracker t = google
				.getTracker(QSRankings.TrackerName.APP_TRACKER);

		t.setScreenName("World University Personalised Ranking");

		t.send(new HitBuilders.AppViewBuilder().build());

	}

	/**
	 * Wires the three bottom tabs; each tap starts another screen and leaves this activity's
	 * weights untouched.
	 */
	public void setUpTabTouch() {
		tab_subject_layout = (RelativeLayout) findViewById(R.id.tab_subject_layout);
		tab_subject_layout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Started by action string rather than class, with a fixed subject code as the
				// "subject" extra.
				Intent in = new Intent("com.qs.qsrankings.SubjectsActivity");
				in.putExtra("subject", "AGR01");
				startActivity(in);

			}
		});
		tab_ranking_layout = (RelativeLayout) findViewById(R.id.tab_wur_layout);
		tab_ranking_layout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// FLAG_ACTIVITY_CLEAR_TOP returns to an existing ranking activity in the task and
				// finishes those above it, instead of stacking another copy.
				startActivity(new Intent(getBaseContext(),
						com.qs.qsrankings.WURRankingActivity.class)
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

			}
		});
		tab_about_layout = (RelativeLayout) findViewById(R.id.tab_about_layout);
		tab_about_layout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent in = new Intent("com.qs.qsrankings.AboutUsActivity");
				startActivity(in);

			}
		});
	}

	/**
	 * Shows each indicator's default weight as an image, then attaches a tap handler per image
	 * that builds a popup with a title, a close text and a seek bar. It also loads the subject
	 * maps and attaches the subject picker handler to add_subject_text.
	 */
	public void setDefaultSliders() {

		slider_academic_image = (ImageView) findViewById(R.id.slider_academic);
		slider_employer_image = (ImageView) findViewById(R.id.slider_employer);
		slider_faculty_image = (ImageView) findViewById(R.id.slider_faculty);
		slider_citations_image = (ImageView) findViewById(R.id.slider_citations);
		slider_intstudent_image = (ImageView) findViewById(R.id.slider_intstudent);
		slider_intfaculty_image = (ImageView) findViewById(R.id.slider_intfaculty);
		add_subject_text = (TextView) findViewById(R.id.add_subject_text);

		// The image for a weight is found by name, e.g. academicSlider 40 gives "slider_40".
		String ac = "slider_" + academicSlider;
		String em = "slider_" + employerSlider;
		String fa = "slider_" + facultySlider;
		String ci = "slider_" + citationsSlider;
		String is = "slider_" + intStudentSlider;
		String ifa = "slider_" + intFacultySlider;

		acImg = getResources().getIdentifier(ac, "drawable",
				getPackageName());
		slider_academic_image.setImageResource(acImg);

		emImg = getResources().getIdentifier(em, "drawable",
				getPackageName());
		slider_employer_image.setImageResource(emImg);

		faImg = getResources().getIdentifier(fa, "drawable",
				getPackageName());
		slider_faculty_image.setImageResource(faImg);

		ciImg = getResources().getIdentifier(ci, "drawable",
				getPackageName());
		slider_citations_image.setImageResource(ciImg);

		isImg = getResources().getIdentifier(is, "drawable",
				getPackageName());
		slider_intstudent_image.setImageResource(isImg);

		ifaImg = getResources().getIdentifier(ifa, "drawable",
				getPackageName());
		slider_intfaculty_image.setImageResource(ifaImg);

		// Academic popup, code 1. A second tap on the same image hides the open popup; a tap while
		// another popup is open hides that one and builds a fresh academic popup.
		slider_academic_image.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (showSeekBarInt == 1) {
					shownSeekBar.setVisibility(View.GONE);
					showSeekBarInt = 0;
				} else {
					// Hides the previous popup, if any, so only one overlay is visible below the
					// header.
					if (shownSeekBar != null) {
						shownSeekBar.setVisibility(View.GONE);
					}

					RelativeLayout asR = setPopUpMainLayout();
					RelativeLayout.LayoutParams asRP = setPopUpMainLayoutParams();
					// Recorded before the close handler is attached, because that handler acts on
					// whatever shownSeekBar holds when it is clicked.
					shownSeekBar = asR;
					showSeekBarInt = 1;

					TextView asTH = buildPopUpText("Academic Reputation", 14);
					RelativeLayout.LayoutParams asTHParams = setPopUpTextParams(
							(int) getResources().getDimension(R.dimen.dim_10),
							0);
					asR.addView(asTH, asTHParams);

					TextView asCloseText = buildPopUpText("x  Close", 12);
					RelativeLayout.LayoutParams asCloseTextParams = setPopUpTextParams(
							(int) getResources().getDimension(R.dimen.dim_90),
							(int) getResources().getDimension(R.dimen.dim_10));
					asR.addView(asCloseText, asCloseTextParams);

					// The seek bar starts at the current weight and uses SeekBar's default maximum
					// of 100, matching the 0 to 100 weight range.
					SeekBar asSeekBar = setPopUpSeekBar(academicSlider);
					RelativeLayout.LayoutParams asSeekParams = setSeekBarParams(
							(int) getResources().getDimension(R.dimen.dim_50),
							(int) getResources().getDimension(R.dimen.dim_20));
					asR.addView(asSeekBar, asSeekParams);

					// The popup params place it below relative_top_header_layout inside the main
					// layout.
					main_personal_layout.addView(asR, asRP);

					// Close clears both the view and the code, so the next tap on any image builds
					// a new popup.
					asCloseText.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							shownSeekBar.setVisibility(View.GONE);
							shownSeekBar = null;
							showSeekBarInt = 0;
						}
					});

					asSeekBar
							.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
								@Override
								public void onProgressChanged(SeekBar seekBar,
										int progress, boolean fromUser) {
									// Only multiples of 5 are stored and shown, so the weight and
									// the slider_<n> name move in steps of 5. Dragging from 40 and
									// releasing at 47 leaves academicSlider at 45.
									if (progress % 5 == 0) {
										academicSlider = progress;
										acImg = getResources()
												.getIdentifier(
														"slider_" + progress,
														"drawable",
														getPackageName());
										slider_academic_image
												.setImageResource(acImg);
									}
								}

								public void onStartTrackingTouch(SeekBar arg0) {
								}

								// The query reruns once on release, not on every progress step,
								// using whatever multiple of 5 was last stored.
								public void onStopTrackingTouch(SeekBar seekBar) {
									getRankings();
								}
							});

					// end academic else
				}
			}
		});

		// Employer popup, code 2; same open, close and requery steps as the academic popup.
		slider_employer_image.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (showSeekBarInt == 2) {
					shownSeekBar.setVisibility(View.GONE);
					showSeekBarInt = 0;
				} else {
					if (shownSeekBar != null) {
						shownSeekBar.setVisibility(View.GONE);
					}

					RelativeLayout emR = setPopUpMainLayout();
					RelativeLayout.LayoutParams emRP = setPopUpMainLayoutParams();
					shownSeekBar = emR;
					showSeekBarInt = 2;

					TextView emTH = buildPopUpText("Employer Reputation", 14);
					RelativeLayout.LayoutParams emTHParams = setPopUpTextParams(
							(int) getResources().getDimension(R.dimen.dim_10),
							0);
					emR.addView(emTH, emTHParams);

					TextView emCloseText = buildPopUpText("x  Close", 12);
					RelativeLayout.LayoutParams emCloseTextParams = setPopUpTextParams(
							(int) getResources().getDimension(R.dimen.dim_90),
							(int) getResources().getDimension(R.dimen.dim_10));
					emR.addView(emCloseText, emCloseTextParams);

					SeekBar emSeekBar = setPopUpSeekBar(employerSlider);
					RelativeLayout.LayoutParams emSeekParams = setSeekBarParams(
							(int) getResources().getDimension(R.dimen.dim_50),
							(int) getResources().getDimension(R.dimen.dim_20));
					emR.addView(emSeekBar, emSeekParams);
					main_personal_layout.addView(emR, emRP);

					emCloseText.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							shownSeekBar.setVisibility(View.GONE);
							shownSeekBar = null;
							showSeekBarInt = 0;
						}
					});

					emSeekBar
							.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
								@Override
								public void onProgressChanged(SeekBar seekBar,
										int progress, boolean fromUser) {
									if (progress % 5 == 0) {
										employerSlider = progress;
										emImg = getResources()
												.getIdentifier(
														"slider_" + progress,
														"drawable",
														getPackageName());
										slider_employer_image
												.setImageResource(emImg);
									}
								}

								public void onStartTrackingTouch(SeekBar arg0) {
								}

								public void onStopTrackingTouch(SeekBar seekBar) {
									getRankings();
								}
							});

				}
			}
		});

		// Faculty popup, code 3; same steps, storing into facultySlider.
		slider_faculty_image.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (showSeekBarInt == 3) {
					shownSeekBar.setVisibility(View.GONE);
					showSeekBarInt = 0;
				} else {
					if (shownSeekBar != null) {
						shownSeekBar.setVisibility(View.GONE);
					}

					RelativeLayout faR = setPopUpMainLayout();
					RelativeLayout.LayoutParams faRP = setPopUpMainLayoutParams();
					shownSeekBar = faR;
					showSeekBarInt = 3;

					TextView faTH = buildPopUpText("Faculty Student Ratio", 14);
					RelativeLayout.LayoutParams faTHParams = setPopUpTextParams(
							(int) getResources().getDimension(R.dimen.dim_10),
							0);
					faR.addView(faTH, faTHParams);

					TextView faCloseText = buildPopUpText("x  Close", 12);
					RelativeLayout.LayoutParams faCloseTextParams = setPopUpTextParams(
							(int) getResources().getDimension(R.dimen.dim_90),
							(int) getResources().getDimension(R.dimen.dim_10));
					faR.addView(faCloseText, faCloseTextParams);

					SeekBar faSeekBar = setPopUpSeekBar(facultySlider);
					RelativeLayout.LayoutParams faSeekParams = setSeekBarParams(
							(int) getResources().getDimension(R.dimen.dim_50),
							(int) getResources().getDimension(R.dimen.dim_20));
					faR.addView(faSeekBar, faSeekParams);

					main_personal_layout.addView(faR, faRP);

					faCloseText.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							shownSeekBar.setVisibility(View.GONE);
							shownSeekBar = null;
							showSeekBarInt = 0;
						}
					});

					faSeekBar
							.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
								@Override
								public void onProgressChanged(SeekBar seekBar,
										int progress, boolean fromUser) {
									if (progress % 5 == 0) {
										facultySlider = progress;
										faImg = getResources()
												.getIdentifier(
														"slider_" + progress,
														"drawable",
														getPackageName());
										slider_faculty_image
												.setImageResource(faImg);
									}
								}

								public void onStartTrackingTouch(SeekBar arg0) {
								}

								public void onStopTrackingTouch(SeekBar seekBar) {
									getRankings();
								}
							});
				}
			}
		});

		// Citations popup, code 4; same steps, storing into citationsSlider.
		slider_citations_image.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (showSeekBarInt == 4) {
					shownSeekBar.setVisibility(View.GONE);
					showSeekBarInt = 0;
				} else {
					if (shownSeekBar != null) {
						shownSeekBar.setVisibility(View.GONE);
					}

					RelativeLayout ciR = setPopUpMainLayout();
					RelativeLayout.LayoutParams ciRP = setPopUpMainLayoutParams();
					shownSeekBar = ciR;
					showSeekBarInt = 4;

					TextView ciTH = buildPopUpText("Citations Per Faculty", 14);
					RelativeLayout.LayoutParams ciTHParams = setPopUpTextParams(
							(int) getResources().getDimension(R.dimen.dim_10),
							0);
					ciR.addView(ciTH, ciTHParams);

					TextView ciCloseText = buildPopUpText("x  Close", 12);
					RelativeLayout.LayoutParams ciCloseTextParams = setPopUpTextParams(
							(int) getResources().getDimension(R.dimen.dim_90),
							(int) getResources().getDimension(R.dimen.dim_10));
					ciR.addView(ciCloseText, ciCloseTextParams);

					SeekBar ciSeekBar = setPopUpSeekBar(citationsSlider);
					RelativeLayout.LayoutParams ciSeekParams = setSeekBarParams(
							(int) getResources().getDimension(R.dimen.dim_50),
							(int) getResources().getDimension(R.dimen.dim_20));
					ciR.addView(ciSeekBar, ciSeekParams);
					main_personal_layout.addView(ciR, ciRP);

					ciCloseText.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							shownSeekBar.setVisibility(View.GONE);
							shownSeekBar = null;
							showSeekBarInt = 0;
						}
					});

					ciSeekBar
							.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
								@Override
								public void onProgressChanged(SeekBar seekBar,
										int progress, boolean fromUser) {
									if (progress % 5 == 0) {
										citationsSlider = progress;
										ciImg = getResources()
												.getIdentifier(
														"slider_" + progress,
														"drawable",
														getPackageName());
										slider_citations_image
												.setImageResource(ciImg);
									}
								}

								public void onStartTrackingTouch(SeekBar arg0) {
								}

								public void onStopTrackingTouch(SeekBar seekBar) {
									getRankings();
								}
							});

				}
			}
		});

		// International students popup, code 5; same steps, storing into intStudentSlider.
		slider_intstudent_image.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (showSeekBarInt == 5) {
					shownSeekBar.setVisibility(View.GONE);
					showSeekBarInt = 0;
				} else {
					if (shownSeekBar != null) {
						shownSeekBar.setVisibility(View.GONE);
					}
					RelativeLayout isR = setPopUpMainLayout();
					RelativeLayout.LayoutParams isRP = setPopUpMainLayoutParams();
					shownSeekBar = isR;
					showSeekBarInt = 5;

					TextView isTH = buildPopUpText(
							"International Students Ratio", 14);
					RelativeLayout.LayoutParams isTHParams = setPopUpTextParams(
							(int) getResources().getDimension(R.dimen.dim_10),
							0);
					isR.addView(isTH, isTHParams);

					TextView isCloseText = buildPopUpText("x  Close", 12);
					RelativeLayout.LayoutParams isCloseTextParams = setPopUpTextParams(
							(int) getResources().getDimension(R.dimen.dim_90),
							(int) getResources().getDimension(R.dimen.dim_10));
					isR.addView(isCloseText, isCloseTextParams);

					SeekBar isSeekBar = setPopUpSeekBar(intStudentSlider);
					RelativeLayout.LayoutParams isSeekParams = setSeekBarParams(
							(int) getResources().getDimension(R.dimen.dim_50),
							(int) getResources().getDimension(R.dimen.dim_20));
					isR.addView(isSeekBar, isSeekParams);

					main_personal_layout.addView(isR, isRP);
					isCloseText.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							shownSeekBar.setVisibility(View.GONE);
							shownSeekBar = null;
							showSeekBarInt = 0;
						}
					});

					isSeekBar
							.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
								@Override
								public void onProgressChanged(SeekBar seekBar,
										int progress, boolean fromUser) {
									if (progress % 5 == 0) {
										intStudentSlider = progress;
										isImg = getResources().getIdentifier(
												"slider_" + progress,
												"drawable", getPackageName());
										slider_intstudent_image
												.setImageResource(isImg);
									}
								}

								public void onStartTrackingTouch(SeekBar arg0) {
								}

								public void onStopTrackingTouch(SeekBar seekBar) {
									getRankings();
								}
							});

				}
			}
		});

		// International faculty popup, code 6; same steps, storing into intFacultySlider.
		slider_intfaculty_image.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (showSeekBarInt == 6) {
					shownSeekBar.setVisibility(View.GONE);
					showSeekBarInt = 0;
				} else {
					if (shownSeekBar != null) {
						shownSeekBar.setVisibility(View.GONE);
					}

					RelativeLayout ifaR = setPopUpMainLayout();
					RelativeLayout.LayoutParams ifaRP = setPopUpMainLayoutParams();
					shownSeekBar = ifaR;
					showSeekBarInt = 6;

					TextView ifaTH = buildPopUpText("International Faculty Ratio",
							14);
					RelativeLayout.LayoutParams ifaTHParams = setPopUpTextParams(
							(int) getResources().getDimension(R.dimen.dim_10),
							0);
					ifaR.addView(ifaTH, ifaTHParams);

					TextView ifaCloseText = buildPopUpText("x  Close", 12);
					RelativeLayout.LayoutParams ifaCloseTextParams = setPopUpTextParams(
							(int) getResources().getDimension(R.dimen.dim_90),
							(int) getResources().getDimension(R.dimen.dim_10));
					ifaR.addView(ifaCloseText, ifaCloseTextParams);

					SeekBar ifaSeekBar = setPopUpSeekBar(intFacultySlider);
					RelativeLayout.LayoutParams ifaSeekParams = setSeekBarParams(
							(int) getResources().getDimension(R.dimen.dim_50),
							(int) getResources().getDimension(R.dimen.dim_20));
					ifaR.addView(ifaSeekBar, ifaSeekParams);
					main_personal_layout.addView(ifaR, ifaRP);

					ifaCloseText.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							shownSeekBar.setVisibility(View.GONE);
							shownSeekBar = null;
							showSeekBarInt = 0;
						}
					});

					ifaSeekBar
							.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
								@Override
								public void onProgressChanged(SeekBar seekBar,
										int progress, boolean fromUser) {
									if (progress % 5 == 0) {
										intFacultySlider = progress;
										ifaImg = getResources().getIdentifier(
												"slider_" + progress,
												"drawable", getPackageName());
										slider_intfaculty_image
												.setImageResource(ifaImg);
									}
								}

								public void onStartTrackingTouch(SeekBar arg0) {
								}

								public void onStopTrackingTouch(SeekBar seekBar) {
									getRankings();
								}
							});
				}
			}
		});

		/*
		 * Setup Subject Linears
		 * 
		 * Setup click listeners for 2 for each
		 */
		hashSubjectString = new SubjectNames();

		// Builds the abbreviation-to-name map and the abbreviation-to-position map used by both
		// subject spinners.
		hashMapSubjects = hashSubjectString.setSubjectName();
		hashMapSubjectKeys = hashSubjectString.setSubjectKeys();

		// Subject picker, code 7. It toggles like the indicator popups but holds two spinners,
		// each choosing one subject.
		add_subject_text.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (showSeekBarInt == 7) {
					shownSeekBar.setVisibility(View.GONE);
					showSeekBarInt = 0;
				} else {
					if (shownSeekBar != null) {
						shownSeekBar.setVisibility(View.GONE);
					}

					// A solid coloured background with no transparency, unlike the black 80%
					// indicator popups.
					RelativeLayout subjectR = setPopUpMainSubjectLayout();
					RelativeLayout.LayoutParams subjectRP = setPopUpMainLayoutParams();
					shownSeekBar = subjectR;
					showSeekBarInt = 7;

					TextView subjectTH = buildPopUpText(
							"Choose Subjects to add to ranking criteria", 14);
					RelativeLayout.LayoutParams subjectTHParams = setPopUpTextParams(
							(int) getResources().getDimension(R.dimen.dim_10),
							0);
					subjectR.addView(subjectTH, subjectTHParams);

					TextView subjectCloseText = buildPopUpText("x  Close", 12);
					RelativeLayout.LayoutParams subjectCloseTextParams = setPopUpTextParams(
							(int) getResources().getDimension(R.dimen.dim_130),
							0);
					subjectR.addView(subjectCloseText, subjectCloseTextParams);

					Spinner subjectOneSpn = new Spinner(getBaseContext());
					RelativeLayout.LayoutParams subjectOneSpnParams = setSeekBarParams(
							(int) getResources().getDimension(R.dimen.dim_40),
							(int) getResources().getDimension(R.dimen.dim_10));
					// The first array entry stands for no subject; entries after it line up with
					// the positions stored in hashMapSubjectKeys.
					subjectOneArray = getResources().getStringArray(
							R.array.subject_names_none);
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(
							getBaseContext(),
							R.layout.spinner_layout_personal, subjectOneArray);
					subjectOneSpn.setAdapter(adapter);
					// Restores the last choice so reopening the picker shows the current subject.
					subjectOneSpn.setSelection(subjectOneSpinnerPos);
					subjectR.addView(subjectOneSpn, subjectOneSpnParams);

					subjectOneSpn
							.setOnItemSelectedListener(new OnItemSelectedListener() {
								@Override
								public void onItemSelected(
										AdapterView<?> arg0, View arg1,
										int arg2, long arg3) {
									int subjectIndex = arg0
											.getSelectedItemPosition();
									// Spinner reports its current selection once after layout.
									// Because the restored position equals subjectOneSpinnerPos,
									// that first callback is skipped and does not reset the weight
									// to 50 or rerun the query.
									if (subjectIndex != subjectOneSpinnerPos) {
										subjectOneSpinnerPos = subjectIndex;

										if (subjectIndex != 0) {
											// The no-subject entry takes position 0, so spinner
											// position 3 is matched against the map value 2 to
											// find its abbreviation.
											subjectIndex = subjectIndex - 1;
											for (Map.Entry<String, Integer> entry : hashMapSubjectKeys
													.entrySet()) {
												if (subjectIndex == entry
														.getValue()
														.intValue()) {
													subjectOneAbbr = entry
															.getKey();
													break;
												}
											}
											// A newly chosen subject starts at weight 50, which
											// the subject seek bar in the header then shows.
											subjectOneSlider = 50;
											subjectOne = hashMapSubjects
													.get(subjectOneAbbr);
											subjectOneChosen = true;
											// Rebuilds the header subject bar and requeries before
											// the analytics hit for the chosen subject is sent.
											updateSubjectArea();

											// Get tracker.
											QSRankings google = ((QSRankings) getApplication());
											Tracker t = google
													.getTracker(QSRankings.TrackerName.APP_TRACKER);

											t.setScreenName("Personalised Ranking Subject One - "
													+ subjectOne);

											t.send(new HitBuilders.AppViewBuilder()
													.build());
										} else {
											// Choosing the first entry clears the subject: weight
											// 0, empty abbreviation and name, so the query gets no
											// subject for this slot.
											subjectOneSlider = 0;
											subjectOneAbbr = "";
											subjectOne = "";
											subjectOneChosen = false;
											updateSubjectArea();
										}
									}
								}

								@Override
								public void onNothingSelected(
										AdapterView<?> arg0) {

								}
							});

					// The second spinner sits lower (dim_80) and uses the same subject list, with
					// the same guard against the initial selection callback.
					Spinner subjectTwoSpn = new Spinner(getBaseContext());
					RelativeLayout.LayoutParams subjectTwoSpnParams = setSeekBarParams(
							(int) getResources().getDimension(R.dimen.dim_80),
							(int) getResources().getDimension(R.dimen.dim_10));
					ArrayAdapter<String> adapterTwo = new ArrayAdapter<String>(
							getBaseContext(),
							R.layout.spinner_layout_personal, subjectOneArray);
					subjectTwoSpn.setAdapter(adapterTwo);
					subjectTwoSpn.setSelection(subjectTwoSpinnerPos);
					subjectR.addView(subjectTwoSpn, subjectTwoSpnParams);

					subjectTwoSpn
							.setOnItemSelectedListener(new OnItemSelectedListener() {
								@Override
								public void onItemSelected(
										AdapterView<?> arg0, View arg1,
										int arg2, long arg3) {
									int subjectIndexTwo = arg0
											.getSelectedItemPosition();
									if (subjectIndexTwo != subjectTwoSpinnerPos) {
										subjectTwoSpinnerPos = subjectIndexTwo;
										if (subjectIndexTwo != 0) {
											subjectIndexTwo = subjectIndexTwo - 1;

											for (Map.Entry<String, Integer> entry : hashMapSubjectKeys
													.entrySet()) {
												if (subjectIndexTwo == entry
														.getValue()
														.intValue()) {
													subjectTwoAbbr = entry
															.getKey();
													break;
												}
											}
											subjectTwoSlider = 50;
											subjectTwo = hashMapSubjects
													.get(subjectTwoAbbr);
											subjectTwoChosen = true;
											updateSubjectArea();

											// Get tracker.
											QSRankings google = ((QSRankings) getApplication());
											Tracker t = google
													.getTracker(QSRankings.TrackerName.APP_TRACKER);

											t.setScreenName("Personalised Ranking Subject Two - "
													+ subjectTwo);

											t.send(new HitBuilders.AppViewBuilder()
													.build());
										} else {
											subjectTwoSlider = 0;
											subjectTwoAbbr = "";
											subjectTwo = "";
											subjectTwoChosen = false;
											updateSubjectArea();
										}
									}
								}

								@Override
								public void onNothingSelected(
										AdapterView<?> arg0) {

								}
							});
					// Added after both spinners so its children are complete when it enters the
					// main layout below the header.
					main_personal_layout.addView(subjectR, subjectRP);

					subjectCloseText.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							shownSeekBar.setVisibility(View.GONE);
							shownSeekBar = null;
							showSeekBarInt = 0;
						}
					});
				}
			}
		});

	}

	/**
	 * Makes the header match the chosen subjects. It hides any earlier subject bar and resizes the
	 * header. It adds a new bar with one labelled seek bar per chosen subject and always finishes
	 * by requerying the ranking.
	 */
	public void updateSubjectArea() {
		// The old bar is hidden rather than reused, because the set of chosen subjects may have
		// changed.
		if (subjectAreaShown) {
			currentSubjectLayout.setVisibility(View.GONE);
			subjectAreaShown = false;
		}

		// No subject uses the initial header height; one or two subjects use the taller height,
		// which leaves room for the bar.
		if (!subjectOneChosen && !subjectTwoChosen) {
			relative_top_header_layout.getLayoutParams().height = (int) getResources()
					.getDimension(R.dimen.personal_header_height_initial);
		} else {
			relative_top_header_layout.getLayoutParams().height = (int) getResources()
					.getDimension(R.dimen.personal_header_height_changed);

			LinearLayout subjectLinear = new LinearLayout(getBaseContext());
			RelativeLayout.LayoutParams subjectLinearParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			subjectLinearParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			// The bar's top margin equals the initial header height, so it sits in the extra space
			// the taller header adds.
			subjectLinearParams.topMargin = (int) getResources().getDimension(
					R.dimen.personal_header_height_initial);
			subjectLinear.setOrientation(LinearLayout.HORIZONTAL);
			currentSubjectLayout = subjectLinear;
			
			if (subjectOneChosen) {
				LinearLayout subjectOneLinear = new LinearLayout(getBaseContext());
				subjectOneLinear.setOrientation(LinearLayout.VERTICAL);
				// Width 0 with weight 0.5 shares the row by weight. With two subjects each column
				// gets half; with one, its 0.5 is the only weight, so it takes the full width.
				LinearLayout.LayoutParams subjectOneLinearParams = new LinearLayout.LayoutParams(
						0, LinearLayout.LayoutParams.WRAP_CONTENT,0.5f);
				TextView subjectOneText = buildPopUpText(subjectOne, 10);
				RelativeLayout.LayoutParams subjectOneTextParams = setPopUpTextParams(
						(int) getResources().getDimension(R.dimen.dim_10),
						(int) getResources().getDimension(R.dimen.dim_10));
				SeekBar subjectOneSeek = setPopUpSeekBar(subjectOneSlider);
				RelativeLayout.LayoutParams subjectOneSeekParams = setSeekBarParams(
						(int) getResources().getDimension(R.dimen.dim_10),
						(int) getResources().getDimension(R.dimen.dim_10));
				// Final so the seek bar listener can update the "n%" label, e.g. "50%" right after
				// a subject is chosen.
				final TextView subjectOneValueText = buildPopUpText(
						subjectOneSlider + "%", 10);
				subjectOneSeek
						.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
							@Override
							public void onProgressChanged(SeekBar seekBar,
									int progress, boolean fromUser) {
								// Same step-of-5 rule as the indicator popups; only the label
								// changes here, and the query waits for release.
								if (progress % 5 == 0) {
									subjectOneSlider = progress;
									subjectOneValueText.setText(progress + "%");
								}
							}

							public void onStartTrackingTouch(SeekBar arg0) {
							}

							public void onStopTrackingTouch(SeekBar seekBar) {
								getRankings();
							}
						});
				subjectOneLinear.addView(subjectOneText,
						subjectOneTextParams);
				subjectOneLinear.addView(subjectOneSeek, subjectOneSeekParams);
				subjectOneLinear.addView(subjectOneValueText, subjectOneTextParams);
				subjectLinear.addView(subjectOneLinear, subjectOneLinearParams);
			}

			if (subjectTwoChosen) {
				LinearLayout subjectTwoLinear = new LinearLayout(getBaseContext());
				subjectTwoLinear.setOrientation(LinearLayout.VERTICAL);
				LinearLayout.LayoutParams subjectTwoLinearParams = new LinearLayout.LayoutParams(
						0, LinearLayout.LayoutParams.WRAP_CONTENT,0.5f);
				subjectTwoLinear.setWeightSum(0.5f);
				TextView subjectTwoText = buildPopUpText(subjectTwo, 10);
				RelativeLayout.LayoutParams subjectTwoTextParams = setPopUpTextParams(
						(int) getResources().getDimension(R.dimen.dim_10),
						(int) getResources().getDimension(R.dimen.dim_10));
				SeekBar subjectTwoSeek = setPopUpSeekBar(subjectTwoSlider);
				RelativeLayout.LayoutParams subjectTwoSeekParams = setSeekBarParams(
						(int) getResources().getDimension(R.dimen.dim_10),
						(int) getResources().getDimension(R.dimen.dim_10));
				final TextView subjectTwoValueText = buildPopUpText(
						subjectTwoSlider + "%", 10);
				subjectTwoSeek
						.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
							@Override
							public void onProgressChanged(SeekBar seekBar,
									int progress, boolean fromUser) {
								if (progress % 5 == 0) {
									subjectTwoSlider = progress;
									subjectTwoValueText.setText(progress + "%");
								}
							}

							public void onStartTrackingTouch(SeekBar arg0) {
							}

							public void onStopTrackingTouch(SeekBar seekBar) {
								getRankings();
							}
						});
				subjectTwoLinear.addView(subjectTwoText,
						subjectTwoTextParams);
				subjectTwoLinear.addView(subjectTwoSeek, subjectTwoSeekParams);
				subjectTwoLinear.addView(subjectTwoValueText, subjectTwoSeekParams);
				subjectLinear.addView(subjectTwoLinear, subjectTwoLinearParams);
				
			}
			// Marks currentSubjectLayout as the bar to hide on the next call.
			subjectAreaShown = true;
			relative_top_header_layout.addView(subjectLinear,
					subjectLinearParams);
		}

		// The header height was changed on its existing LayoutParams, which takes effect only
		// after a new layout pass.
		relative_top_header_layout.requestLayout();
		getRankings();
	}

	/**
	 * Rebuilds the whole list from the database with the current weights and subjects, scales
	 * scores, derives display ranks and rebinds the grid. It is called at startup, on every seek
	 * bar release and after each subject change.
	 */
	public void getRankings() {
		data = new Vector<RowData>();
		// The ranking database adapter is opened here and closed at the end of the method, after
		// the cursor is closed.
		ra = new RankingsAdapter(getBaseContext(), "wur_ranking");
		ra.open();
		// All six indicator weights are passed, plus each subject abbreviation with its weight; an
		// unchosen subject goes as an empty abbreviation with weight 0.
		Cursor c = ra.getWURPersonalRanking(academicSlider, employerSlider,
				facultySlider, citationsSlider, intStudentSlider,
				intFacultySlider, subjectOneAbbr, subjectOneSlider,
				subjectTwoAbbr, subjectTwoSlider);

		// A null cursor leaves data empty, so the grid is given an empty adapter rather than
		// keeping the old rows.
		if (c != null) {
			int loop = 1;
			// lastRank and lastScore carry the previous row's rank and rounded score for tie
			// detection. The initial "0" can never equal Double.toString output such as "0.0", so
			// the first row always gets rank "1".
			String lastRank = "1";
			c.moveToFirst();
			double multiplyScore = 0.0;
			String lastScore = "0";
			InstitutionNames intNames = new InstitutionNames();
			HashMap<String, String> intNamesMap = intNames
					.setInstitutionName();
			while (c.isAfterLast() == false) {

				// scale scores so the first entry shows as 100
				if (loop == 1) {
					double your_float = Double.valueOf(c.getString(c
							.getColumnIndex("display_score")));
					// The first row's score sets the scale factor, e.g. a top display_score of 80
					// gives 100 / 80 = 1.25, so that row shows 100.0.
					multiplyScore = 100 / your_float;
				}

				// Scales and rounds to one decimal, e.g. 72.34 × 1.25 = 90.425 → 904.25 → 904 →
				// 90.4.
				double scoreHolder = (Math.round((Double.valueOf(c.getString(c
						.getColumnIndex("display_score"))) * multiplyScore) * 10) / 10.0);

				String thisScore = Double.toString(scoreHolder);
				String displayRank = "";
				// Ties are compared on the rounded text. Scores 100.0, 95.3, 95.3, 90.1 rank "1",
				// "2", "2=", "4": the tied row reuses lastRank and the next distinct score takes
				// its position.
				if (thisScore.equals(lastScore)) {
					displayRank = lastRank + "=";
				} else {
					displayRank = String.valueOf(loop);
					lastRank = String.valueOf(loop);
				}
				lastScore = thisScore;

				// The position goes in both as a string, parsed back into mRank, and as mLoop. The
				// institution name comes from the core_id lookup map, so an id missing from the
				// map gives a null name.
				rd = new RowData(c.getString(c.getColumnIndex("core_id")),
						intNamesMap.get(c.getString(c
								.getColumnIndex("core_id"))), displayRank,
						thisScore, String.valueOf(loop), loop,
						c.getString(c.getColumnIndex("country")), c.getString(c
								.getColumnIndex("star_ratings")), c
								.getString(c.getColumnIndex("isBookmarked")), c.getString(c
										.getColumnIndex("country_code")));

				data.add(rd);
				loop = loop + 1;
				c.moveToNext();
			}
			c.close();
		}

		// add adapter to grid
		CustomAdapter adapter2 = new CustomAdapter(getBaseContext(),
				R.layout.ranking_redesign_listing, R.id.txt_institution, data);
		gridRanking.setAdapter(adapter2);

		gridRanking.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
									int position, long id) {
				RowData rowData = data.get(position);
				Intent in = new Intent("com.qs.qsrankings.FactFileActivity");
				in.putExtra("core_id", rowData.mCoreid);
				in.putExtra("ranking_type", "personal");
				// finalRank is filled in by CustomAdapter.getView when the row is bound, so the
				// extra carries the rank text shown on screen, including any "=".
				in.putExtra("rank", rowData.finalRank);
				startActivity(in);
			}
		});

		ra.close();
	}

	/**
	 * New seek bar starting at the given progress, with the default 0 to 100 range.
	 */
	public SeekBar setPopUpSeekBar(int progress) {
		SeekBar sB = new SeekBar(getBaseContext());
		sB.setProgress(progress);
		return sB;
	}

	/**
	 * Full-width, left-aligned params with the given top and bottom margins in pixels.
	 */
	public RelativeLayout.LayoutParams setSeekBarParams(int top, int bottom) {
		RelativeLayout.LayoutParams rlSeek = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlSeek.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		rlSeek.topMargin = top;
		rlSeek.bottomMargin = bottom;
		return rlSeek;
	}

	/**
	 * Indicator popup container: black, 80% opaque, with a larger bottom padding (dim_20) than the
	 * other sides.
	 */
	public RelativeLayout setPopUpMainLayout() {
		RelativeLayout asR = new RelativeLayout(getBaseContext());
		asR.setBackgroundColor(Color.BLACK);
		asR.setPadding((int) getResources().getDimension(R.dimen.dim_10),
				(int) getResources().getDimension(R.dimen.dim_10),
				(int) getResources().getDimension(R.dimen.dim_10),
				(int) getResources().getDimension(R.dimen.dim_20));
		asR.setAlpha(0.8f);
		return asR;
	}

	public RelativeLayout setPopUpMainSubjectLayout() {
		RelativeLayout asR = new RelativeLayout(getBaseContext());
		asR.setBackgroundColor(getResources().getColor(R.color.QSFactFileGreen));
		asR.setPadding((int) getResources().getDimension(R.dimen.dim_10),
				(int) getResources().getDimension(R.dimen.dim_10),
				(int) getResources().getDimension(R.dimen.dim_10),
				(int) getResources().getDimension(R.dimen.dim_20));
		return asR;
	}

	/**
	 * Params shared by every popup: full width, placed below the header via its id, with dim_10
	 * margins on top, left and right.
	 */
	public RelativeLayout.LayoutParams setPopUpMainLayoutParams() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW,
				relative_top_header_layout.getId());
		params.topMargin = (int) getResources().getDimension(R.dimen.dim_10);
		params.leftMargin = (int) getResources().getDimension(R.dimen.dim_10);
		params.rightMargin = (int) getResources().getDimension(R.dimen.dim_10);
		return params;
	}

	/**
	 * White, horizontally centred text; the int size is taken as sp by setTextSize.
	 */
	public TextView buildPopUpText(String head, int size) {
		TextView tv = new TextView(getBaseContext());
		tv.setText(head);
		tv.setTextSize(size);
		tv.setTextColor(Color.WHITE);
		tv.setGravity(Gravity.CENTER_HORIZONTAL);
		return tv;
	}

	/**
	 * Same shape as setSeekBarParams; kept separate for text views in the popups and subject bar.
	 */
	public RelativeLayout.LayoutParams setPopUpTextParams(int top, int bottom) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		params.topMargin = top;
		params.bottomMargin = bottom;
		return params;
	}

	/**
	 * Holds one grid row and looks up each child view on first request, then reuses the cached
	 * reference when the row view is recycled.
	 */
	private class ViewHolder {
		private View mRow = null;
		private TextView institution = null;
		private TextView displayrank = null;
		private ImageView stars = null;
		private TextView displayScore = null;
		private ImageView imgFlagList = null;
		private View relativeRankingBackground = null;
		private TextView subjectType = null;
		private RelativeLayout inlineAd = null;
		private ImageView inlineAdImg = null;

		public ViewHolder(View row) {
			mRow = row;
		}

		/**
		 * Each getter runs findViewById at most once per row view while the field is null.
		 */
		public TextView getDisplayRank() {
			if (displayrank == null) {
				displayrank = (TextView) mRow
						.findViewById(R.id.txt_display_rank);
			}
			return displayrank;
		}

		public TextView getDisplayScore() {
			if (displayScore == null) {
				displayScore = (TextView) mRow
						.findViewById(R.id.txt_display_score);
			}
			return displayScore;
		}

		public TextView getInstitution() {
			if (institution == null) {
				institution = (TextView) mRow.findViewById(R.id.txt_institution);
			}
			return institution;
		}

		public TextView getSubjectType() {
			if (subjectType == null) {
				subjectType = (TextView) mRow.findViewById(R.id.tst_ranking_type);
			}
			return subjectType;
		}

		public ImageView getImgFlagList() {
			if (imgFlagList == null) {
				imgFlagList = (ImageView) mRow.findViewById(R.id.img_flag_list);
			}
			return imgFlagList;
		}

		public ImageView getStars() {
			if (stars == null) {
				stars = (ImageView) mRow.findViewById(R.id.img_stars);
			}
			return stars;
		}

		public View getRankingBackground() {
			if (relativeRankingBackground == null) {
				relativeRankingBackground = mRow
						.findViewById(R.id.relative_ranking_background);
			}
			return relativeRankingBackground;
		}

		public RelativeLayout getInlineAd() {
			if (inlineAd == null) {
				inlineAd = (RelativeLayout) mRow
						.findViewById(R.id.layout_inline_advert);
			}
			return inlineAd;
		}

		public ImageView getInlineAdImage() {
			if (inlineAdImg == null) {
				inlineAdImg = (ImageView) mRow
						.findViewById(R.id.inline_banner_view);
			}
			return inlineAdImg;
		}
	}

	/**
	 * Binds RowData to the inflated listing layout through ViewHolder. Besides the text fields, it
	 * sets the flag, star and inline banner images and records the shown rank back into the
	 * RowData.
	 */
	private class CustomAdapter extends ArrayAdapter<RowData> {

		public CustomAdapter(Context context, int resource, int textViewResourceId,
				List<RowData> objects) {
			super(context, resource, textViewResourceId, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RowData rowData = getItem(position);
			ViewHolder holder = null;
			TextView textView = null;

			// A new row is inflated and given its holder as a tag; a recycled row brings its
			// holder back, so every field below is reset for the new item.
			if (convertView == null) {

				convertView = mInflater.inflate(
						R.layout.ranking_redesign_listing, null);

				holder = new ViewHolder(convertView);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			textView = holder.getInstitution();

			textView.setText(rowData.mInstitution);

			TextView displayrank = holder.getDisplayRank();
			TextView displayScore = holder.getDisplayScore();
			String thisRank;
			// An empty display rank falls back to the row's position.
			if (rowData.mDisplayRank.length() == 0) {
				thisRank = Integer.toString(rowData.mLoop);
			} else {
				thisRank = rowData.mDisplayRank;
			}
			displayrank.setText(thisRank);
			// Stored on the row so the grid click handler can send the same rank text to the fact
			// file screen.
			rowData.finalRank = thisRank;
			// mRank equals the row's position, so from position 400 onward the score shows "-"
			// while the rank is still shown.
			if (rowData.mRank >= 400) {
				displayScore.setText("-");
			} else {
				displayScore.setText(rowData.mDisplayScore);
			}
			// Rank text longer than four characters, such as "1000=", gets a 12sp font; "100="
			// gets the layout's 16sp, also in a recycled row.
			if (thisRank.length() > 4) {
				displayrank.setTextSize(12f);
			} else {
				displayrank.setTextSize(16f);
			}

			ImageView imgFlagList = holder.getImgFlagList();
			String flagImage = rowData.mCountryCode;
			// The flag drawable is looked up by the lowercased country code stored in RowData.
			int intFlag = getResources().getIdentifier(flagImage, "drawable",
					getPackageName());
			imgFlagList.setImageResource(intFlag);

			ImageView stars = holder.getStars();
			// Star rating "0", which RowData also uses for an empty value, hides the image; other
			// values pick "stars_hor_" plus the rating. VISIBLE is set again so recycled rows that
			// were hidden reappear.
			if (TextUtils.equals(rowData.mStars, "0")) {
				stars.setVisibility(View.GONE);
			} else {
				stars.setVisibility(View.VISIBLE);
				String starString = "stars_hor_" + rowData.mStars;
				int starImage = getResources().getIdentifier(starString,
						"drawable", getPackageName());
				stars.setImageResource(starImage);
			}

			View rankBack = holder.getRankingBackground();
			rankBack.setBackgroundColor(getResources().getColor(R.color.QSFactFileGreen));

			TextView subjectType = holder.getSubjectType();
			subjectType.setText("Personal");

			// Only three core ids get an inline banner; for each, a fixed address is chosen and
			// the image "inline_banner_" plus the id is shown.
			boolean showAd = false;
			String url = "";
			RelativeLayout inlineAd = holder.getInlineAd();

			if (rowData.mCoreid.equals("447")) {
				showAd = true;
				url = "http://www.campus-one.example/";
			}

			if (rowData.mCoreid.equals("399")) {
				showAd = true;
				url = "http://www.campus-two.example/";
			}

			if (rowData.mCoreid.equals("231")) {
				showAd = true;
				url = "http://www.campus-three.example/";
			}

			// The click listener is rebuilt on every bind so it captures this row's institution
			// name and address, not those of the row the view was last used for.
			if (showAd) {
				ImageView inlineAdImg = holder.getInlineAdImage();
				inlineAd.setVisibility(View.VISIBLE);
				int adImage = getResources()
						.getIdentifier("inline_banner_" + rowData.mCoreid,
								"drawable", getPackageName());
				inlineAdImg.setImageResource(adImage);
				final String institutionName = rowData.mInstitution;
				final String urlSend = url;
				inlineAdImg.setOnClickListener(new OnClickListener() {
					public void onClick(View arg0) {
						/* send analytics code for Advert tap */
						// Get tracker.
						QSRankings google = ((QSRankings) getApplication());
						Tracker t = google
								.getTracker(QSRankings.TrackerName.APP_TRACKER);

						t.setScreenName("Advertising inline Banner - "
								+ institutionName);

						t.send(new HitBuilders.AppViewBuilder().build());
						
						/* launch browser */

						Intent browserIntent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(urlSend));
						startActivity(browserIntent);
					}
				});
			} else {
				// Hidden explicitly so a recycled view that last showed a banner does not keep it.
				inlineAd.setVisibility(View.GONE);
			}
			
			return convertView;
		}
	}

	/**
	 * One ranking row. Empty or null bookmark and star values are stored as "0", and the country
	 * code is lowercased for drawable lookup.
	 */
	private class RowData {
		protected String mCoreid;
		protected String mInstitution;
		protected String mDisplayRank;
		protected int mRank;
		protected String finalRank;
		protected int mLoop;
		protected String mDisplayScore;
		protected String mBookMarked;
		protected String mStars;
		protected String mCountryCode;

		@SuppressLint("DefaultLocale")
		RowData(String CoreID, String Institution, String DisplayRank,
				String DisplayScore, String Rank, int loop, String Country,
				String Stars, String bookmark, String countryCode) {
			mCoreid = CoreID;
			mInstitution = Institution;
			mDisplayRank = DisplayRank;
			// Rank arrives as the decimal string of the loop counter, so parseInt cannot fail for
			// rows built in getRankings.
			mRank = Integer.parseInt(Rank);
			mLoop = loop;
			mDisplayScore = DisplayScore;
			mBookMarked = TextUtils.isEmpty(bookmark) ? "0" : bookmark;
			mStars = TextUtils.isEmpty(Stars) ? "0" : Stars;
			// Locale.ROOT keeps lowercasing independent of the device language, so letters such as
			// "I" always become plain "i" in the resource name; countryCode must not be null.
			mCountryCode = countryCode.toLowerCase(Locale.ROOT);
		}

		@Override
		public String toString() {
			return mInstitution;
		}
	}
}
