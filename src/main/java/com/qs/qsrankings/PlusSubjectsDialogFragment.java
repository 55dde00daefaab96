/*
 * Shows a dialog with two subject spinners, each paired with a weight seek bar and a percentage
 * label, and saves every change straight into the stored personalisation object through PrefUtils.
 * When the view is built, the spinners, seek bars and buttons are wired in that order, and the
 * saved subject positions and weights are then restored from preferences. A spinner choice at
 * position 0 disables and zeroes its bar. Any other choice saves the subject code and lets the
 * user drag a weight, which is saved when the finger lifts. The Set and Clear buttons hand off to
 * the host activity's doRankSearch, so the host must implement PlusSubjectsDialogFragmentListener.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;

import java.util.List;

////////////////////////////////////////////////////////////////////////////
//  Dialog fragment that carries the subject rule search controls.
///////////////////////////////////////////////////////////////////////////
public class PlusSubjectsDialogFragment extends DialogFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener{

    private Spinner spinner_subject_one, spinner_subject_two;
    /**
     * One adapter backs both spinners, so both list the same subjects in the same order and a
     * position from either one maps to the same SubjectObject.
     */
    private SubjectSpinnerAdapter spinAdapterOne;

    View v;

    SubjectAdapter subjectAdpt;
    List<SubjectObject> subjectObj;

    SeekBar seekBar_subject_one, seekBar_subject_two;

    TextView personalise_subject_one_counter, personalise_subject_two_counter;

    Button subject_dialog_clear_btn, subject_dialog_set_btn;
    ImageButton ImageButton_subject_dialog_close;

    Tracker mTracker;

    PersonaliseObject personalObj;
    PrefUtils prefUtils = new PrefUtils();

    static PlusSubjectsDialogFragment newInstance() {
        PlusSubjectsDialogFragment f = new PlusSubjectsDialogFragment();
        return f;
    }

    /**
     * Holds the last progress reported by either bar, so onStopTrackingTouch saves the value of
     * whichever bar was just released. For example, dragging bar one to 35 shows "35%", and
     * releasing it stores 35 for subject 1.
     */
    Integer progressChanged = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog is created from it; this gives a
        // dialog with no title bar in the Holo light dialog theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);

    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog returns null when the fragment is shown as an embedded view rather than as a
        // dialog, so there is no window to resize.
        if (getDialog() == null)
            return;

        Display display = ((WindowManager) getContext().
                getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;

        int dialogPercent = 90;
        // Only the width attribute is changed; every other window attribute is written back as it
        // was read.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // Multiplied before the division, so a 1080 px display gives 1080*90/100 = 972 px, and a
        // 1440 px one gives 1296 px.
        params.width = width*dialogPercent/100;

        getDialog().getWindow().setAttributes(params);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the DialogFragment attaches the returned view to its
        // dialog itself.
        v = inflater.inflate(R.layout.plus_subjects_dialog_fragment, container, false);

        // The subject adapter must exist before setSubjectSpinners reads the list from it.
        // setSeekBars must run before any spinner selection callback arrives, because those
        // callbacks use the bars and labels it assigns.
        subjectAdpt = new SubjectAdapter(v.getContext());

        // call setSubjectSpinners()
        setSubjectSpinners();
        // call setSeekBars()
        setSeekBars();
        // call setButtons()
        setButtons();

        return v;
    }

    public void setSubjectSpinners(){
        // Position 0 of this list is treated throughout the dialog as "no subject chosen": it
        // disables the matching bar, and a stored position of 0 is never restored.
        subjectObj = subjectAdpt.returnSubjectListAlpha(true);
        spinner_subject_one = (Spinner) v.findViewById(R.id.spinner_subject_one);
        spinner_subject_two = (Spinner) v.findViewById(R.id.spinner_subject_two);

        spinAdapterOne = new SubjectSpinnerAdapter(getActivity().getBaseContext(), R.layout.spinner_row, subjectObj);

        spinner_subject_one.setAdapter(spinAdapterOne);
        spinner_subject_one.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SubjectObject sobj = spinAdapterOne.getItem(position);
                // Every selection, including position 0, writes the subject code and spinner
                // position for slot 1. Choosing position 0 resets the bar on screen but does not
                // rewrite the stored weight here.
                prefUtils.setSubjectCodePreference(v,1,sobj.code,position);
                if(position > 0){
                    seekBar_subject_one.setEnabled(true);
                }else{
                    seekBar_subject_one.setEnabled(false);
                    personalise_subject_one_counter.setText("0%");
                    // If the progress actually changes, setProgress also calls onProgressChanged,
                    // which sets progressChanged and the label to 0 as well.
                    seekBar_subject_one.setProgress(0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinner_subject_two.setAdapter(spinAdapterOne);
        spinner_subject_two.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SubjectObject sobj = spinAdapterOne.getItem(position);
                // This mirrors spinner one's listener, but writes to slot 2 and drives the second
                // bar and label.
                prefUtils.setSubjectCodePreference(v,2,sobj.code,position);
                if(position > 0){
                    seekBar_subject_two.setEnabled(true);
                }else{
                    seekBar_subject_two.setEnabled(false);
                    personalise_subject_two_counter.setText("0%");
                    seekBar_subject_two.setProgress(0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public void setSeekBars(){
        // setup seekbars
        seekBar_subject_one = (SeekBar)v.findViewById(R.id.seekBar_subject_one);
        seekBar_subject_two = (SeekBar)v.findViewById(R.id.seekBar_subject_two);

        // Both bars start disabled. Each is enabled only by a spinner selection above 0 or by a
        // restored position above 0.
        seekBar_subject_one.setEnabled(false);
        seekBar_subject_two.setEnabled(false);

        personalise_subject_one_counter = (TextView) v.findViewById(R.id.personalise_subject_one_counter);
        personalise_subject_two_counter = (TextView) v.findViewById(R.id.personalise_subject_two_counter);

        // get values from json object if they exist
        setDefaultValues();

        // set controllers
        seekBar_subject_one.setOnSeekBarChangeListener(this);
        seekBar_subject_two.setOnSeekBarChangeListener(this);
    }


    /**
     * The listeners are attached only after this runs, so setProgress here does not reach
     * onProgressChanged; that is why each label is set explicitly. For example, a stored position
     * of 4 with weight 20 selects row 4, enables the bar, sets it to 20 and shows "20%".
     */
    public void setDefaultValues(){
        personalObj = prefUtils.returnPersonlisationObject(v);

        if(personalObj.subjectOnePosition > 0 ){
            // setSelection later fires onItemSelected, which writes the same code and position
            // back to preferences and keeps the bar enabled.
            spinner_subject_one.setSelection(personalObj.subjectOnePosition); // spinner position
            seekBar_subject_one.setEnabled(true);
            personalise_subject_one_counter.setText(personalObj.subjectOneValue + "%");
            seekBar_subject_one.setProgress(personalObj.subjectOneValue);
        }else{
            turnOffSelection(spinner_subject_one,seekBar_subject_one,personalise_subject_one_counter);
        }

        if(personalObj.subjectTwoPosition > 0 ){
            spinner_subject_two.setSelection(personalObj.subjectTwoPosition); // spinner position
            seekBar_subject_two.setEnabled(true);
            personalise_subject_two_counter.setText(personalObj.subjectTwoValue + "%");
            seekBar_subject_two.setProgress(personalObj.subjectTwoValue);
        }else{
            turnOffSelection(spinner_subject_two,seekBar_subject_two,personalise_subject_two_counter);
        }
    }

    /**
     * Resets only the on-screen spinner, bar and label; it writes nothing to preferences, so a
     * caller that also wants storage cleared must do that separately.
     */
    public void turnOffSelection(Spinner spn,SeekBar seek,TextView txt){
        spn.setSelection(0);
        seek.setEnabled(false);
        txt.setText("0%");
        seek.setProgress(0);
    }


    public void setButtons(){
        subject_dialog_set_btn = (Button) v.findViewById(R.id.subject_dialog_set_btn);
        subject_dialog_set_btn.setOnClickListener(this);
        subject_dialog_clear_btn = (Button) v.findViewById(R.id.subject_dialog_clear_btn);
        subject_dialog_clear_btn.setOnClickListener(this);
        ImageButton_subject_dialog_close = (ImageButton) v.findViewById(R.id.ImageButton_subject_dialog_close);
        ImageButton_subject_dialog_close.setOnClickListener(this);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seek) {
    }

    /**
     * Runs for every change, whether from a drag or from setProgress, because fromUser is ignored.
     * It only updates the label; saving happens when tracking stops.
     */
    @Override
    public void onProgressChanged(SeekBar seek, int progress,
                                  boolean fromUser) {

        progressChanged = progress;
        switch (seek.getId()) {
            case R.id.seekBar_subject_one:
                personalise_subject_one_counter.setText(progressChanged + "%");
                break;
            case R.id.seekBar_subject_two:
                personalise_subject_two_counter.setText(progressChanged + "%");
                break;
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seek) {
        // The weight is saved only when a drag ends, so a programmatic setProgress never changes
        // the stored weight.
        switch (seek.getId()) {
            case R.id.seekBar_subject_one:
                prefUtils.setSubjectValuePreference(v, 1, progressChanged );
            break;
            case R.id.seekBar_subject_two:
                prefUtils.setSubjectValuePreference(v, 2, progressChanged );
            break;
        }
    }

    @Override
    public void onClick(View v1) {

        int id = v1.getId();
        switch (id) {
            // Clear wipes the stored subject choices first, then resets both rows, then searches
            // without closing the dialog.
            case R.id.subject_dialog_clear_btn:
                // clear stored subject choices
                prefUtils.clearSubjectPref(v);
                // reset personalisation screen UI
                turnOffSelection(spinner_subject_one, seekBar_subject_one,personalise_subject_one_counter);
                turnOffSelection(spinner_subject_two, seekBar_subject_two,personalise_subject_two_counter);
                doSilentSearch();
                break;

            case R.id.subject_dialog_set_btn:
                doSearch();
                break;

            case R.id.ImageButton_subject_dialog_close:
                closeDialog();
                break;
        }
    }

    public interface PlusSubjectsDialogFragmentListener{
        void doRankSearch();
    }
    protected void closeDialog()
    {
        getDialog().dismiss();
    }

    protected void doSilentSearch()
    {
        // Throws ClassCastException if the host activity does not implement
        // PlusSubjectsDialogFragmentListener.
        PlusSubjectsDialogFragmentListener activity = (PlusSubjectsDialogFragmentListener) getActivity();
        activity.doRankSearch();
    }

    protected void doSearch(){


        // The subject flag is set only if at least one bar is above 0; with both at 0 the search
        // still runs and the dialog still closes.
        if(seekBar_subject_one.getProgress() > 0 || seekBar_subject_two.getProgress() > 0 ) {
            // mark subjects as set only when a weight was chosen
            prefUtils.setSubjectIsSet(v);
        }

        PlusSubjectsDialogFragmentListener activity = (PlusSubjectsDialogFragmentListener) getActivity();
        activity.doRankSearch();
        closeDialog();
    }
}
