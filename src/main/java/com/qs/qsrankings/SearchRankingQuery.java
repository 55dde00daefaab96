/*
 * Declares an empty class that has no fields or methods.
 */
package com.qs.qsrankings;

public class SearchRankingQuery {
}
