/*
 * Declares ANALYTICS_PREFIX, the one static string constant this class holds.
 */
package com.qs.qsrankings;

public class Constant {

	public static final String ANALYTICS_PREFIX = "";
	public Constant(){};
}
