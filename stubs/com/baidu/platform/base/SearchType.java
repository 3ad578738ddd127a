/* Stand-in for a part of the map SDK, whose engine and search service are not here: it hands a listener a result made from the request, with no places. */
package com.baidu.platform.base;

public enum SearchType {
    POI_IN_CITY_SEARCH,
    POI_IN_BOUND_SEARCH,
    POI_NEAR_BY_SEARCH,
    POI_DETAIL_SEARCH,
    INDOOR_POI_SEARCH
}
