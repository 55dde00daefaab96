/*
 * Holds one set of six ranking weights and up to two subject choices, starting from fixed defaults
 * of 40, 10, 20, 20, 5 and 5, which add up to 100. Weights are changed by name through
 * setPersonalisedValue, and setIsSet then compares them with the stored defaults to decide whether
 * personalisation is active. Subject choices follow the same pattern with their own set methods
 * and setSubjectIsSet. Each flag changes only when its own set or clear method runs, so callers
 * must call that method after changing values.
 */
package com.qs.qsrankings;

import android.util.Log;

public class PersonaliseObject {

    protected Integer academic;
    protected Integer employer;
    protected Integer faculty_student;
    protected Integer citations;
    protected Integer internationl_faculty;
    protected Integer international_students;

    protected Integer academicDefault;
    protected Integer employerDefault;
    protected Integer faculty_studentDefault;
    protected Integer citationsDefault;
    protected Integer internationl_facultyDefault;
    protected Integer international_studentsDefault;

    protected Boolean isSet = false;

    protected String subjectOneCode;
    protected Integer subjectOnePosition;
    protected Integer subjectOneValue;

    protected String subjectTwoCode;
    protected Integer subjectTwoPosition;
    protected Integer subjectTwoValue;

    protected Boolean isSubjectSet = false;

    /**
     * Each default field is copied from its weight here and not changed by any method shown, so
     * setIsSet compares against these starting values.
     */
    public PersonaliseObject() {
        academic = 40;
        academicDefault = academic;
        employer = 10;
        employerDefault = employer;
        faculty_student = 20;
        faculty_studentDefault = faculty_student;
        citations = 20;
        citationsDefault = citations;
        internationl_faculty = 5;
        internationl_facultyDefault = internationl_faculty;
        international_students = 5;
        international_studentsDefault = international_students;

        subjectOneCode = "";
        subjectOnePosition = 0;
        subjectOneValue = 0;

        subjectTwoCode = "";
        subjectTwoPosition = 0;
        subjectTwoValue = 0;
    }

    /**
     * Unknown names fall to the default branch and change nothing.
     */
    public void setPersonalisedValue(String colName, Integer colValue) {

        switch (colName) {

            case "academic":
                academic = colValue;
                break;

            case "employer":
                employer = colValue;
                break;

            case "faculty_student":
                faculty_student = colValue;
                break;

            case "citations":
                citations = colValue;
                break;

            case "internationl_faculty":
                internationl_faculty = colValue;
                break;

            case "international_students":
                international_students = colValue;
                break;

            default:
                break;
        }
    }

    /**
     * Uses the same numbers as the constructor but as literals, so they must be kept equal to the
     * defaults for setIsSet to report unset after a clear. Subject choices are left alone.
     */
    public void clearPersonalisation() {
        academic = 40;
        employer = 10;
        faculty_student = 20;
        citations = 20;
        internationl_faculty = 5;
        international_students = 5;

        isSet = false;
    }

    public void setIsSet() {

        // The comparison uses == on Integer objects, which matches equal autoboxed values from
        // -128 to 127 because those share cached instances. For example, all six at their defaults
        // gives false, while employer at 15 gives true.
        if (academic == academicDefault &&
                employer == employerDefault &&
                faculty_student == faculty_studentDefault &&
                citations == citationsDefault &&
                internationl_faculty == internationl_facultyDefault &&
                international_students == international_studentsDefault) {

            isSet = false;
        }

        else {

            isSet = true;
        }
    }

    /**
     * spinHCode 1 or 2 picks the subject slot; any other number changes nothing. "NOCODE" empties
     * the slot, including its value. Any other code sets the code and position but keeps the
     * slot's value. spinURLCode must be non-null for equals to be called.
     */
    public void setSubjectPersonalisedCode(Integer spinHCode, String spinURLCode, Integer spinPos) {

        switch (spinHCode) {

            case 1:
                if (spinURLCode.equals("NOCODE")) {
                    subjectOneCode = "";
                    subjectOneValue = 0;
                    subjectOnePosition = 0;
                }
                else {
                    subjectOneCode = spinURLCode;
                    subjectOnePosition = spinPos;
                }
                break;

            case 2:
                if (spinURLCode.equals("NOCODE")) {
                    subjectTwoCode = "";
                    subjectTwoValue = 0;
                    subjectTwoPosition = 0;
                }
                else {
                    subjectTwoCode = spinURLCode;
                    subjectTwoPosition = spinPos;
                }
                break;
        }
    }

    /**
     * Only slots 1 and 2 are set; any other spinHCode is only logged.
     */
    public void setSubjectPersonalisedValue(Integer spinHCode, Integer spinValue) {
        Log.d("AQS", "setting code " + spinValue + " for spinner " + spinHCode);
        switch (spinHCode) {

            case 1:
                subjectOneValue = spinValue;
                break;

            case 2:
                subjectTwoValue = spinValue;
                break;
        }
    }

    /**
     * Resets both subject slots and their flag; the six weights are untouched.
     */
    public void clearSubjectPersonalisation() {
        subjectOneCode = "";
        subjectOneValue = 0;
        subjectOnePosition = 0;

        subjectTwoCode = "";
        subjectTwoValue = 0;
        subjectTwoPosition = 0;

        isSubjectSet = false;
    }

    public void setSubjectIsSet() {

        // Active when either value is above zero. For example, values 0 and 3 give true, while 0
        // and -1 give false.
        if (subjectOneValue <= 0 && subjectTwoValue <= 0) {

            isSubjectSet = false;
        }

        else {

            isSubjectSet = true;
        }
    }
}
