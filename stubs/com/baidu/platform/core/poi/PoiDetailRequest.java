/* Stand-in for a part of the map SDK, whose engine and search service are not here: it hands a listener a result made from the request, with no places. */
package com.baidu.platform.core.poi;

import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.platform.base.SearchRequest;

public class PoiDetailRequest extends SearchRequest {
    public PoiDetailRequest(PoiDetailSearchOption option) {
        super(option);
    }
}
