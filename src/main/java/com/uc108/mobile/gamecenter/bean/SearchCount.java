/*
 * Turns a search keyword's count and type into ContentValues and back, for the database layer's
 * BaseBean contract. getContentValues and parseContentValues use the same three keys, so a row
 * written by one can be read by the other.
 */
package com.uc108.mobile.gamecenter.bean;

import android.content.ContentValues;

import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.mobile.databasemanager.bean.BaseBean;

public class SearchCount extends BaseBean{

    public String type;
    public String keyword;
    public int count;

    @Override
    public ContentValues getContentValues() {
        ContentValues v = new ContentValues();
        // These key strings must match the database column names and the keys read in
        // parseContentValues.
        v.put("keyword", keyword);
        v.put("count", count);
        v.put("type", type);
        LogUtil.i("zht111","keyword:"+keyword +"   type："+count+ "  type:"+type);
        return v;
    }

    @Override
    public void parseContentValues(ContentValues v) {
        this.keyword = v.getAsString("keyword");
        // getAsInteger returns an Integer, which is unboxed into the int field.
        this.count = v.getAsInteger("count");
        this.type = v.getAsString("type");
    }
}
