/*
 * Indexes ContactPersonInfo objects in memory under three keys, uid, puid and name, each in its
 * own ConcurrentHashMap, beside a concurrent set of uids flagged as loading. put files a person
 * under each key it has, so a later person with the same key replaces the earlier one under that
 * key alone. Lookups with a null key return null instead of reaching the map, which rejects null
 * keys.
 */
package app.contacts;

import com.chaoxing.study.contacts.ContactPersonInfo;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The people read from the contact store, by uid, puid and name, and the uids being loaded.
 */
public class ContactCache {
    public static ContactCache instance;

    private final Map<String, ContactPersonInfo> byUid = new ConcurrentHashMap<>();
    private final Map<String, ContactPersonInfo> byPuid = new ConcurrentHashMap<>();
    private final Map<String, ContactPersonInfo> byName = new ConcurrentHashMap<>();
    private final Set<String> loading = ConcurrentHashMap.newKeySet();

    /**
     * Created on the first call; synchronized so that concurrent first calls share one cache.
     */
    public static synchronized ContactCache getInstance() {
        if (instance == null) instance = new ContactCache();
        return instance;
    }

    public void put(ContactPersonInfo person) {
        if (person == null) return;
        if (person.getUid() != null) byUid.put(person.getUid(), person);
        if (person.getPuid() != null) byPuid.put(person.getPuid(), person);
        if (person.getName() != null) byName.put(person.getName(), person);
    }

    public ContactPersonInfo getByUid(String uid) {
        return uid == null ? null : byUid.get(uid);
    }

    public ContactPersonInfo getByPuid(String puid) {
        return puid == null ? null : byPuid.get(puid);
    }

    public ContactPersonInfo getByName(String name) {
        return name == null ? null : byName.get(name);
    }

    public boolean isLoading(String uid) {
        return loading.contains(uid);
    }

    public void markLoading(String uid) {
        loading.add(uid);
    }

    public void unmarkLoading(String uid) {
        loading.remove(uid);
    }
}
