/*
 * Spinner adapter that shows each SubjectObject's title from the list it is given. The closed
 * spinner gets a new white TextView on every call. Dropdown rows inflate spinner_row and fill its
 * title view. Neither path reuses convertView.
 */
package com.qs.qsrankings;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class SubjectSpinnerAdapter extends ArrayAdapter<SubjectObject> {

    /**
     * getCount, getItem and both view methods read this list directly.
     */
    private List<SubjectObject> values;
    private Context context;

    public SubjectSpinnerAdapter(Context context, int textViewResourceId, List<SubjectObject> values) {
        super(context, textViewResourceId, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public int getCount() {
        return values.size();
    }

    /**
     * The id is the list position, not the subject's database id. For example, the placeholder at
     * index 0 gets id 0.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public SubjectObject getItem(int position) {
        return values.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TextView label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setText(values.get(position).title);

        return label;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    /**
     * The spinner_row layout must contain a TextView with id title, or the setText call has no
     * view to write to.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.spinner_row, parent, false);
        TextView label = (TextView) rowView.findViewById(R.id.title);
        label.setText(values.get(position).title);

        return rowView;
    }

}
