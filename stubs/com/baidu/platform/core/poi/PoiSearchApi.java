/* Stand-in for a part of the map SDK, whose engine and search service are not here: it hands a listener a result made from the request, with no places. */
package com.baidu.platform.core.poi;

import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiBoundSearchOption;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiIndoorOption;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;

public interface PoiSearchApi {
    void clear();

    void setListener(OnGetPoiSearchResultListener listener);

    boolean searchInBound(PoiBoundSearchOption option);

    boolean searchInCity(PoiCitySearchOption option);

    boolean searchDetail(PoiDetailSearchOption option);

    boolean searchIndoor(PoiIndoorOption option);

    boolean searchNearBy(PoiNearbySearchOption option);
}
