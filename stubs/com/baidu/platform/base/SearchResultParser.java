/* Stand-in for a part of the map SDK, whose engine and search service are not here: it hands a listener a result made from the request, with no places. */
package com.baidu.platform.base;

/**
 * Makes a search's result from its request and hands it to the search's listener.
 */
public abstract class SearchResultParser {
    protected SearchType searchType;

    public void setSearchType(SearchType searchType) {
        this.searchType = searchType;
    }

    public abstract Object parseResult(SearchRequest request);

    public abstract void sendResult(Object result, Object listener);
}
