/*
 * Holds the ranking search filters: six sets of selected codes, plus the institution text, the
 * country code and the spinner position. setSearchValue applies one key/value change and then
 * recomputes isSet from every field. clearSearch returns all fields to their defaults.
 */
package com.qs.qsrankings;

import java.util.HashSet;

public class SearchObject {

	protected HashSet size = new HashSet();
	protected HashSet research = new HashSet();
	protected HashSet age = new HashSet();
	protected HashSet focus = new HashSet();
	protected HashSet status = new HashSet();
	protected HashSet stars = new HashSet();
	protected String institution = "";
	protected String country = "NONE";
	protected int countryPosition = 0;
    protected Boolean isSet = false;
	
	/**
	 * Group keys toggle membership. For example, Size with "M" turns {"S"} into {"S","M"}, and
	 * sending "M" again gives {"S"}. An unknown key changes no field, but isSet is still
	 * recomputed.
	 */
	public void setSearchValue(String type, String value){
		switch (type) {
		case "Size":
            if (size.contains(value)) size.remove(value);
            else size.add(value);
			break;
		case "Research":
			if(research.contains(value) == true){
				research.remove(value);
			}else{
				research.add(value);
			}
			break;
		case "Age":
			if(age.contains(value) == true){
				age.remove(value);
			}else{
				age.add(value);
			}
			break;
		case "Focus":
			if(focus.contains(value) == true){
				focus.remove(value);
			}else{
				focus.add(value);
			}
			break;
		case "Status":
			if(status.contains(value) == true){
				status.remove(value);
			}else{
				status.add(value);
			}
			break;
		case "Stars":
			// Stars keeps at most one value: with "4", the set {"2"} becomes {"4"}; with "2", the
			// set {"2"} becomes empty.
			if(stars.contains(value) == true){
				stars.remove(value);
			}else{
                 // Clear this Stars group data
                stars.clear();
                 // Then, add the new value
                stars.add(value);
			}
			break;
		case "Institution":
			institution = value;
			break;
		case "Country":
			country = value;
			break;
		case "CountryPosition":
			// Throws NumberFormatException for non-numeric text, and then isSet is not recomputed.
			countryPosition = Integer.parseInt(value);
			break;
		}
		
		// isSet is rebuilt from all fields after every call, not only from the field just changed.
		if(
		   (size.size() > 0) ||
		   (research.size() > 0) ||
		   (age.size() > 0) ||
		   (focus.size() > 0) ||
		   (status.size() > 0) ||
		   (stars.size() > 0) ||
		   (institution.length() > 0) ||
		   (country.length() > 0)
		){
			isSet = true;
		}else{
			isSet = false;
		}
		
	}
	
	public void clearSearch(){	
		 //clear all HashSets
		size = new HashSet();
		research = new HashSet();
		age = new HashSet();
		focus = new HashSet();
		status = new HashSet();
		stars = new HashSet();
		institution = "";
		country = "NONE";
		isSet = false;
		countryPosition = 0;
	}
}
