/*
 * Holds one ranking indicator, filled in one of two ways. setIndicator stores a name, a code and a
 * slider value. setIndicatorWithScore reads a Cursor row, sets extended, and derives the rank, the
 * score text, a multiplier and a spacer. toString picks its format from extended, so it reports
 * the fields that setIndicatorWithScore filled only after that method has run.
 */
package com.qs.qsrankings;

import android.database.Cursor;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class IndicatorObject {
	public String indicator;
	public String code;
	public String rank;
	public String score;
	public Double multiplier;
	public Double spacer;
	public Integer slider;

	public Boolean extended = false;

	static final String KEY_INDICATOR_ID = "indicator_id";
	static final String KEY_INDICATOR_INDICATOR = "indicator";
	static final String KEY_DISPLAY_RANK = "display_rank";
	static final String KEY_DISPLAY_SCORE = "display_score";
	static final String KEY_SCORE = "score";

	public void setIndicator(String _indicator, String _code, Integer _slider) {
		indicator = _indicator;
		code = _code;
		slider = _slider;
	}

	public void setIndicatorWithScore(Cursor cursor) {

		// Set first so toString prints the score fields; a null code or display score below throws
		// NullPointerException at equals.
		extended = true;
		code = cursor.getString(cursor
				.getColumnIndex(IndicatorObject.KEY_INDICATOR_ID));

		if (code.equals("Overall")) {
			indicator = "Overall Ranking";
		} else {

			indicator = cursor.getString(cursor
					.getColumnIndex(IndicatorObject.KEY_INDICATOR_INDICATOR));

		}

		rank = cursor.getString(cursor
				.getColumnIndex(IndicatorObject.KEY_DISPLAY_RANK));

		String displayScore = cursor.getString(cursor
				.getColumnIndex(IndicatorObject.KEY_DISPLAY_SCORE));
		score = displayScore;

		if (displayScore.equals("0.0")) {
			score = "N/A";
		}

		// Only the exact text "0.0" counts as no score: score becomes "N/A", multiplier 0 and
		// spacer 1.0, while "0" or "0.00" take the else branch.
		if (displayScore.equals("0.0")) {
			multiplier = (double) 0;
			spacer = roundDecimals(1 - multiplier);
		} else {
			// The raw score column, not the display text, is scaled: "75" gives multiplier 0.75
			// and spacer 0.25, "87.456" gives 0.87 and 0.13; non-numeric text throws
			// NumberFormatException.
			multiplier = Double.valueOf(cursor.getString(cursor
					.getColumnIndex(IndicatorObject.KEY_SCORE)));
			multiplier = multiplier / 100;
			multiplier = roundDecimals(multiplier);

			spacer = roundDecimals(1 - multiplier);
		}
	}

	@Override
	public String toString() {

		if (extended) {
			return "Indicator: " + indicator + ", Code: " + code + ", Rank: "
					+ rank + ", Score: " + score + ", Multiplier: "
					+ multiplier + ", Spacer:" + spacer;
		} else {
			return "Indicator: " + indicator + ", Code: " + code + ", Slider: "
					+ slider;
		}

	}

	/**
	 * Rounds to at most two decimals, formatted with a point as the decimal separator in every
	 * locale so the text parses back. If it cannot be parsed back, 0 is returned.
	 */
	Double roundDecimals(double holder) {
		Double holder2;
		try {

			DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
			holder2 = Double.valueOf((df.format(holder)));
		} catch (NumberFormatException e) {
			holder2 = (double) 0;
		}

		return holder2;

	}
}
