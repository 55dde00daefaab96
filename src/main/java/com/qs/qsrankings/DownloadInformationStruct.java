/*
 * Holds a ranking ID and flags marking it new or updated; toString prints all three fields.
 */
package com.qs.qsrankings;

public class DownloadInformationStruct {
    private Integer rankId;
    private Boolean isNew;
    private Boolean isUpdated;

    /**
     * Fields start null until the setters run, so toString prints null for any left unset.
     */
    public DownloadInformationStruct() {
    }

    public Integer getRankId() {
        return rankId;
    }

    public void setRankId(Integer rankId) {
        this.rankId = rankId;
    }

    public Boolean getNew() {
        return isNew;
    }

    public void setNew(Boolean aNew) {
        isNew = aNew;
    }

    public Boolean getUpdated() {
        return isUpdated;
    }

    public void setUpdated(Boolean updated) {
        isUpdated = updated;
    }

    @Override
    public String toString() {
        return "rankId: " + rankId + ", isNew: " + isNew + ", isUpdated: " + isUpdated;
    }
}
