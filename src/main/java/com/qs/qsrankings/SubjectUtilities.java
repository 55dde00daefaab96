/*
 * Declares an empty class with no fields or methods.
 */
package com.qs.qsrankings;

public class SubjectUtilities {

}
