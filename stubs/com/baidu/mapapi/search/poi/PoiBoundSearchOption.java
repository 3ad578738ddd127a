/* Stand-in for a part of the map SDK, whose engine and search service are not here: it hands a listener a result made from the request, with no places. */
package com.baidu.mapapi.search.poi;

public class PoiBoundSearchOption {
    public int mPageNum = 0;
    public int mPageCapacity = 10;

    public PoiBoundSearchOption pageNum(int pageNum) {
        mPageNum = pageNum;
        return this;
    }

    public PoiBoundSearchOption pageCapacity(int pageCapacity) {
        mPageCapacity = pageCapacity;
        return this;
    }
}
