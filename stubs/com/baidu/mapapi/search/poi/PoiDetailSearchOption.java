/* Stand-in for a part of the map SDK, whose engine and search service are not here: it hands a listener a result made from the request, with no places. */
package com.baidu.mapapi.search.poi;

public class PoiDetailSearchOption {
    public String mUids;
    public boolean mSearchByUids = false;

    /** Several uids, comma separated: the search goes by uids. */
    public PoiDetailSearchOption poiUids(String uids) {
        mUids = uids;
        mSearchByUids = true;
        return this;
    }

    public boolean isSearchByUids() {
        return mSearchByUids;
    }
}
