/* Stand-in for a part of the map SDK, whose engine and search service are not here: it hands a listener a result made from the request, with no places. */
package com.baidu.platform.base;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public abstract class BaseSearch {
    protected final Lock searchLock = new ReentrantLock();

    /**
     * False when there is no listener to hand a result to; otherwise the listener gets the
     * parser's result once.
     */
    protected boolean sendRequest(SearchRequest request, Object listener, SearchResultParser parser) {
        if (listener == null) {
            return false;
        }
        // In this stub the listener gets the result at once, on the calling thread. The SDK
        // instead sends the request to its search service and answers later.
        parser.sendResult(parser.parseResult(request), listener);
        return true;
    }
}
