/* Stand-in for a part of the map SDK, whose engine and search service are not here: it hands a listener a result made from the request, with no places. */
package com.baidu.mapapi.search.poi;

import com.baidu.platform.base.SearchType;

public class PoiDetailSearchResult {
    public final SearchType searchType;
    public final boolean searchByUids;

    public PoiDetailSearchResult(SearchType searchType, boolean searchByUids) {
        this.searchType = searchType;
        this.searchByUids = searchByUids;
    }
}
