/* Stand-in for a part of the map SDK, whose engine and search service are not here: it hands a listener a result made from the request, with no places. */
package com.baidu.platform.core.poi;

import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.platform.base.SearchRequest;
import com.baidu.platform.base.SearchResultParser;

public class IndoorPoiRequest extends SearchResultParser {

    @Override
    public Object parseResult(SearchRequest request) {
        return new PoiIndoorResult(searchType);
    }

    @Override
    public void sendResult(Object result, Object listener) {
        ((OnGetPoiSearchResultListener) listener).onGetPoiIndoorResult((PoiIndoorResult) result);
    }
}
