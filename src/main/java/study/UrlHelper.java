package study;

import android.content.Context;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * URLs of the contacts server. The system property "contacts.server" replaces its host, so that a
 * run can point them at another server.
 */
public class UrlHelper {
    public static final String CONTACTS_HOST = "https://contacts.service.example";

    private static String base() {
        // The property replaces the host as it is, so a value ending in a slash gives a doubled
        // slash before apis.
        return System.getProperty("contacts.server", CONTACTS_HOST) + "/apis/contacts/";
    }

    private static String encode(String value) {
        // Null becomes an empty value, so both null give "unitPersons?fid=&mcode="; a space
        // encodes as "+".
        return value == null ? "" : URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    /** The departments of the logged-in user. */
    public static String getDepartmentListUrl(Context context) {
        return base() + "departments";
    }

    public static String getUnitListUrl() {
        return base() + "units";
    }

    public static String getUnitDepartmentUrl(Context context, String fid) {
        return base() + "unitDepartments?fid=" + encode(fid);
    }

    /**
     * A unit's people. The server answers with an mcode for them, which the next request sends
     * back; deptId and keyword are not sent by this client.
     */
    public static String getUnitPersonUrl(Context context, String deptId, String keyword, String mcode, String fid) {
        return base() + "unitPersons?fid=" + encode(fid) + "&mcode=" + encode(mcode);
    }
}
