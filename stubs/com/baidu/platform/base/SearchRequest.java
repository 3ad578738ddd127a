/* Stand-in for a part of the map SDK, whose engine and search service are not here: it hands a listener a result made from the request, with no places. */
package com.baidu.platform.base;

/**
 * The request base that a search hands to sendRequest: it carries the caller's option.
 */
public abstract class SearchRequest {
    public final Object option;

    protected SearchRequest(Object option) {
        this.option = option;
    }
}
