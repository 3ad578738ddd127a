/* Stand-in for a part of the map SDK, whose engine and search service are not here: it hands a listener a result made from the request, with no places. */
package com.baidu.mapapi.search.poi;

public class PoiIndoorOption {
}
