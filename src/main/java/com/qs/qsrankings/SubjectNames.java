/*
 * Builds two lookup tables keyed by the same 41 subject codes: one maps each code to its display
 * name, the other to a position from 0 to 40. Each method builds and returns a new HashMap per
 * call, so a caller can change its copy without affecting others. Both tables must be kept in step
 * when a code is added or removed.
 */
package com.qs.qsrankings;

import java.util.HashMap;

public class SubjectNames {

    /**
     * Returns a map from code to subject name; get gives null for any code not listed here.
     */
    public HashMap<String,String> setSubjectName() {

        HashMap<String,String> SubjectNames = new HashMap<String,String>();
        

        SubjectNames.put("ACC01", "Accounting & Finance");

        SubjectNames.put("AGR01", "Agriculture");
        SubjectNames.put("ANT01", "Anthropology");
        SubjectNames.put("ARC01", "Archaeology");
        SubjectNames.put("ARC02", "Architecture & Built Environment");
        SubjectNames.put("ART01", "Art & Design");

        SubjectNames.put("BIO01", "Biological Sciences");

        SubjectNames.put("BUS01", "Business & Management Studies");

        SubjectNames.put("CHE01", "Chemistry");
        SubjectNames.put("COM01", "Communication & Media Studies");
        SubjectNames.put("COM02", "Computer Science & Info Systems");

        SubjectNames.put("DEN01", "Dentistry");
        SubjectNames.put("DEV01", "Development Studies");

        SubjectNames.put("EAR01", "Earth & Marine Sciences");
        SubjectNames.put("ECO01", "Economics & Econometrics");
        SubjectNames.put("EDU01", "Education");
        // The ENG codes jump from ENG03 to ENG05, and ENG07 is English rather than an engineering
        // field.
        SubjectNames.put("ENG01", "Engineering - Chemical");
        SubjectNames.put("ENG02", "Engineering - Civil & Structural");
        SubjectNames.put("ENG03", "Engineering - Electrical & Electronic");

        SubjectNames.put("ENG05", "Engineering - Mechanical");
        SubjectNames.put("ENG06", "Engineering - Mineral & Mining");
        SubjectNames.put("ENG07", "English Language & Literature");
        SubjectNames.put("ENV01", "Environmental Sciences");

        SubjectNames.put("GEO01", "Geography");

        SubjectNames.put("HIS01", "History");

        SubjectNames.put("LAW01", "Law");
        SubjectNames.put("LIN01", "Linguistics");

        SubjectNames.put("MAT01", "Mathematics");
        SubjectNames.put("MED01", "Medicine");

        SubjectNames.put("MET01", "Materials Science");
        SubjectNames.put("MOD01", "Modern Languages");

        SubjectNames.put("NUR01", "Nursing");

        SubjectNames.put("PER01", "Performing Arts");
        SubjectNames.put("PHA01", "Pharmacy & Pharmacology");
        SubjectNames.put("PHI01", "Philosophy");
        SubjectNames.put("PHY01", "Physics & Astronomy");
        SubjectNames.put("POL01", "Politics & International Studies");
        SubjectNames.put("PSY01", "Psychology");

        SubjectNames.put("SOC03", "Sociology");
        SubjectNames.put("STA01", "Statistics & Operational Research");

        SubjectNames.put("VET01", "Veterinary Science");


        return SubjectNames;
    }

    /**
     * Positions follow alphabetical order of the codes, not of the names, and have no gaps even
     * where the codes do.
     */
    public HashMap<String, Integer> setSubjectKeys() {

        HashMap<String,Integer> SubjectKeys = new HashMap<String,Integer>();

        SubjectKeys.put("ACC01", 0);

        SubjectKeys.put("AGR01", 1);
        SubjectKeys.put("ANT01", 2);
        SubjectKeys.put("ARC01", 3);
        SubjectKeys.put("ARC02", 4);
        SubjectKeys.put("ART01", 5);

        SubjectKeys.put("BIO01", 6);

        SubjectKeys.put("BUS01", 7);

        SubjectKeys.put("CHE01", 8);
        SubjectKeys.put("COM01", 9);

        SubjectKeys.put("COM02", 10);

        SubjectKeys.put("DEN01", 11);
        SubjectKeys.put("DEV01", 12);

        SubjectKeys.put("EAR01", 13);
        SubjectKeys.put("ECO01", 14);
        SubjectKeys.put("EDU01", 15);
        SubjectKeys.put("ENG01", 16);
        SubjectKeys.put("ENG02", 17);
        SubjectKeys.put("ENG03", 18);
        // ENG05 takes 19 straight after ENG03 at 18, since no ENG04 exists in either table.
        SubjectKeys.put("ENG05", 19);
        SubjectKeys.put("ENG06", 20);
        SubjectKeys.put("ENG07", 21);

        SubjectKeys.put("ENV01", 22);

        SubjectKeys.put("GEO01", 23);

        SubjectKeys.put("HIS01", 24);

        SubjectKeys.put("LAW01", 25);
        SubjectKeys.put("LIN01", 26);

        SubjectKeys.put("MAT01", 27);
        SubjectKeys.put("MED01", 28);

        // MET01, Materials Science, comes at 29 after MED01 at 28 because ordering is by code.
        SubjectKeys.put("MET01", 29);
        SubjectKeys.put("MOD01", 30);

        SubjectKeys.put("NUR01", 31);

        SubjectKeys.put("PER01", 32);
        SubjectKeys.put("PHA01", 33);
        SubjectKeys.put("PHI01", 34);
        SubjectKeys.put("PHY01", 35);
        SubjectKeys.put("POL01", 36);
        SubjectKeys.put("PSY01", 37);

        // SOC03 takes 38 although no SOC01 or SOC02 appears, so the number inside a code does not
        // give its position.
        SubjectKeys.put("SOC03", 38);
        SubjectKeys.put("STA01", 39);

        // VET01 at 40 is the last of 41 positions, so the highest index is the entry count minus
        // one.
        SubjectKeys.put("VET01", 40);

        // A missing code yields null from get; unboxing that into an int throws a
        // NullPointerException.
        return SubjectKeys;
    }

}
