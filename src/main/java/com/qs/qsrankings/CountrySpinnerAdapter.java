/*
 * Feeds a spinner with CountryObject entries, showing each entry's country name. The closed
 * spinner gets a plain white TextView per call, while the open list inflates spinner_row and sets
 * its title view. Both read the same list the adapter was built with, and item IDs are simply
 * positions.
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

public class CountrySpinnerAdapter extends ArrayAdapter<CountryObject> {

    private Context context;
    private List<CountryObject> values;

    public CountrySpinnerAdapter(Context context, int textViewResourceId,
                          List<CountryObject> values) {
        super(context, textViewResourceId, values);
        this.context = context;
        this.values = values;
    }

    public int getCount(){
        return values.size();
    }

    public CountryObject getItem(int position){
        return values.get(position);
    }

    public long getItemId(int position){
        return position;
    }

    // This is what is displayed when it is closed
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new TextView is made on each call; convertView is not reused.
        TextView label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setText(values.get(position).country);

        return label;
    }


    // This is what is displayed when it is opened
    @Override
    public View getDropDownView(int position, View convertView,ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        // Inflating with the parent but attachToRoot false applies the parent's layout params
        // without adding the row to it.
        View row = inflater.inflate(R.layout.spinner_row, parent, false);
        TextView label=(TextView)row.findViewById(R.id.title);
        label.setText(values.get(position).country);

        return row;
    }
}
