/*
 * Checks that PoiSearchImpl turns each kind of place search into one listener callback. Each
 * result carries the search type and, for paged searches, the page and page size asked for. The
 * listener set in setUp appends every result to results, so tests read them by position. The
 * callback happens within the search call itself, so no waiting is needed. A search after clear
 * returns false and reaches no listener.
 */
package com.baidu.platform.core.poi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiBoundSearchOption;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorOption;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.platform.base.SearchType;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class PoiSearchImplTest {

    private final List<Object> results = new ArrayList<>();
    /**
     * JUnit builds a new test object for each test method, so every test starts with a fresh
     * search and an empty results list.
     */
    private final PoiSearchImpl search = new PoiSearchImpl();

    @Before
    public void setUp() {
        search.setListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult result) {
                results.add(result);
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult result) {
                results.add(result);
            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult result) {
                results.add(result);
            }
        });
    }

    private PoiResult lastPage() {
        // The newest result, cast to PoiResult, so it only suits tests right after a paged search.
        return (PoiResult) results.get(results.size() - 1);
    }

    @Test
    public void pagedSearchesReachTheListenerWithTypeAndPage() {
        // The page number 2 and capacity 20 differ from the option defaults of 0 and 10, so the
        // assertions prove the values were carried through.
        assertTrue(search.searchInCity(new PoiCitySearchOption().pageNum(2).pageCapacity(20)));
        assertEquals(SearchType.POI_IN_CITY_SEARCH, lastPage().searchType);
        assertEquals(2, lastPage().pageNum);
        assertEquals(20, lastPage().pageCapacity);

        assertTrue(search.searchInBound(new PoiBoundSearchOption().pageNum(1).pageCapacity(5)));
        assertEquals(SearchType.POI_IN_BOUND_SEARCH, lastPage().searchType);
        assertEquals(1, lastPage().pageNum);

        assertTrue(search.searchNearBy(new PoiNearbySearchOption().pageNum(3).pageCapacity(15)));
        assertEquals(SearchType.POI_NEAR_BY_SEARCH, lastPage().searchType);
        assertEquals(15, lastPage().pageCapacity);
        // Paged results carry an empty place list.
        assertTrue(lastPage().allPoi.isEmpty());
        // Three searches produce three callbacks, so each search reaches the listener exactly
        // once.
        assertEquals(3, results.size());
    }

    @Test
    public void searchAfterClearReachesNoOne() {
        search.clear();
        assertFalse(search.searchInCity(new PoiCitySearchOption()));
        assertTrue(results.isEmpty());
    }

    @Test
    public void detailSearchToleratesNullAndCarriesUids() {
        // A null option is accepted and yields a detail result whose searchByUids is false.
        assertTrue(search.searchDetail(null));
        PoiDetailSearchResult plain = (PoiDetailSearchResult) results.get(0);
        assertEquals(SearchType.POI_DETAIL_SEARCH, plain.searchType);
        assertFalse(plain.searchByUids);

        // poiUids turns on the option's by-uids flag, and the result must carry that flag.
        assertTrue(search.searchDetail(new PoiDetailSearchOption().poiUids("a,b")));
        assertTrue(((PoiDetailSearchResult) results.get(1)).searchByUids);
    }

    @Test
    public void indoorSearchHasItsType() {
        assertTrue(search.searchIndoor(new PoiIndoorOption()));
        assertEquals(SearchType.INDOOR_POI_SEARCH, ((PoiIndoorResult) results.get(0)).searchType);
    }
}
