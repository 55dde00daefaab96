/*
 * Plain holder with public fields for one ranking header's id, title, images, download flag,
 * modified date, texts, sort order, lock, logo and year.
 */
package com.qs.qsrankings;

import org.json.JSONObject;

public class RankingHeaderStruct
{
    public Integer id;
    public String title;
    public String header_image;
    public String feed_image;
    public Boolean add_to_download;
    public String last_modified;
    public String description_text;
    public String advert_text;
    public Integer sort_order;
    public Boolean locked;
    public String logo;
    public String year;

    public void setByJson(JSONObject jsonObject)
    {
    }

}
