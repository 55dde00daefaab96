/*
 * Shows every ranking row for one ID in a grid inside a dialog sized to 95% of the screen.
 * newInstance stores the ID in the arguments and onCreate reads it back. onCreateView inflates the
 * layout, wires the close button and loads rows through RankingAdapter.getAllRankingInfoForCoreID.
 * Each ranking becomes a RowData in a Vector handed to AllRankingAdapter, whose getView picks a
 * header, subject or indicator cell by the faculty value and fills it through a ViewHolder.
 * Indicator cells draw a score bar by setting two layout weights from the ranking's multiplier and
 * spacer.
 */
package com.qs.qsrankings;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;

import java.util.List;
import java.util.Vector;

public class AllRankingsDialogFragment extends DialogFragment implements OnClickListener {

    /**
     * Root view inflated in onCreateView. setUpButtons, getAllRankings and the row adapter's
     * translation lookups all read it, so they run only after inflation.
     */
    View v;

    Integer coreID;

    List<AllRankingObject> AllRankingArray;
    LayoutInflater mInflater;
    RankingAdapter rankAdt;
    Vector<RowData> data;
    RowData rd;
    GridView gridAllRanking;

    ImageButton ImageButton_all_ranking_dialog_close;

    Tracker mTracker;

    /**
     * The ID travels in the arguments Bundle so it survives re-creation of the fragment. A null
     * coreID throws when unboxed for putInt.
     */
    static AllRankingsDialogFragment newInstance(Integer coreID) {
        AllRankingsDialogFragment f = new AllRankingsDialogFragment();

        Bundle args = new Bundle();
        args.putInt("coreID", coreID);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects arguments set by newInstance; a fragment built any other way has null arguments
        // and fails here.
        coreID = getArguments().getInt("coreID");
        // setStyle must run before the dialog is created, and onCreate comes before that.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.all_rankings_dialog_fragment, container, false);


        // The adapter must exist before getAllRankings, which asks it for the rows; setUpButtons
        // and getAllRankings both look up views in v.
        rankAdt = new RankingAdapter(v.getContext());
        setUpButtons();
        getAllRankings();

        return v;
    }

    @Override
    public void onStart(){
        super.onStart();

        // getDialog() is null when the fragment is shown embedded rather than as a dialog, which
        // leaves no window to size.
        if(getDialog() == null){
            return;
        }

        // size the dialog to 95% of the screen
        Context context = this.getContext();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
        // Integer division floors first: a 1080-pixel width gives 1080/100 = 10, then 950 rather
        // than 1026; a 1920 height gives 19 × 95 = 1805.
        params.width = (width/100)*95;
        params.height = (height/100)*95;
        getDialog().getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
    }

    public void setUpButtons(){
        ImageButton_all_ranking_dialog_close = (ImageButton) v.findViewById(R.id.ImageButton_all_ranking_dialog_close);
        ImageButton_all_ranking_dialog_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the close button registers this listener, so other IDs are ignored.
        if (v.getId() == R.id.ImageButton_all_ranking_dialog_close) {
            closeDialog();
        }
    }

    protected void closeDialog(){
        getDialog().dismiss();
    }

    public void getAllRankings() {
        AllRankingArray = rankAdt.getAllRankingInfoForCoreID(coreID);

        // An empty list leaves the grid without an adapter, so it shows nothing.
        if(AllRankingArray.size() > 0){
            data = new Vector<>();
            // Each ranking is wrapped in a RowData in list order, which becomes the grid's order.
            for (Integer i = 0; i < AllRankingArray.size(); ++i) {
                AllRankingObject rankObj = AllRankingArray.get(i);
                rd = new RowData(rankObj);
                data.add(rd);
            }

            // mInflater must be set before the grid draws, since getView inflates every row with
            // it.
            mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // grab views
            gridAllRanking = (GridView) v.findViewById(R.id.all_ranking_grid);
            // The layout and view IDs only satisfy the ArrayAdapter constructor; getView below
            // builds each row itself.
            AllRankingAdapter adapter = new AllRankingAdapter(getActivity().getBaseContext(), R.layout.all_rankings_dialog_fragment, R.id.all_ranking_grid, data);
            gridAllRanking.setAdapter(adapter);
        }
    }

    private class RowData {

        protected AllRankingObject RankListObj;

        RowData(AllRankingObject rli) {
            RankListObj = rli;
        }

        @Override
        public String toString() {
            return RankListObj.toString();
        }
    }

    private class AllRankingAdapter extends ArrayAdapter<RowData> {

        public AllRankingAdapter(Context context, int resource, int textViewResourceId, List<RowData> objects) {

            super(context, resource, textViewResourceId, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View row;

            // Each call inflates a new row and ViewHolder, so the holder's caching only saves
            // repeated lookups within this one call.
            RowData rd = getItem(position);

            // header, subject and indicator rows use different layouts
            if (rd.RankListObj.faculty.equals("MAINHEADER")) {
                row = mInflater.inflate(R.layout.all_ranking_cell_header, null);
            } else if (rd.RankListObj.faculty.equals("SUBJECTHEADER")) {
                row = mInflater.inflate(R.layout.all_ranking_cell_subject, null);
            } else {
                row = mInflater.inflate(R.layout.all_ranking_cell_item, null);
            }

            holder = new ViewHolder(row);
            row.setTag(holder);

            // faculty is checked again so that the holder getters match the layout inflated above;
            // a getter for a view missing from that layout returns null.
            if (rd.RankListObj.faculty.equals("MAINHEADER")) {
                // Translations are keyed by "rank" plus the rank ID, with the indicator text as
                // fallback.
                holder.getHeaderText().setText(Utilities.getTranslatedString("rank" + rd.RankListObj.rank_id, rd.RankListObj.indicator, v));

                // The header image is found by drawable resource name, resolved at run time
                // against the app's package.
                Integer imageID = getResources().getIdentifier(rd.RankListObj.header_image, "drawable", v.getContext().getPackageName());
                holder.getHeaderImage().setImageResource(imageID);

            } else if (rd.RankListObj.faculty.equals("SUBJECTHEADER")) {
                // Subject rows are translated by their code, with the faculty text, here
                // SUBJECTHEADER, as fallback.
                holder.getSubjectText().setText(Utilities.getTranslatedString(rd.RankListObj.code, rd.RankListObj.faculty, v));
            } else {
                holder.getIndicator().setText(Utilities.getTranslatedString("indicator_" + rd.RankListObj.indicatorCode, rd.RankListObj.indicator, v));
                holder.getRank().setText(rd.RankListObj.rank);
                holder.getScore().setText(rd.RankListObj.score);
                RelativeLayout ll_left = holder.getIndicatorLeft();
                RelativeLayout ll_right = holder.getIndicatorRight();

                // The two weights split the bar: multiplier 0.87 and spacer 0.13 divide the pair's
                // share of the row 87 to 13. Passing through String keeps the printed two-place
                // value.
                setWidth(ll_left, Float.valueOf(String.valueOf(rd.RankListObj.multiplier)));
                setWidth(ll_right, Float.valueOf(String.valueOf(rd.RankListObj.spacer)));
            }

            return row;
        }
    }

    protected void setWidth(RelativeLayout layout, Float weight) {
        // The cast requires the layout's parent to be a LinearLayout; any other parent throws
        // ClassCastException.
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) layout.getLayoutParams();
        p.weight = weight;
        layout.setLayoutParams(p);
    }

    /**
     * Wraps one inflated row. Each getter looks up its view on the first call and caches it, and
     * findViewById returns null when the row's layout lacks that ID.
     */
    private class ViewHolder {

        private View mRow = null;

        private TextView indicator = null;
        private TextView header_text = null;
        private TextView subject_text = null;
        private ImageView header_image = null;
        private TextView rank = null;
        private TextView score = null;
        private RelativeLayout indicator_left = null;
        private RelativeLayout indicator_right = null;

        public ViewHolder(View row) {
            mRow = row;
        }

        public TextView getIndicator() {
            if (indicator == null) {
                indicator = (TextView) mRow.findViewById(R.id.indicator_text_item);
            }
            return indicator;
        }

        public TextView getHeaderText() {
            if (header_text == null) {
                header_text = (TextView) mRow.findViewById(R.id.header_text);
            }
            return header_text;
        }

        public TextView getSubjectText() {
            if (subject_text == null) {
                subject_text = (TextView) mRow.findViewById(R.id.subject_text);
            }
            return subject_text;
        }

        public ImageView getHeaderImage() {
            if (header_image == null) {
                header_image = (ImageView) mRow.findViewById(R.id.header_image);
            }
            return header_image;
        }

        public TextView getRank() {
            if (rank == null) {
                rank = (TextView) mRow.findViewById(R.id.indicator_rank);
            }
            return rank;
        }

        public TextView getScore() {
            if (score == null) {
                score = (TextView) mRow.findViewById(R.id.indicator_score);
            }
            return score;
        }

        public RelativeLayout getIndicatorLeft() {
            if (indicator_left == null) {
                indicator_left = (RelativeLayout) mRow.findViewById(R.id.indicator_left);
            }
            return indicator_left;
        }

        public RelativeLayout getIndicatorRight() {
            if (indicator_right == null) {
                indicator_right = (RelativeLayout) mRow.findViewById(R.id.indicator_right);
            }
            return indicator_right;
        }
    }
}
