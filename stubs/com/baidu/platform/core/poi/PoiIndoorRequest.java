/* Stand-in for a part of the map SDK, whose engine and search service are not here: it hands a listener a result made from the request, with no places. */
package com.baidu.platform.core.poi;

import com.baidu.mapapi.search.poi.PoiIndoorOption;
import com.baidu.platform.base.SearchRequest;

public class PoiIndoorRequest extends SearchRequest {
    public PoiIndoorRequest(PoiIndoorOption option) {
        super(option);
    }
}
