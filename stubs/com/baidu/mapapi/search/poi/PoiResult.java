/* Stand-in for a part of the map SDK, whose engine and search service are not here: it hands a listener a result made from the request, with no places. */
package com.baidu.mapapi.search.poi;

import com.baidu.platform.base.SearchType;

import java.util.Collections;
import java.util.List;

/**
 * A paged search's answer: the page asked for, and no places.
 */
public class PoiResult {
    public final SearchType searchType;
    public final int pageNum;
    public final int pageCapacity;
    /**
     * Always empty in this stub. In the SDK this holds the places the search service found.
     */
    public final List<Object> allPoi = Collections.emptyList();

    public PoiResult(SearchType searchType, int pageNum, int pageCapacity) {
        this.searchType = searchType;
        this.pageNum = pageNum;
        this.pageCapacity = pageCapacity;
    }
}
