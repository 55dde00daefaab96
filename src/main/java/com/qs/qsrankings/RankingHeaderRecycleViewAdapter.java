/*
 * Binds ranking headers to cards in a RecyclerView list. Each card shows a localized or stored
 * title with the year and a remote header image, then one of two modes: a checkbox that saves the
 * download selection to the database through RankingHeaderData, or, when initiateDownload is set,
 * a status text and progress bar. A NEW or UPDATED badge comes from the DownloadInformationStruct
 * map, keyed by ranking id, given to the constructor.
 */
package com.qs.qsrankings;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;
import java.util.Map;

public class RankingHeaderRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    private static final String TAG = "RankingHeaderRecycleVie";

    Context mContext;
    /**
     * The list is kept by reference, so changes the caller makes to its objects show up on the
     * next bind.
     */
    private List<RankingHeaderObject> mRankHeaders ;

    /**
     * Looked up by header id on each bind; a missing entry hides the badge.
     */
    Map<Integer, DownloadInformationStruct> DownloadInformationMap;

    FragmentManager manager;

    public RankingHeaderRecycleViewAdapter(Context context, List<RankingHeaderObject> ranking_headers, Map<Integer, DownloadInformationStruct> downloadInformationMap) {
        this.mRankHeaders = ranking_headers;
        this.mContext = context;
        this.DownloadInformationMap = downloadInformationMap;
    }



    @Override
    public int getItemCount() {
        return mRankHeaders.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Only one view type is used, so every row shares the same layout and holder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ranking_header_cell_2, parent, false);

        return  new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final RankingHeaderObject rankingHeader = mRankHeaders.get(position);

        final ViewHolder viewHolder = (ViewHolder) holder;

        DownloadInformationStruct downloadInformationStruct = DownloadInformationMap.get(rankingHeader.id);

        //defaults
        viewHolder.downloadConstraintLayout.setVisibility(View.GONE);

        // A string resource named rank plus the id overrides the stored title; for id 5 the lookup
        // is rank5, and getIdentifier returns 0 when no such resource exists, so the title column
        // is used.
        String rankingTitle = "rank"+rankingHeader.id;
        int ID = mContext.getResources().getIdentifier(rankingTitle, "string", mContext.getPackageName());
        if (ID != 0)
        {
            viewHolder.title.setText(ID);
        }
        else
        {
            viewHolder.title.setText(rankingHeader.title);
        }

        // Runs after either setText branch, so both kinds of title end with a dash and the year.
        viewHolder.title.append(" - "+rankingHeader.year);

        // Reset for recycled views before the mode below may hide it again.
        viewHolder.checkBoxConstraint.setVisibility(View.VISIBLE);

        if(rankingHeader.initiateDownload)
        {
            viewHolder.checkBoxConstraint.setVisibility(View.GONE);
            viewHolder.downloadConstraintLayout.setVisibility(View.VISIBLE);
            viewHolder.downloadStatus.setText(rankingHeader.downloadStatus);
            // A finished download shows a full, determinate bar whatever progress holds.
            if(rankingHeader.downloadComplete)
            {
                viewHolder.progressBar.setIndeterminate(false);
                viewHolder.progressBar.setProgress(viewHolder.progressBar.getMax());
            }
            else
            {
                // The header's own progress, so a recycled bar doesn't keep another row's value.
                viewHolder.progressBar.setIndeterminate(rankingHeader.showIntermediate);
                viewHolder.progressBar.setProgress(rankingHeader.progress);
            }

            Log.d(TAG, rankingHeader.progress + " adpater progress");
        }
        else
        {
            // Cleared first because recycled views keep the previous row's checked state.
            viewHolder.initial_download_one_checkbox.setChecked(false);
            if(rankingHeader.add_to_download)
            {
                viewHolder.initial_download_one_checkbox.setChecked(true);
            }

            // A click listener, not a checked-change listener, so the setChecked calls above made
            // while binding never write to the database; only a user tap does.
            viewHolder.initial_download_one_checkbox.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if(viewHolder.initial_download_one_checkbox.isChecked())
                    {
                        // Stores 1 or 0 in add_to_download for this id and mirrors it on the
                        // in-memory object, so later binds show the same state without reloading.
                        RankingHeaderData.updateDownload(mContext,1,rankingHeader.id);
                        rankingHeader.add_to_download = true;
                        mRankHeaders.set(position,rankingHeader);
                    }
                    else
                    {
                        RankingHeaderData.updateDownload(mContext,0,rankingHeader.id);
                        rankingHeader.add_to_download = false;
                        mRankHeaders.set(position,rankingHeader);
                    }
                    // Rebinds every visible row, not only the tapped one.
                    notifyDataSetChanged();
                }
            });
        }

        // The name in header_image is placed into a fixed remote PNG path; DiskCacheStrategy.ALL
        // keeps both the fetched and the resized image on disk.
        GlideApp.with(holder.itemView.getContext())
                .asBitmap()
                .load("https://s3-eu-west-1.amazonaws.com/cdn.qs/rankings_app/android_images/"+rankingHeader.header_image+".png")
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.header_image);

        // Shown by default, then hidden unless the download info marks the ranking new or updated;
        // when both are set the badge reads UPDATED.
        viewHolder.newCardView.setVisibility(View.VISIBLE);

        if(downloadInformationStruct != null)
        {
            Log.d(TAG, downloadInformationStruct.toString());
            if(downloadInformationStruct.getNew() || downloadInformationStruct.getUpdated())
            {
                if(downloadInformationStruct.getUpdated())
                {
                    viewHolder.newIndicatorText.setText("UPDATED");
                }
                else
                {
                    viewHolder.newIndicatorText.setText("NEW");
                }
            }
            else
            {
                viewHolder.newCardView.setVisibility(View.GONE);
            }
        }
        else
        {
            viewHolder.newCardView.setVisibility(View.GONE);
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView title;
        ImageView header_image;
        CheckBox initial_download_one_checkbox;
        ConstraintLayout downloadConstraintLayout;
        CardView newCardView;
        TextView newIndicatorText;
        ConstraintLayout checkBoxConstraint;
        ProgressBar progressBar;
        TextView downloadStatus;

        public ViewHolder(View itemView) {
            super(itemView);

            title = (TextView)itemView.findViewById(R.id.title);
            header_image = (ImageView)itemView.findViewById(R.id.header_image);
            initial_download_one_checkbox = (CheckBox)itemView.findViewById(R.id.initial_download_one_checkbox);
            downloadConstraintLayout = (ConstraintLayout)itemView.findViewById(R.id.downloadConstraintLayout);
            newCardView = (CardView)itemView.findViewById(R.id.newCardView);
            newIndicatorText = (TextView)itemView.findViewById(R.id.newIndicatorText);
            checkBoxConstraint = (ConstraintLayout)itemView.findViewById(R.id.checkBoxConstraint);
            downloadStatus = (TextView)itemView.findViewById(R.id.downloadStatus);
            progressBar = (ProgressBar)itemView.findViewById(R.id.progressBar);
        }
    }
}
