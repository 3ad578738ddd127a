package com.fanzhou.document;

/**
 * A favourite document; AccountManager2 only passes it through to its delegate.
 */
public class RssFavoriteInfo {
}
