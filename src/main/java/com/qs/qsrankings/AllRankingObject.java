/*
 * Holds one row of ranking data for display. setRanking copies nine strings and derives two
 * fractions from the score: multiplier is the score divided by 100, and spacer is its complement,
 * each rounded to two places. The score text shown to users becomes N/A for a zero score. The
 * nested struct carries a rank ID with new and updated flags.
 */
package com.qs.qsrankings;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class AllRankingObject {
    public String rank_id;
    public String code;
    public String faculty;
    public String indicator;
    public String indicatorCode;
    public String rank;
    public String score;
    public String header_image;
    public String logo;
    public Double multiplier;
    public Double spacer;

    public void setRanking(String rank_id, String code, String faculty, String indicator, String indicatorCode, String rank, String score, String header_image, String logo) {
        this.rank_id = rank_id;
        this.code = code;
        this.faculty = faculty;
        this.indicator = indicator;
        this.indicatorCode = indicatorCode;
        this.rank = rank;
        this.header_image = header_image;
        this.logo = logo;
        // Only the exact text "0.0" counts as zero, so "0" or "0.00" are kept as given.
        if (score.equals("0.0")) {
            this.score = "N/A";
        } else {
            this.score = score;
        }
        // This parses the parameter rather than the field, so a zero score still yields numbers;
        // non-numeric text throws NumberFormatException here.
        Double scoreValue = Double.valueOf(score);
        // Example: score "87.456" gives 0.87456, which rounds to 0.87, so the spacer is 1 - 0.87 =
        // 0.13. Score "0.0" gives multiplier 0.0 and spacer 1.0.
        this.multiplier = roundDecimals(scoreValue / 100);
        this.spacer = roundDecimals(1 - multiplier);
    }

    @Override
    public String toString() {
        return "Ranking: " + rank_id + ", Code: " + code + ", Faculty: " + faculty + ", Indicator: " + indicator + ", Indicator Code: " + indicatorCode + ", Rank: " + rank + ", Score: " + score + ", Header: " + header_image + ", Logo: " + logo;
    }

    /**
     * DecimalFormat uses HALF_EVEN rounding and a point as the decimal separator in every locale,
     * so "0.87" parses back whatever the device's language.
     */
    Double roundDecimals(double d) {
        // Formatted text that does not parse back as a number falls to the catch and yields 0.0.
        try {
            DecimalFormat decimalFormat = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
            return Double.valueOf(decimalFormat.format(d));
        } catch (NumberFormatException nfe) {
            return 0.0;
        }

    }

    public static class downloadInformationStruct {

        public Integer RankId;
        public Boolean isNew;
        public Boolean isUpdated;

        @SuppressWarnings("unused")
        public Integer getRankId() {
            return RankId;
        }

        @SuppressWarnings("unused")
        public void setRankId(Integer RankId) {
            this.RankId = RankId;
        }

        @SuppressWarnings("unused")
        public Boolean getNew() {
            return isNew;
        }

        @SuppressWarnings("unused")
        public void setNew(Boolean aNew) {
            isNew = aNew;
        }

        @SuppressWarnings("unused")
        public Boolean getUpdated() {
            return isUpdated;
        }

        @SuppressWarnings("unused")
        public void setUpdated(Boolean updated) {
            isUpdated = updated;
        }

    }

}
