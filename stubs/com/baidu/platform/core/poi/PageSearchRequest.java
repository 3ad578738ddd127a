/* Stand-in for a part of the map SDK, whose engine and search service are not here: it hands a listener a result made from the request, with no places. */
package com.baidu.platform.core.poi;

import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.platform.base.SearchRequest;
import com.baidu.platform.base.SearchResultParser;

/**
 * The parser of the paged searches (city, bound, nearby).
 */
public class PageSearchRequest extends SearchResultParser {
    public final int pageNum;
    public final int pageCapacity;

    public PageSearchRequest(int pageNum, int pageCapacity) {
        this.pageNum = pageNum;
        this.pageCapacity = pageCapacity;
    }

    @Override
    public Object parseResult(SearchRequest request) {
        return new PoiResult(searchType, pageNum, pageCapacity);
    }

    @Override
    public void sendResult(Object result, Object listener) {
        ((OnGetPoiSearchResultListener) listener).onGetPoiResult((PoiResult) result);
    }
}
