/*
 * Shows the executive MBA ranking for one region as a grid of school cells. onCreateView reads the
 * region from the fragment arguments, or falls back to "Global Joint". setHeader then titles the
 * screen, and doRankSearch loads that region's rows through RankingAdapter, wraps each in RowData
 * and binds them to the grid through MainRankAdapter. MainRankAdapter draws each cell and reuses
 * recycled cells through a ViewHolder that looks up each TextView once. The root view v and the
 * inflater mInflater are shared fields, so both steps must run after v is inflated, and mInflater
 * must be set before the grid asks for cells.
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
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class EmbaRankingFragment extends Fragment {
	/**
	 * Root view inflated in onCreateView; setHeader, doRankSearch and the cell adapter all find
	 * views and context through it.
	 */
	View v;
	Tracker mTracker;
	
	List<RankingEMBAListObject> RankingList;
	RankingAdapter RankAdpt;
	GridView gridMainRank;
	TextView main_ranking_description_txt;
	
    LayoutInflater mInflater;
    /**
     * One RowData per ranking row, in the order getEMBARankingData returns them; this vector is
     * what the grid adapter shows.
     */
    Vector<RowData> data;
    RowData rd;
    
    Integer rankingCount = 0;
    Integer rankID;
    String indicatorSet = "Overall";
    String indicatorTitleSet = "Overall Ranking";
    /**
     * Default region, used when there are no arguments or no "region" key; it selects the data set
     * and appears in the header text and trackName.
     */
    String regionSet = "Global Joint";
    
    String trackName;
    
    Integer mStackLevel = 0;
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_emba_ranking, container, false);
		Bundle args = getArguments();
		
		// With a rankID argument, the region comes from the "region" key and defaults to "Global
		// Joint". Without rankID, fragment_container is swapped for RankStreamMainFragment and the
		// change is pushed on the back stack, so Back returns here. This view is still built below
		// with the default region. With no arguments at all neither branch runs, and the default
		// region is used.
		if (args != null) {
			if (args.containsKey("rankID")) {
				rankID = args.getInt("rankID");
				regionSet = args.getString("region", "Global Joint");
			}
			else {
				RankStreamMainFragment newRankStreamFragment = new RankStreamMainFragment();
    			FragmentTransaction ft = getFragmentManager().beginTransaction();
    			
    			// Replace whatever is in the fragment_container view with this fragment,
    			// and add the transaction to the back stack
    			ft.replace(R.id.fragment_container, newRankStreamFragment,"RankingStreamTag");
    			ft.addToBackStack(null);
    			
    			// Commit the transaction
    			ft.commit();
			}
        }
		Log.d("QS EMBA REGION",regionSet);
		// Both steps read regionSet, so they must follow the argument handling above.
		setHeader();
		doRankSearch();
		
		return v;
	}
	
	@Override
    public void onResume() {
        super.onResume();
    }
	
	public void setHeader() {
		main_ranking_description_txt = (TextView) v.findViewById(R.id.main_ranking_description_txt);
		// For region "Global Joint", trackName becomes "Android - EMBA Ranking - Global Joint".
		trackName = "Android - EMBA Ranking - " + regionSet;
		main_ranking_description_txt.setText("EMBA Rankings 2018 - " + regionSet);
	}
	
	public void doRankSearch() {
		RankAdpt = new RankingAdapter(v.getContext());
		RankingList = new ArrayList<RankingEMBAListObject>();
		// The rows come back already selected for regionSet, and their order is the order the grid
		// shows; an empty list yields an empty grid.
		RankingList = RankAdpt.getEMBARankingData(regionSet,v);
		
		data = new Vector<RowData>();
        
        int rankIndex = 0;
        while (rankIndex < RankingList.size()){
        	RankingEMBAListObject LevelObj = RankingList.get(rankIndex);
            rd = new RowData(LevelObj);
            data.add(rd);
            
            rankIndex = rankIndex + 1;
        }
        // Set before setAdapter because getViewMainRank inflates every new cell with this
        // inflater.
        mInflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        
        gridMainRank = (GridView) v.findViewById(R.id.main_rank_grid);
        
        // getView is overridden, so each cell is drawn by getViewMainRank rather than from the
        // layout and id given to the superclass; only the data vector decides what appears.
        MainRankAdapter adapter = new MainRankAdapter(getActivity().getBaseContext(),
        		R.layout.fragment_emba_ranking,R.id.main_rank_grid, data);
        
        gridMainRank.setAdapter(adapter);
	}
	
	
	private class MainRankAdapter extends ArrayAdapter<RowData> {
		public MainRankAdapter(Context context, int resource,
                int textViewResourceId, List<RowData> objects) {
            super(context, resource, textViewResourceId, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getViewMainRank(position, convertView, parent);
            
        }
        
        private View getViewMainRank(int position, View convertView,
                ViewGroup parent) {
            RowData LevelObj = getItem(position);
            View rowLevel = convertView;
            ViewHolder holder = null;

            // A cell is inflated only when the grid has none to recycle. Its ViewHolder is stored
            // as the tag, so a recycled cell gets its cached TextViews back through getTag.
            if (rowLevel == null) {
                rowLevel = mInflater.inflate(
                        R.layout.fragment_emba_ranking_cell, null);
                holder = new ViewHolder(rowLevel);
                rowLevel.setTag(holder);
            } else {
                holder = (ViewHolder) rowLevel.getTag();
            }

            // The translation key is "core_" plus the row's core_id, with the stored school name
            // also passed to Utilities.getTranslatedString; for core_id 42 the key is "core_42".
            holder.getSchoolName().setText(Utilities.getTranslatedString("core_"+LevelObj.RankListObj.core_id,LevelObj.RankListObj.school_name,v));
            // Every field is set on each call, so a recycled cell never keeps another school's
            // values.
            holder.getRank().setText(LevelObj.RankListObj.region_rank);
            holder.getScore().setText(LevelObj.RankListObj.score);
            holder.getCountry().setText(LevelObj.RankListObj.location);
            holder.getProgram().setText(LevelObj.RankListObj.program);
            holder.getRecruiter().setText(LevelObj.RankListObj.employer_rank);
            holder.getExecutive().setText(LevelObj.RankListObj.executive_rank);
            holder.getThought().setText(LevelObj.RankListObj.academic_rank);
            holder.getCareer().setText(LevelObj.RankListObj.career_rank);
            holder.getDiversity().setText(LevelObj.RankListObj.diversity_rank);
            // A value of "0" leaves the field empty rather than showing "$0"; it is cleared, since a
            // recycled cell still holds the previous school's text. "45000" shows as "$45000",
            // salary uplift "90" as "90%", and work experience "10" as "10 years".
            if (!LevelObj.RankListObj.program_fees.equals("0"))
            	holder.getTuitionFee().setText("$"+LevelObj.RankListObj.program_fees);
            else
            	holder.getTuitionFee().setText("");
            if (!LevelObj.RankListObj.salary_uplift.equals("0"))
            	holder.getSalaryUplift().setText(LevelObj.RankListObj.salary_uplift+"%");
            else
            	holder.getSalaryUplift().setText("");
            if (!LevelObj.RankListObj.work_experience.equals("0"))
            	holder.getWorkExperience().setText(LevelObj.RankListObj.work_experience+" years");
            else
            	holder.getWorkExperience().setText("");
            
            return rowLevel;
        }
	}
	
	 /**
	  * Wraps one ranking row for the adapter; toString forwards to the wrapped row object.
	  */
	 private class RowData {
	        protected RankingEMBAListObject RankListObj;

	        RowData(RankingEMBAListObject Obj) {
	            RankListObj = Obj;
	        }

	        @Override
	        public String toString() {
	            return RankListObj.toString();
	        }
	    }
	 
	 /**
	  * Holds one cell's root view and caches each TextView on first use, so findViewById runs at
	  * most once per field per cell.
	  */
	 private class ViewHolder {
        private View mRow=null;
        private TextView school_name = null;
        private TextView rank = null;
        private TextView score = null;
        private TextView country = null;
        private TextView program = null;
        private TextView recruiter_rank = null;
        private TextView executive_rank = null;
        private TextView thought_rank = null;
        private TextView career_rank = null;
        private TextView diversity_rank = null;
        private TextView tuition_fee = null;
        private TextView salary_uplift = null;
        private TextView work_experience = null;
        
        public ViewHolder(View row) {
                        mRow = row;
                }

        public TextView getTuitionFee() {
        	if (tuition_fee == null)
        		tuition_fee = (TextView) mRow.findViewById(R.id.main_tuition_txt);
        	return tuition_fee;
        }
	 
        public TextView getSalaryUplift() {
        	if (salary_uplift == null)
        		salary_uplift = (TextView) mRow.findViewById(R.id.main_salary_txt);
        	return salary_uplift;
        }
        
        public TextView getWorkExperience() {
        	if (work_experience == null)
        		work_experience = (TextView) mRow.findViewById(R.id.main_work_txt);
        	return work_experience;
        }
        
        public TextView getSchoolName() {
                        if (school_name == null) {
                        	school_name = (TextView) mRow.findViewById(R.id.main_rank_school_name_txt);
                        }
                        return school_name;
                }
        
        public TextView getRank() {
                        if (rank == null) {
                        	rank = (TextView) mRow.findViewById(R.id.main_rank_rank_txt);
                        }

                        return rank;
                }
        
        public TextView getScore() {
                        if (score==null) {
                        	score = (TextView) mRow.findViewById(R.id.main_rank_score_txt);
                        }
                        return(score);
                }
        
        public TextView getCountry() {
                        if (country==null) {
                        	country = (TextView) mRow.findViewById(R.id.main_rank_country_txt);
                        }
                        return(country);
                }
        
        public TextView getProgram() {
        	if (program==null) {
            	program = (TextView) mRow.findViewById(R.id.main_rank_program_txt);
            }
            return(program);
        }
        
        public TextView getRecruiter() {
            if (recruiter_rank==null) {
            	recruiter_rank = (TextView) mRow.findViewById(R.id.recruiter_rank);
            }
            return(recruiter_rank);
        }
        
        public TextView getExecutive() {
            if (executive_rank==null) {
            	executive_rank = (TextView) mRow.findViewById(R.id.executive_rank);
            }
            return(executive_rank);
        }
        
        public TextView getThought() {
            if (thought_rank==null) {
            	thought_rank = (TextView) mRow.findViewById(R.id.thought_rank);
            }
            return(thought_rank);
        }
        
        public TextView getCareer() {
            if (career_rank==null) {
            	career_rank = (TextView) mRow.findViewById(R.id.career_rank);
            }
            return(career_rank);
        }
        
        public TextView getDiversity() {
            if (diversity_rank==null) {
            	diversity_rank = (TextView) mRow.findViewById(R.id.diversity_rank);
            }
            return(diversity_rank);
        }
	}
}
