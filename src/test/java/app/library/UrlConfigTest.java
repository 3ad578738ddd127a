/*
 * Checks that UrlConfig.configure moves its format templates onto the given hosts, with each
 * template keeping its placeholders, while the fixed hosts stay unchanged. configure writes static
 * fields, so the new hosts remain in place for any later code in the same JVM.
 */
package app.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UrlConfigTest {

    @Test
    public void configureRebuildsTemplatesOnNewDomainsWithTheirPlaceholders() {
        // Formatted before configure, so the old URL can serve as the expected value once only its
        // host is swapped.
        String comment = String.format(UrlConfig.addCommentUrl, "1", "b", "d");
        UrlConfig.configure("main.new", "book.new", "eng.new", "jour.new", "np.new", "qw.new", "mc.new");

        assertEquals(comment.replace("mc.m.mlib.example", "mc.new"), String.format(UrlConfig.addCommentUrl, "1", "b", "d"));
        // The three format arguments land as fenleiID, Pages and jpagesize in that order.
        assertEquals("http://book.new/search?channel=search&json=mjson&fenleiID=7&Pages=2&jpagesize=24",
                String.format(UrlConfig.bookCategoryPagedUrl, "7", 2, 24));
        assertEquals("http://jour.new/views/specific/mobilejson/searchjourdetailbyjson.jsp?dxNumber=x&d=y",
                String.format(UrlConfig.journalDetailUrl, "x", "y"));
        assertEquals("http://mc.new/apis/user/userPerfect.jspx?userinfo.email=a@b&regtype=3",
                String.format(UrlConfig.userPerfectUrl, "a@b"));
        assertTrue(String.format(UrlConfig.addSearchUrl, "d", 1, "f", "w").startsWith("http://mc.new/"));
        assertEquals("book.new", UrlConfig.bookHost);
        // Fixed hosts stay as they are.
        assertTrue(UrlConfig.bookDownloadUrl.startsWith("http://book.m.mlib.example/"));
        assertTrue(UrlConfig.hotJournalUrl.startsWith("http://m.portal.example/"));
    }
}
