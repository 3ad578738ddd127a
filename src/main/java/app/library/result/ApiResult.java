package app.library.result;

/**
 * The result of a library search; AccountManager2 only passes it through from its delegate.
 */
public class ApiResult {
}
