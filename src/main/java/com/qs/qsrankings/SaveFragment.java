package com.qs.qsrankings;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ListFragment;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The Save tab of the ranking list: every ranked institution with a tick when it is bookmarked.
 * A tap saves or removes its bookmark in the bookmarks table, which the "Your Bookmarks" sort
 * lists, and shows a fresh RankingDisplayFragment.
 */
public class SaveFragment extends ListFragment {

	List<String> coreIds = new ArrayList<String>();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		List<String> names = new ArrayList<String>();
		RankingsAdapter ra = new RankingsAdapter(getActivity(), "wur_ranking");
		ra.open();
		Cursor c = ra.getWURRanking("");
		while (c.moveToNext()) {
			coreIds.add(c.getString(c.getColumnIndex("core_id")));
			names.add(c.getString(c.getColumnIndex("school_name")));
		}
		c.close();
		ra.close();

		setListAdapter(new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_multiple_choice, names));
		getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

		BookmarkAdapter ba = new BookmarkAdapter(getActivity());
		ba.open();
		for (int i = 0; i < coreIds.size(); i++) {
			getListView().setItemChecked(i, ba.bookmarkExists(coreIds.get(i)));
		}
		ba.close();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		BookmarkAdapter ba = new BookmarkAdapter(getActivity());
		ba.open();
		l.setItemChecked(position, ba.updateBookmark(coreIds.get(position), (String) l.getItemAtPosition(position)));
		ba.close();

		Fragment fragmentFilter = new RankingDisplayFragment();
		FragmentManager fragmentManager = getFragmentManager();
		fragmentManager.beginTransaction().replace(R.id.ranking_frame, fragmentFilter).commit();
	}
}
