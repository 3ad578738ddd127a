/*
 * Runs point-of-interest searches. Each search method builds a result parser for its result shape,
 * tags it with a search type and sends it through the inherited sendRequest, along with a request
 * object built from the option and the current listener. setListener and clear change the listener
 * while holding searchLock, but the search methods read it without the lock.
 */
package com.baidu.platform.core.poi;

import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiBoundSearchOption;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiIndoorOption;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.platform.base.BaseSearch;
import com.baidu.platform.base.SearchResultParser;
import com.baidu.platform.base.SearchType;

/**
 * 百度地图POi模块检索类
 */
public class PoiSearchImpl extends BaseSearch implements
        PoiSearchApi {

    /**
     * Null until setListener is called; each search passes whatever value this holds when it is
     * called.
     */
    public OnGetPoiSearchResultListener listener = null;

    @Override
    public void clear() {
        searchLock.lock();
        listener = null;
        searchLock.unlock();
    }

    @Override
    public void setListener(OnGetPoiSearchResultListener l) {
        searchLock.lock();
        listener = l;
        searchLock.unlock();
    }

    @Override
    public boolean searchInBound(PoiBoundSearchOption option) {
        // The page number and capacity are copied from the option into the parser, so a null
        // option throws NullPointerException here.
        SearchResultParser parser = new PageSearchRequest(option.mPageNum, option.mPageCapacity);
        parser.setSearchType(SearchType.POI_IN_BOUND_SEARCH);
        return sendRequest(new PoiOptionRequest(option), listener, parser);
    }

    @Override
    public boolean searchInCity(PoiCitySearchOption option) {
        SearchResultParser parser = new PageSearchRequest(option.mPageNum, option.mPageCapacity);
        parser.setSearchType(SearchType.POI_IN_CITY_SEARCH);
        return sendRequest(new PoiOptionRequest(option), listener, parser);
    }

    @Override
    public boolean searchDetail(PoiDetailSearchOption option) {
        DetailSearchRequest parser = new DetailSearchRequest();
        // Only the detail search tolerates a null option: the uid flag keeps the parser's default
        // and the null goes on to PoiDetailRequest.
        if (option != null) {
            parser.setSearchByUids(option.isSearchByUids());
        }
        parser.setSearchType(SearchType.POI_DETAIL_SEARCH);
        return sendRequest(new PoiDetailRequest(option), listener, parser);
    }

    @Override
    public boolean searchIndoor(PoiIndoorOption option) {
        // Indoor results are parsed without paging values from the option.
        SearchResultParser parser = new IndoorPoiRequest();
        parser.setSearchType(SearchType.INDOOR_POI_SEARCH);
        return sendRequest(new PoiIndoorRequest(option), listener, parser);
    }

    @Override
    public boolean searchNearBy(PoiNearbySearchOption option) {
        SearchResultParser parser = new PageSearchRequest(option.mPageNum, option.mPageCapacity);
        parser.setSearchType(SearchType.POI_NEAR_BY_SEARCH);
        return sendRequest(new PoiOptionRequest(option), listener, parser);
    }
}
