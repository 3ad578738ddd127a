/*
 * Drives one contacts sync under Robolectric. It reads the contacts-example.json resource and
 * serves it through ContactsServer, then has a ContactSyncManager validate its cache and load
 * contacts, with a callback that logs the start and the end. The method waits on
 * ContactSyncManager.executor and the main looper before it reads the manager's group, cache and
 * person stores. It then prints units, departments and people grouped by pinyin, and stops the
 * server in a finally block.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.contacts.ContactGroupUtils;
import app.contacts.ContactSyncManager;
import base.task.LoadCallback;
import contacts.server.ContactsServer;

import com.chaoxing.study.contacts.ContactPersonGroup;
import com.chaoxing.study.contacts.ContactPersonInfo;
import com.chaoxing.study.contacts.ContactsDepartmentInfo;
import com.chaoxing.study.contacts.MultipleUnitsInfo;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part, on Robolectric: after login it validates the contact cache and loads the
 * contacts from the contacts server stand-in, then prints what the stores hold.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsExample {

    @Test
    public void run() throws Exception {
        String data;
        // A missing resource makes getResourceAsStream return null, and readAllBytes then throws
        // NullPointerException.
        try (InputStream in = getClass().getResourceAsStream("/contacts-example.json")) {
            data = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        ContactsServer server = ContactsServer.start(data);
        // Set before the manager is created, so the property is in place before any request of the
        // load.
        System.setProperty("contacts.server", server.baseUrl());
        try {
            Context context = RuntimeEnvironment.getApplication();
            ContactSyncManager manager = new ContactSyncManager(context);
            manager.validateCache();
            manager.loadContacts(new LoadCallback() {
                @Override
                public void onPreExecute() {
                    System.out.println("Loading contacts from " + server.baseUrl());
                }

                @Override
                public void onPostExecute(Object result) {
                    // Prints true whenever the load hands back any non-null result.
                    System.out.println("Contacts loaded: " + (result != null));
                }

                @Override
                public void onUpdateProgress(int progress) {
                }
            });
            // The cache check starts a full sync on the same executor: wait for every task.
            for (int i = 0; i < 3; i++) {
                // Each round queues an empty task and blocks until it has run; get throws
                // TimeoutException after 60 seconds. The round then runs the main looper's pending
                // messages, and three rounds also cover work that earlier rounds queued.
                FutureTask<Void> marker = new FutureTask<>(() -> null);
                ContactSyncManager.executor.execute(marker);
                marker.get(60, TimeUnit.SECONDS);
                shadowOf(Looper.getMainLooper()).idle();
            }

            System.out.println("Units:");
            for (MultipleUnitsInfo unit : manager.groupStore.getAllMultipleUnits()) {
                System.out.println("  " + unit.getFid() + " " + unit.getName());
            }
            System.out.println("Departments:");
            for (ContactsDepartmentInfo dept : manager.cacheStore.getAllDepartments()) {
                // A department without a fid prints bare; one with id 3, name Sales and fid 7
                // prints as "3 Sales (unit 7)".
                System.out.println("  " + dept.getId() + " " + dept.getName() + (dept.getFid() == null ? "" : " (unit " + dept.getFid() + ")"));
            }
            System.out.println("People by pinyin:");
            for (ContactPersonGroup group : ContactGroupUtils.groupByPinyin(manager.personStore.getAll())) {
                StringBuilder line = new StringBuilder("  " + group.getHeadPinyin() + ":");
                for (ContactPersonInfo person : group.getPersonList()) {
                    line.append(" ").append(person.getName());
                }
                System.out.println(line);
            }
        } finally {
            // Runs even when a step above throws, so the server never outlives the method.
            server.stop();
        }
    }
}
