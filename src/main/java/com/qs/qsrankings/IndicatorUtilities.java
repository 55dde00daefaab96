/*
 * Builds, for a ranking id, the list of indicators with their names, codes and slider values. Each
 * matched case creates new IndicatorObject instances through setIndicator only, so extended stays
 * false and toString prints the slider instead of rank or score. Every matched list starts with
 * the code "Overall" at slider 50. setIndicatorWithScore checks for that same code when it
 * relabels the overall row.
 */
package com.qs.qsrankings;

import java.util.ArrayList;
import java.util.List;

public class IndicatorUtilities {

	/**
	 * Returns a new list on each call, so callers may change sliders on the returned objects
	 * without affecting later calls; entries keep the order in which they are added. Within each
	 * case every code is distinct, but one code can carry different names in different cases, as
	 * "est" does in cases 8 and 13.
	 */
	public List<IndicatorObject> returnPersonalisedArray(Integer rankID) {
		List<IndicatorObject> tmpList = new ArrayList<IndicatorObject>();

		// The Integer is unboxed here, so a null rankID throws NullPointerException. Values without
		// a case, including 11 and 12, skip the switch and produce an empty list rather than an
		// error.
		switch (rankID) {
		// Seven entries, and one of only two cases with unequal sliders; leaving out the overall
		// entry they are 40, 10, 20, 20, 5 and 5, which sum to 100.
		case 1:
			IndicatorObject indicatorA1 = new IndicatorObject();
			// setIndicator leaves rank, score, multiplier and spacer null, so code that reads
			// those fields from entries built here must handle null.
			indicatorA1.setIndicator("Overall Ranking", "Overall", 50);
			tmpList.add(indicatorA1);

			IndicatorObject indicatorA2 = new IndicatorObject();
			indicatorA2.setIndicator("Academic Reputation", "ar", 40);
			tmpList.add(indicatorA2);

			IndicatorObject indicatorA3 = new IndicatorObject();
			indicatorA3.setIndicator("Employer Reputation", "er", 10);
			tmpList.add(indicatorA3);

			IndicatorObject indicatorA4 = new IndicatorObject();
			indicatorA4.setIndicator("Faculty Student Ratio", "fsr", 20);
			tmpList.add(indicatorA4);

			IndicatorObject indicatorA5 = new IndicatorObject();
			indicatorA5.setIndicator("Citations Per Faculty", "cpf", 20);
			tmpList.add(indicatorA5);

			IndicatorObject indicatorA6 = new IndicatorObject();
			indicatorA6.setIndicator("International Faculty Ratio", "ifr", 5);
			tmpList.add(indicatorA6);

			IndicatorObject indicatorA7 = new IndicatorObject();
			indicatorA7.setIndicator("International Students Ratio", "isr", 5);
			tmpList.add(indicatorA7);

			// Each break ends its case; without it the entries of the next case would be appended
			// to the same list as well.
			break;

		// Five entries, all at slider 50; this list has no faculty student ratio and holds the
		// code "h", which no other case uses.
		case 2:
			IndicatorObject indicatorB1 = new IndicatorObject();
			indicatorB1.setIndicator("Overall Ranking", "Overall", 50);
			tmpList.add(indicatorB1);

			IndicatorObject indicatorB2 = new IndicatorObject();
			indicatorB2.setIndicator("Academic Reputation", "ar", 50);
			tmpList.add(indicatorB2);

			IndicatorObject indicatorB3 = new IndicatorObject();
			indicatorB3.setIndicator("Employer Reputation", "er", 50);
			tmpList.add(indicatorB3);

			IndicatorObject indicatorB4 = new IndicatorObject();
			indicatorB4.setIndicator("Citations Per Paper", "cpp", 50);
			tmpList.add(indicatorB4);

			IndicatorObject indicatorB5 = new IndicatorObject();
			indicatorB5.setIndicator("H-Index Citations", "h", 50);
			tmpList.add(indicatorB5);

			break;

		// Eleven entries at 50, the longest list; it has the exchange codes "ie" and "oe" and uses
		// the short codes "if" and "is", not the "ifr" and "isr" found in cases 1, 5, 6 and 10.
		case 3:
			IndicatorObject indicatorC1 = new IndicatorObject();
			indicatorC1.setIndicator("Overall Ranking", "Overall", 50);
			tmpList.add(indicatorC1);

			IndicatorObject indicatorC2 = new IndicatorObject();
			indicatorC2.setIndicator("Academic Reputation", "ar", 50);
			tmpList.add(indicatorC2);

			IndicatorObject indicatorC3 = new IndicatorObject();
			indicatorC3.setIndicator("Employer Reputation", "er", 50);
			tmpList.add(indicatorC3);

			IndicatorObject indicatorC4 = new IndicatorObject();
			indicatorC4.setIndicator("Faculty Student Ratio", "fsr", 50);
			tmpList.add(indicatorC4);

			IndicatorObject indicatorC5 = new IndicatorObject();
			indicatorC5.setIndicator("Faculty Staff With PHD", "fsp", 50);
			tmpList.add(indicatorC5);

			IndicatorObject indicatorC6 = new IndicatorObject();
			indicatorC6.setIndicator("Papers Per Faculty", "ppf", 50);
			tmpList.add(indicatorC6);

			IndicatorObject indicatorC7 = new IndicatorObject();
			indicatorC7.setIndicator("Citations Per Paper", "cpp", 50);
			tmpList.add(indicatorC7);

			IndicatorObject indicatorC8 = new IndicatorObject();
			indicatorC8.setIndicator("International Faculty", "if", 50);
			tmpList.add(indicatorC8);

			IndicatorObject indicatorC9 = new IndicatorObject();
			indicatorC9.setIndicator("International Students", "is", 50);
			tmpList.add(indicatorC9);

			IndicatorObject indicatorC10 = new IndicatorObject();
			indicatorC10.setIndicator("Inbound Exchange", "ie", 50);
			tmpList.add(indicatorC10);

			IndicatorObject indicatorC11 = new IndicatorObject();
			indicatorC11.setIndicator("Outbound Exchange", "oe", 50);
			tmpList.add(indicatorC11);

			break;

		// Nine entries at 50, including "irn", which no other case uses.
		case 4:
			IndicatorObject indicatorD1 = new IndicatorObject();
			indicatorD1.setIndicator("Overall Ranking", "Overall", 50);
			tmpList.add(indicatorD1);

			IndicatorObject indicatorD2 = new IndicatorObject();
			indicatorD2.setIndicator("Academic Reputation", "ar", 50);
			tmpList.add(indicatorD2);

			IndicatorObject indicatorD3 = new IndicatorObject();
			indicatorD3.setIndicator("Employer Reputation", "er", 50);
			tmpList.add(indicatorD3);

			IndicatorObject indicatorD4 = new IndicatorObject();
			indicatorD4.setIndicator("Faculty Student Ratio", "fsr", 50);
			tmpList.add(indicatorD4);

			IndicatorObject indicatorD5 = new IndicatorObject();
			indicatorD5.setIndicator("Citations Per Paper", "cpp", 50);
			tmpList.add(indicatorD5);

			IndicatorObject indicatorD6 = new IndicatorObject();
			indicatorD6.setIndicator("Papers Per Faculty", "ppf", 50);
			tmpList.add(indicatorD6);

			IndicatorObject indicatorD7 = new IndicatorObject();
			indicatorD7.setIndicator("International Research Network", "irn", 50);
			tmpList.add(indicatorD7);

			IndicatorObject indicatorD8 = new IndicatorObject();
			indicatorD8.setIndicator("Faculty Staff With PHD", "fsp", 50);
			tmpList.add(indicatorD8);

			IndicatorObject indicatorD9 = new IndicatorObject();
			indicatorD9.setIndicator("Web Impact", "wi", 50);
			tmpList.add(indicatorD9);

			break;

		// Ten entries at 50; case 6 builds the same names, codes, sliders and order, so a change
		// made to one of these two lists is not carried over to the other.
		case 5:
			IndicatorObject indicatorE1 = new IndicatorObject();
			indicatorE1.setIndicator("Overall Ranking", "Overall", 50);
			tmpList.add(indicatorE1);

			IndicatorObject indicatorE2 = new IndicatorObject();
			indicatorE2.setIndicator("Academic Reputation", "ar", 50);
			tmpList.add(indicatorE2);

			IndicatorObject indicatorE3 = new IndicatorObject();
			indicatorE3.setIndicator("Employer Reputation", "er", 50);
			tmpList.add(indicatorE3);

			IndicatorObject indicatorE4 = new IndicatorObject();
			indicatorE4.setIndicator("Faculty Student Ratio", "fsr", 50);
			tmpList.add(indicatorE4);

			IndicatorObject indicatorE5 = new IndicatorObject();
			indicatorE5.setIndicator("Faculty Staff With PHD", "fsp", 50);
			tmpList.add(indicatorE5);

			IndicatorObject indicatorE6 = new IndicatorObject();
			indicatorE6.setIndicator("Papers Per Faculty", "ppf", 50);
			tmpList.add(indicatorE6);

			IndicatorObject indicatorE7 = new IndicatorObject();
			indicatorE7.setIndicator("Citations Per Paper", "cpp", 50);
			tmpList.add(indicatorE7);

			IndicatorObject indicatorE8 = new IndicatorObject();
			indicatorE8.setIndicator("International Faculty Ratio", "ifr", 50);
			tmpList.add(indicatorE8);

			IndicatorObject indicatorE9 = new IndicatorObject();
			indicatorE9.setIndicator("International Students Ratio", "isr", 50);
			tmpList.add(indicatorE9);

			IndicatorObject indicatorE10 = new IndicatorObject();
			indicatorE10.setIndicator("Web Impact", "wi", 50);
			tmpList.add(indicatorE10);

			break;

		// Repeats every entry of case 5 as separate objects.
		case 6:
			IndicatorObject indicatorF1 = new IndicatorObject();
			indicatorF1.setIndicator("Overall Ranking", "Overall", 50);
			tmpList.add(indicatorF1);

			IndicatorObject indicatorF2 = new IndicatorObject();
			indicatorF2.setIndicator("Academic Reputation", "ar", 50);
			tmpList.add(indicatorF2);

			IndicatorObject indicatorF3 = new IndicatorObject();
			indicatorF3.setIndicator("Employer Reputation", "er", 50);
			tmpList.add(indicatorF3);

			IndicatorObject indicatorF4 = new IndicatorObject();
			indicatorF4.setIndicator("Faculty Student Ratio", "fsr", 50);
			tmpList.add(indicatorF4);

			IndicatorObject indicatorF5 = new IndicatorObject();
			indicatorF5.setIndicator("Faculty Staff With PHD", "fsp", 50);
			tmpList.add(indicatorF5);

			IndicatorObject indicatorF6 = new IndicatorObject();
			indicatorF6.setIndicator("Papers Per Faculty", "ppf", 50);
			tmpList.add(indicatorF6);

			IndicatorObject indicatorF7 = new IndicatorObject();
			indicatorF7.setIndicator("Citations Per Paper", "cpp", 50);
			tmpList.add(indicatorF7);

			IndicatorObject indicatorF8 = new IndicatorObject();
			indicatorF8.setIndicator("International Faculty Ratio", "ifr", 50);
			tmpList.add(indicatorF8);

			IndicatorObject indicatorF9 = new IndicatorObject();
			indicatorF9.setIndicator("International Students Ratio", "isr", 50);
			tmpList.add(indicatorF9);

			IndicatorObject indicatorF10 = new IndicatorObject();
			indicatorF10.setIndicator("Web Impact", "wi", 50);
			tmpList.add(indicatorF10);

			break;

		// Seven entries at 50 that share no code with any other case except "Overall".
		case 7:
			IndicatorObject indicatorG1 = new IndicatorObject();
			indicatorG1.setIndicator("Overall Ranking", "Overall", 50);
			tmpList.add(indicatorG1);

			IndicatorObject indicatorG2 = new IndicatorObject();
			indicatorG2.setIndicator("Affordability", "af", 50);
			tmpList.add(indicatorG2);

			IndicatorObject indicatorG3 = new IndicatorObject();
			indicatorG3.setIndicator("Desirability", "de", 50);
			tmpList.add(indicatorG3);

			IndicatorObject indicatorG4 = new IndicatorObject();
			indicatorG4.setIndicator("Employer Activity", "ea", 50);
			tmpList.add(indicatorG4);

			IndicatorObject indicatorG5 = new IndicatorObject();
			indicatorG5.setIndicator("Rankings", "ra", 50);
			tmpList.add(indicatorG5);

			IndicatorObject indicatorG6 = new IndicatorObject();
			indicatorG6.setIndicator("Student Mix", "sm", 50);
			tmpList.add(indicatorG6);

			IndicatorObject indicatorG7 = new IndicatorObject();
			indicatorG7.setIndicator("Student View", "sv", 50);
			tmpList.add(indicatorG7);

			break;

		// Three entries, the shortest list; here "est" is named "Establishment Year", while case
		// 13 gives the same code a different name.
		case 8:
			IndicatorObject indicatorH1 = new IndicatorObject();
			indicatorH1.setIndicator("Overall Ranking", "Overall", 50);
			tmpList.add(indicatorH1);

			IndicatorObject indicatorH2 = new IndicatorObject();
			indicatorH2.setIndicator("Establishment Year", "est", 50);
			tmpList.add(indicatorH2);

			IndicatorObject indicatorH3 = new IndicatorObject();
			indicatorH3.setIndicator("World University Ranking Overall", "wo",
					50);
			tmpList.add(indicatorH3);

			break;

		// Six entries at 50, where "er" is the only code besides "Overall" that other cases also
		// use.
		case 9:
			IndicatorObject indicatorI1 = new IndicatorObject();
			indicatorI1.setIndicator("Overall Ranking", "Overall", 50);
			tmpList.add(indicatorI1);

			IndicatorObject indicatorI2 = new IndicatorObject();
			indicatorI2.setIndicator("Employer Reputation", "er", 50);
			tmpList.add(indicatorI2);

			IndicatorObject indicatorI3 = new IndicatorObject();
			indicatorI3.setIndicator("Partnerships With Employers", "pe", 50);
			tmpList.add(indicatorI3);

			IndicatorObject indicatorI4 = new IndicatorObject();
			indicatorI4.setIndicator("Alumni Outcomes", "ao", 50);
			tmpList.add(indicatorI4);

			IndicatorObject indicatorI5 = new IndicatorObject();
			indicatorI5.setIndicator("Employer Student Connections", "ec", 50);
			tmpList.add(indicatorI5);

			IndicatorObject indicatorI6 = new IndicatorObject();
			indicatorI6.setIndicator("Graduate Employment Rate", "ge", 50);
			tmpList.add(indicatorI6);

			break;

		// Nine entries at 50 with the codes of case 5 except "wi", added in a different order, so
		// the same indicator sits at a different list position in the two cases.
		case 10:
			IndicatorObject indicatorJ1 = new IndicatorObject();
			indicatorJ1.setIndicator("Overall Ranking", "Overall", 50);
			tmpList.add(indicatorJ1);

			IndicatorObject indicatorJ2 = new IndicatorObject();
			indicatorJ2.setIndicator("Academic Reputation", "ar", 50);
			tmpList.add(indicatorJ2);

			IndicatorObject indicatorJ3 = new IndicatorObject();
			indicatorJ3.setIndicator("Citations Per Paper", "cpp", 50);
			tmpList.add(indicatorJ3);

			IndicatorObject indicatorJ4 = new IndicatorObject();
			indicatorJ4.setIndicator("Employer Reputation", "er", 50);
			tmpList.add(indicatorJ4);

			IndicatorObject indicatorJ5 = new IndicatorObject();
			indicatorJ5.setIndicator("Faculty Staff With PHD", "fsp", 50);
			tmpList.add(indicatorJ5);

			IndicatorObject indicatorJ6 = new IndicatorObject();
			indicatorJ6.setIndicator("Faculty Student Ratio", "fsr", 50);
			tmpList.add(indicatorJ6);

			IndicatorObject indicatorJ7 = new IndicatorObject();
			indicatorJ7.setIndicator("International Faculty Ratio", "ifr", 50);
			tmpList.add(indicatorJ7);

			IndicatorObject indicatorJ8 = new IndicatorObject();
			indicatorJ8.setIndicator("International Students Ratio", "isr", 50);
			tmpList.add(indicatorJ8);

			IndicatorObject indicatorJ9 = new IndicatorObject();
			indicatorJ9.setIndicator("Papers Per Faculty", "ppf", 50);
			tmpList.add(indicatorJ9);

			break;

		// Seven entries whose non-overall sliders, 30, 15, 15, 15, 15 and 10, sum to 100, as in
		// case 1.
		case 13:
			IndicatorObject indicatorM1 = new IndicatorObject();
			indicatorM1.setIndicator("Overall Ranking", "Overall", 50);
			tmpList.add(indicatorM1);

			IndicatorObject indicatorM2 = new IndicatorObject();
			// The code "emp" appears only here; the other cases use "er" for employer reputation.
			indicatorM2.setIndicator("Recruiter Reputation", "emp", 30);
			tmpList.add(indicatorM2);

			IndicatorObject indicatorM3 = new IndicatorObject();
			indicatorM3.setIndicator("Student Quality", "stq", 15);
			tmpList.add(indicatorM3);

			IndicatorObject indicatorM4 = new IndicatorObject();
			indicatorM4.setIndicator("Established in Online MBA Market", "est",
					15);
			tmpList.add(indicatorM4);

			IndicatorObject indicatorM5 = new IndicatorObject();
			indicatorM5.setIndicator("Faculty and Teaching", "fac", 15);
			tmpList.add(indicatorM5);

			IndicatorObject indicatorM6 = new IndicatorObject();
			indicatorM6.setIndicator("Class Experience", "cle", 15);
			tmpList.add(indicatorM6);

			IndicatorObject indicatorM7 = new IndicatorObject();
			indicatorM7.setIndicator("Diversity", "div", 10);
			tmpList.add(indicatorM7);

			break;

		}

		// For an unmatched rankID value, a list of size zero is the only signal the caller receives.
		return tmpList;

	}

}
