/*
 * A dialog in which the user sets six ranking weights with seek bars, each shown as a percentage
 * label. onCreateView loads the saved weights through PrefUtils into a PersonaliseObject, fills
 * each bar and its label, and then wires the bars and three buttons to this fragment. Dragging
 * only updates the label; releasing a bar saves its value under the matching preference key. Clear
 * resets the saved weights, refills the bars and asks the host activity to search again while
 * staying open. Search marks personalisation as set, triggers the search and closes. The host
 * activity must implement PersonaliseDialogFragmentListener.
 */
package com.qs.qsrankings;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;

/**
 * One fragment listens to all three buttons and all six bars; each callback tells the source apart
 * by view id.
 */
public class PersonaliseDialogFragment extends DialogFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    View rootView;
    Tracker mTracker;
    Button personalise_dialog_clear_btn, search_dialog_search_btn;
    ImageButton ImageButton_personalise_dialog_close;
    SeekBar seekBar_academic, seekBar_employer, seekBar_faculty_student, seekBar_citations, seekBar_international, seekBar_international_students;
    TextView personalise_academic_counter, personalise_employer_counter, personalise_faculty_student_counter, personalise_citations_counter, personalise_international_counter, personalise_international_students_counter;

    PrefUtils prefUtils = new PrefUtils();
    /**
     * The saved weights as last loaded; it is read only when filling the bars and is replaced
     * after Clear. Saving a released bar goes through prefUtils and does not change this object.
     */
    PersonaliseObject personalObj;

    /**
     * Shared by all six bars. It holds the last progress reported by onProgressChanged;
     * onStopTrackingTouch sets it from the released bar before saving, as a bar released without
     * moving reports no change.
     */
    int progressChanged = 0;

    /**
     * Takes no arguments; all state is read from preferences once the view is created.
     */
    static PersonaliseDialogFragment newInstance() {

        PersonaliseDialogFragment personaliseDialogFragment = new PersonaliseDialogFragment();
        return personaliseDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The style has to be set here, before the dialog is built; STYLE_NO_TITLE drops the title
        // area.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.personalise_dialog_fragment, container, false);

        // Must run before setUpSeekBars, because setSeekBarValues reads every weight from this
        // object.
        personalObj = prefUtils.returnPersonlisationObject(rootView);

        setUpSeekBars();
        setUpButtons();

        return rootView;
    }

    @Override public void onStart() {
        // Window attributes are changed here because the dialog's window exists by onStart.
        super.onStart();

        // safety check
        if (getDialog() == null)
            return;

        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        int screenHeight = size.y;

        // Only the width is changed. With a 1080-pixel-wide display, 1080 * 95 / 100 gives 1026;
        // multiplying first matters, as 1080 / 100 * 95 would give 950 in integer math.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();

        // dialog takes 95% of the screen width
        params.width = screenWidth * 95 / 100;

        getDialog().getWindow().setAttributes(params);
    }

    /**
     * Values are filled before the listeners are attached, so the initial setProgress calls do not
     * reach onProgressChanged.
     */
    public void setUpSeekBars() {

        seekBar_academic = rootView.findViewById(R.id.seekBar_academic);
        personalise_academic_counter = rootView.findViewById(R.id.personalise_academic_counter);

        seekBar_employer = rootView.findViewById(R.id.seekBar_employer);
        personalise_employer_counter = rootView.findViewById(R.id.personalise_employer_counter);

        seekBar_faculty_student = rootView.findViewById(R.id.seekBar_faculty_student);
        personalise_faculty_student_counter = rootView.findViewById(R.id.personalise_faculty_student_counter);

        seekBar_citations = rootView.findViewById(R.id.seekBar_citations);
        personalise_citations_counter = rootView.findViewById(R.id.personalise_citations_counter);

        seekBar_international = rootView.findViewById(R.id.seekBar_international);
        personalise_international_counter = rootView.findViewById(R.id.personalise_international_counter);

        seekBar_international_students = rootView.findViewById(R.id.seekBar_international_students);
        personalise_international_students_counter = rootView.findViewById(R.id.personalise_international_students_counter);

        setSeekBarValues();

        seekBar_academic.setOnSeekBarChangeListener(this);
        seekBar_employer.setOnSeekBarChangeListener(this);
        seekBar_faculty_student.setOnSeekBarChangeListener(this);
        seekBar_citations.setOnSeekBarChangeListener(this);
        seekBar_international.setOnSeekBarChangeListener(this);
        seekBar_international_students.setOnSeekBarChangeListener(this);
    }

    /**
     * Sets each label and its bar from personalObj. The fields are Integer objects and are unboxed
     * here, so personalObj and its six weights must be non-null.
     */
    public void setSeekBarValues() {
        personalise_academic_counter.setText(personalObj.academic + "%");
        seekBar_academic.setProgress(personalObj.academic);

        personalise_employer_counter.setText(personalObj.employer + "%");
        seekBar_employer.setProgress(personalObj.employer);

        personalise_faculty_student_counter.setText(personalObj.faculty_student + "%");
        seekBar_faculty_student.setProgress(personalObj.faculty_student);

        personalise_citations_counter.setText(personalObj.citations + "%");
        seekBar_citations.setProgress(personalObj.citations);

        personalise_international_counter.setText(personalObj.internationl_faculty + "%");
        seekBar_international.setProgress(personalObj.internationl_faculty);

        personalise_international_students_counter.setText(personalObj.international_students + "%");
        seekBar_international_students.setProgress(personalObj.international_students);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Runs for user drags and for setProgress calls alike, so the labels follow both; nothing
        // is saved here.
        progressChanged = progress;

        switch (seekBar.getId()) {

            case R.id.seekBar_academic:
                personalise_academic_counter.setText(progressChanged + "%");
                break;

            case R.id.seekBar_employer:
                personalise_employer_counter.setText(progressChanged + "%");
                break;

            case R.id.seekBar_faculty_student:
                personalise_faculty_student_counter.setText(progressChanged + "%");
                break;

            case R.id.seekBar_citations:
                personalise_citations_counter.setText(progressChanged + "%");
                break;

            case R.id.seekBar_international:
                personalise_international_counter.setText(progressChanged + "%");
                break;

            case R.id.seekBar_international_students:
                personalise_international_students_counter.setText(progressChanged + "%");
                break;

            default:
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        // Takes the value from the released bar itself, so a touch that moved nothing still saves
        // the bar's current value.
        progressChanged = seekBar.getProgress();
        switch (seekBar.getId()) {

            case R.id.seekBar_academic:
                // These keys are the same strings PersonaliseObject.setPersonalisedValue switches
                // on.
                prefUtils.setPersonalisationPreference(rootView, "academic", progressChanged);
                personalise_academic_counter.setText(progressChanged + "%");
                break;

            case R.id.seekBar_employer:
                prefUtils.setPersonalisationPreference(rootView, "employer", progressChanged);
                personalise_employer_counter.setText(progressChanged + "%");
                break;

            case R.id.seekBar_faculty_student:
                prefUtils.setPersonalisationPreference(rootView, "faculty_student", progressChanged);
                personalise_faculty_student_counter.setText(progressChanged + "%");
                break;

            case R.id.seekBar_citations:
                prefUtils.setPersonalisationPreference(rootView, "citations", progressChanged);
                personalise_citations_counter.setText(progressChanged + "%");
                break;

            case R.id.seekBar_international:
                prefUtils.setPersonalisationPreference(rootView, "internationl_faculty", progressChanged);
                personalise_international_counter.setText(progressChanged + "%");
                break;

            case R.id.seekBar_international_students:
                prefUtils.setPersonalisationPreference(rootView, "international_students", progressChanged);
                personalise_international_students_counter.setText(progressChanged + "%");
                break;

            default:
                break;
        }
    }

    public void setUpButtons() {
        personalise_dialog_clear_btn = rootView.findViewById(R.id.personalise_dialog_clear_btn);
        personalise_dialog_clear_btn.setOnClickListener(this);

        search_dialog_search_btn = rootView.findViewById(R.id.search_dialog_search_btn);
        search_dialog_search_btn.setOnClickListener(this);

        ImageButton_personalise_dialog_close = rootView.findViewById(R.id.ImageButton_personalise_dialog_close);
        ImageButton_personalise_dialog_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // Each button is told apart by its view id; unknown ids fall through to the default and do
        // nothing.
        switch (view.getId()) {

            case R.id.personalise_dialog_clear_btn:

                // Stored weights are cleared first and then read back, so the bars show the stored
                // state rather than stale values.
                prefUtils.clearPersonlisationPref(rootView);
                personalObj = prefUtils.returnPersonlisationObject(rootView);
                // The listeners are attached by now, so each changed bar also goes through
                // onProgressChanged, which rewrites the same label. onStopTrackingTouch is not
                // called, so nothing is saved again.
                setSeekBarValues();

                // The search runs without closing the dialog, so the list behind it updates while
                // the user keeps editing.
                doSilentSearch();
                break;

            case R.id.search_dialog_search_btn:

                doSearch();
                break;

            case R.id.ImageButton_personalise_dialog_close:

                closeDialog();
                break;

            default:
                break;
        }
    }

    /**
     * Closes without a search or setting the personalisation flag; values saved when a bar was
     * released stay saved.
     */
    protected void closeDialog() {
        getDialog().dismiss();
    }

    protected void doSilentSearch() {

        // The cast throws if the host activity does not implement the listener interface;
        // getActivity must be non-null, so the fragment must still be attached.
        PersonaliseDialogFragmentListener activity = (PersonaliseDialogFragmentListener) getActivity();
        activity.doRankSearch();
    }

    protected void doSearch() {

        // The flag is stored before the search so the search sees personalisation as set.
        prefUtils.setPersonalisationIsSet(rootView);

        PersonaliseDialogFragmentListener activity = (PersonaliseDialogFragmentListener) getActivity();
        activity.doRankSearch();

        getDialog().dismiss();
    }

    /**
     * Implemented by the host activity; the dialog calls doRankSearch after Clear and after
     * Search.
     */
    public interface PersonaliseDialogFragmentListener {
        public void doRankSearch();
    }

}
