/*
 * Shows the downloaded ranking headers as a grid and opens a ranking screen when one is tapped.
 * Each time its view is built, it clears the stored subject, personalisation and search
 * preferences. It then reads every downloaded header from the RankingHeadersAdapter cursor into a
 * Vector of RowData, which backs StreamAdapter. Each grid cell shows a drawable and a description
 * that are looked up by resource name. A tap replaces fragment_container with a screen chosen by
 * the header id and adds the change to the back stack.
 */
package com.qs.qsrankings;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

////////////////////////////////////////////////////////////////////////////
//
//  This extends fragment and launches the Rankings Stream that takes
//  a list of all downloaded ranking headers and displays them as a grid.
//
///////////////////////////////////////////////////////////////////////////
public class RankStreamMainFragment extends Fragment {

	RankingHeadersAdapter rankHdAdptRow;
	List<RankingHeaderObject> rankHeadsDownload = new ArrayList<RankingHeaderObject>();
	GridView gridHeaders;

	LayoutInflater mInflater;
	Vector<RowData> data;
	RowData rowData;
	View v;

	Tracker mTracker;

	PrefUtils prefUtils = new PrefUtils();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		v = inflater.inflate(R.layout.fragment_rank_stream_main, container,
				false);
		
		rankHdAdptRow = new RankingHeadersAdapter(v.getContext());

        // getStream runs before insertNewSubjects, so the stored choices are cleared and the grid
        // is built before the subject table is updated.
        getStream();

        final SubjectAdapter subjectAdapterObj;
        subjectAdapterObj = new SubjectAdapter(v.getContext());
        subjectAdapterObj.insertNewSubjects();

		return v;
	}

    @Override
    public void onResume() {
        super.onResume();

    }
	
    protected void getStream(){

        // Because this runs on every onCreateView, returning to the stream from a screen on the
        // back stack also wipes the stored choices.
        prefUtils.clearSubjectPref(v);
        prefUtils.clearPersonlisationPref(v);
        prefUtils.clearSearchPref(v);

		// get all downloaded ranking headers and put each in
		// its own entry in a vector
		rankHdAdptRow.open();

		data = new Vector<RowData>();
		Cursor cursor = rankHdAdptRow.getAllRankHeadersDownloaded();
		// An empty cursor makes moveToFirst return false, which leaves data empty and the grid
		// blank. The cursor is closed before the database adapter.
		if (cursor.moveToFirst()) {
			while (cursor.isAfterLast() == false) {
				
				RankingHeaderObject rHdObject = new RankingHeaderObject();
				rHdObject.setObjectByCursor(cursor);
				rowData = new RowData(rHdObject);
				data.add(rowData);
				cursor.moveToNext();
			}
		}
		cursor.close();

		rankHdAdptRow.close();

		// StreamAdapter.getView inflates cells with mInflater, so it has to be set before the grid
		// is given its adapter.
		mInflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		
		gridHeaders = (GridView) v.findViewById(R.id.header_stream_grid);

		StreamAdapter adapter1 = new StreamAdapter(getActivity()
				.getBaseContext(), R.layout.fragment_rank_stream_main,
				R.id.header_stream_grid, data);

		gridHeaders.setAdapter(adapter1);
		gridHeaders.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The grid position indexes the same Vector that backs the adapter, so the tapped
				// cell and the row match.
				RowData row = data.get(position);

                // depending on which position launch appropriate frag
                Fragment fragment;
                // Header id 2 opens SubjectSelectionFragment and id 12 opens EmbaChoiceFragment.
                // Any other id opens RankingScreenFragment with that id as "rankID"; for example,
                // header 5 passes rankID 5.
                if(row.headerObject.id == 2){
                    fragment = new SubjectSelectionFragment();
                }else if(row.headerObject.id == 12){
                    fragment = new EmbaChoiceFragment();
                }else{

                    fragment = new RankingScreenFragment();
                    // pass id through
                    Bundle bundle = new Bundle();
                    //Set Fragment INT
                    bundle.putInt("rankID", row.headerObject.id);
                    //Set Arguments
                    fragment.setArguments(bundle);
                }

				FragmentManager fragmentManager = getFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager
						.beginTransaction();

				// All three kinds of screen share the tag "RankingScreenTag", and addToBackStack
				// lets Back return to this stream.
				fragmentTransaction.replace(R.id.fragment_container, fragment,"RankingScreenTag");
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.commit();

			}

		});

	}

	private class StreamAdapter extends ArrayAdapter<RowData> {
		
		public StreamAdapter(Context context, int resource,
				int textViewResourceId, List<RowData> objects) {
			super(context, resource, textViewResourceId, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			RowData rowData = getItem(position);

			// Recycled cells reuse the ViewHolder kept in their tag, so each view lookup happens
			// once per cell view.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.fragment_rank_stream_cell, null);
				// Find the sub views under the template; we'll cache them in the
				// view holder
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			int resourceId;
			// Set the header image from the drawable named after the feed image
			ImageView image = holder.getImage();
			// The drawable name is feed_image with "2x" appended, so a feed_image of "abc" looks
			// up the drawable "abc2x".
			String imageString = rowData.headerObject.feed_image + "2x";
			resourceId = getResources().getIdentifier(imageString, "drawable", v.getContext().getPackageName());
			image.setImageResource(resourceId);

			TextView description = holder.getDescription();
			// Looks up the string resource named "description" followed by the header id, for
			// example "description7". getIdentifier returns 0 when no such string exists, and the
			// text stored in the database is used instead.
			String descrName = "description"+rowData.headerObject.id;
			resourceId = getResources().getIdentifier(descrName,"string",v.getContext().getPackageName());
			if(resourceId != 0) {
				description.setText(getString(resourceId));
			}else{
				description.setText(rowData.headerObject.description_text);
			}

			return convertView;
		}

	}

	/**
	 * Wraps one header so that the adapter and the click handler share the same object; toString
	 * delegates to the header.
	 */
	private class RowData {
		protected RankingHeaderObject headerObject;

		RowData(RankingHeaderObject rObj) {
			headerObject = rObj;
		}

		@Override
		public String toString() {
			return headerObject.toString();
		}
	}

	/**
	 * Caches a cell's image and description views, looking each one up only the first time it is
	 * asked for.
	 */
	private class ViewHolder {
		private View mRow = null;

		private ImageView header_image = null;
		private TextView description = null;

		public ViewHolder(View row) {
			mRow = row;
		}

		public ImageView getImage() {
			if (header_image == null) {
				header_image = (ImageView) mRow.findViewById(R.id.ranking_stream_header_image);
			}
			return (header_image);
		}

		public TextView getDescription() {
			if (description == null) {
				description = (TextView) mRow.findViewById(R.id.ranking_stream_cell_description);
			}
			return (description);
		}
	}

}
