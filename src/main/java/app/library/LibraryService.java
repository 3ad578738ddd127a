/*
 * Declares the operations AccountManager2 forwards to: search, favorites, login state, user level
 * and id, session token, event logging, feature checks, reading history and downloads.
 * Implementations are installed through AccountManager2.setDelegate.
 */
package app.library;

import app.library.result.ApiResult;

import com.fanzhou.document.RssFavoriteInfo;

/**
 * 图书馆服务接口。
 */
public interface LibraryService {

    ApiResult search(Object... args);

    void removeFavorite(RssFavoriteInfo info);

    String getLoginName();

    boolean isLoggedIn(Object... args);

    int getUserLevel();

    String getUserId();

    String getSessionToken();

    void addFavorite(RssFavoriteInfo info);

    void logEvent(int eventType, String bookId, String action, String title);

    boolean hasFeature(String featureKey);

    void recordHistory(String bookId, String title, int position);

    void recordDownload(String bookId, String title, String filePath, int size);
}
