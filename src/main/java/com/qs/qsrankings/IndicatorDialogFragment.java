/*
 * Shows the indicators of one ranking as a grid in a dialog and reports the tapped indicator to
 * the host activity. newInstance stores the rank ID in the fragment's arguments and onCreate reads
 * it back. onCreateView then inflates the layout and fills the grid through getRankIndicators, and
 * onStart sets the dialog window's width. Tapping a cell calls doIndicatorSearch on the activity,
 * which must implement IndicatorDialogFragmentListener, and then dismisses the dialog.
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
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.List;
import java.util.Vector;

public class IndicatorDialogFragment extends DialogFragment implements View.OnClickListener {
    ImageButton ImageButton_indicator_dialog_close;
    /**
     * Grid rows in the same order as the indicator list. The adapter wraps this vector, and the
     * click listener reads it by position.
     */
    Vector<RowData> data;
    RowData rd;
    LayoutInflater mInflater;
    int rankID;
    GridView gridIndicators;
    IndicatorUtilities indUtilities = new IndicatorUtilities();
    List<IndicatorObject> indicatorObjectsForSize;
    List<IndicatorObject> indicatorObjects;
    /**
     * The root view, assigned in onCreateView. getRankIndicators and getView both read it, so they
     * must run after inflation.
     */
    View v;

    /**
     * Create a new instance of IndicatorDialogFragment, providing "rankID"
     * as an argument.
     */
    static IndicatorDialogFragment newInstance(int rankID) {
        IndicatorDialogFragment f = new IndicatorDialogFragment();

        // Supply rankID input as an argument.
        Bundle args = new Bundle();
        // Keeping the ID in the arguments rather than in a field lets it survive when the system
        // re-creates the fragment through its no-argument constructor.
        args.putInt("rankID", rankID);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built without newInstance has no arguments, so this line fails with a
        // NullPointerException.
        rankID = getArguments().getInt("rankID");
        // Called in onCreate because the style must be set before the dialog is created.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog returns null when the fragment is shown embedded rather than as a dialog, and
        // then there is no window to size.
        if (getDialog() == null)
            return;
        indicatorObjectsForSize=indUtilities.returnPersonalisedArray(rankID);
        WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        // The width is multiplied before it is divided, so a 1080px width gives 1080*90/100 = 972.
        ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
        // Dialog takes 90% of the screen width
        params.width = ((width * 90) / 100);
        int dialogHeight = ((height / 100) * 90);
        int listHeight = (127 * (indicatorObjectsForSize.size() + 1));

        // getAttributes actually returns a WindowManager.LayoutParams, so this cast restores its
        // real type. setAttributes is what makes the new width take effect on the window.
        getDialog().getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.indicator_dialog_fragment, container, false);
        ImageButton_indicator_dialog_close = (ImageButton) v.findViewById(R.id.ImageButton_indicator_dialog_close);
        ImageButton_indicator_dialog_close.setOnClickListener(this);

        // Runs after v is assigned, because it looks up the grid inside v.
        getRankIndicators();

        return v;
    }

    //Display the indicators of the rank in the grid
    public void getRankIndicators() {
        //create the indicator objects
        indicatorObjects=indUtilities.returnPersonalisedArray(rankID);

        data = new Vector<RowData>();

        //loop through the indicator objects and assign to grid
        Integer x;
        // Each indicator becomes one RowData in list order, so grid position n maps to entry n of
        // indicatorObjects.
        for (x = 0; x < indicatorObjects.size(); x++){
            IndicatorObject ro = new IndicatorObject();
            ro = indicatorObjects.get(x);

            rd = new RowData(ro);
            data.add(rd);
        }

        // Must be set before the adapter is attached, because getView inflates cells with it.
        mInflater = (LayoutInflater) this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //Get the gridview
        gridIndicators =
                (GridView) v.findViewById(R.id.indicator_sort_grid);
        //Create an adapter to hold the indicator data
        IndicatorAdapter adapter = new IndicatorAdapter(
                this.getActivity().getBaseContext(), R.layout.indicator_dialog_fragment, R.id.header_stream_grid,
                data);
        //Add the adapter to the grid
        gridIndicators.setAdapter(adapter);

        gridIndicators.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                RowData item = data.get(position);
                // Throws ClassCastException if the host activity does not implement
                // IndicatorDialogFragmentListener.
                IndicatorDialogFragmentListener activity = (IndicatorDialogFragmentListener) getActivity();
                activity.doIndicatorSearch(item.indicatorObject.indicator,item.indicatorObject.code);
                // Dismissed after the callback returns, so the activity receives the choice while
                // the dialog is still showing.
                getDialog().dismiss();
            }
        });

    }

    //Specify the adapter for the list of indicators
    private class IndicatorAdapter extends ArrayAdapter<RowData> {

        public IndicatorAdapter(Context context, int layoutResourceId, int textViewResourceId,
                        List<RowData> objects) {
            super(context, layoutResourceId, textViewResourceId, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RowData item = getItem(position);
            ViewHolder holder;
            // A recycled cell already carries its ViewHolder in its tag, so inflation and the
            // header lookup happen only for new cells.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.indicator_dialog_fragment_cell, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            TextView header = holder.getHeader();
            //Check if a language-version of the title exists
            String myString = "indicator_" + item.indicatorObject.code;
            int resID = getResources().getIdentifier(myString, "string",
                    v.getContext().getPackageName());
            //If the language-version exists use that, otherwise use the indicator name
            if (resID != 0) {
                try {
                    header.setText(getString(resID));
                } catch (Exception e) {
                    header.setText(item.indicatorObject.indicator);
                }
            } else {
                header.setText(item.indicatorObject.indicator);
            }
            return convertView;
        }
    }

    /**
     * Caches the header TextView, so findViewById runs at most once per cell view.
     */
    private class ViewHolder {

        private View mRow = null;
        private TextView header = null;

        public ViewHolder(View row) {
            this.mRow = row;
        }

        public TextView getHeader() {
            if (null == header) {
                header = (TextView) mRow.findViewById(R.id.indicator_sort_header_text);
            }
            return header;
        }
    }

    //Specify the row object
    private class RowData {
        protected IndicatorObject indicatorObject;

        RowData(IndicatorObject indicatorObject) {
            this.indicatorObject = indicatorObject;
        }

        @Override
        public String toString() {
            return indicatorObject.toString();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ImageButton_indicator_dialog_close) {
            closeDialog();
        }
    }

    protected void closeDialog() {
        this.getDialog().dismiss();
    }

    /**
     * Host activities implement this to receive the chosen indicator's name and code.
     */
    public interface IndicatorDialogFragmentListener {
        public void doIndicatorSearch(String ind, String ind_code);
    }

}
