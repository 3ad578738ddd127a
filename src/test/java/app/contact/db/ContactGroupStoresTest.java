/*
 * Checks three database-backed stores under Robolectric: departments, units and person groups. The
 * tests cover filtering departments by level, unit fid and custom flag, all-or-nothing batch
 * inserts, and the way the single-row save methods update a row instead of duplicating it. Each
 * test nulls the three singletons first, so getInstance builds new DAOs for the test application.
 * Rows are built with the department helper and read back by id to compare order and contents.
 */
package app.contact.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.chaoxing.study.contacts.ContactsDepartmentInfo;
import com.chaoxing.study.contacts.MultipleUnitsInfo;
import com.chaoxing.study.contacts.PersonGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactGroupStoresTest {

    private Context context;

    @Before
    public void setUp() {
        // Nulling the static instances forces getInstance to create new DAOs, so none is reused
        // from an earlier test.
        ContactDepartmentDao.instance = null;
        MultipleUnitsDao.instance = null;
        PersonGroupDao.instance = null;
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds a department with pid fixed to "-1"; the tests read rows with custom 0 back when the
     * queries are called with true, and rows with custom 1 when they are called with false.
     */
    static ContactsDepartmentInfo department(String id, String name, int level, int custom, String fid) {
        ContactsDepartmentInfo d = new ContactsDepartmentInfo();
        d.setId(id);
        d.setName(name);
        d.setLevel(level);
        d.setCustom(custom);
        d.setFid(fid);
        d.setPid("-1");
        return d;
    }

    private List<String> ids(List<ContactsDepartmentInfo> list) {
        List<String> ids = new ArrayList<>();
        for (ContactsDepartmentInfo d : list) ids.add(d.getId());
        return ids;
    }

    @Test
    public void departmentsByLevelAndFidFollowTheCustomFlag() {
        ContactDepartmentDao dao = ContactDepartmentDao.getInstance(context);
        ContactsDepartmentInfo math = department("1", "Math school", 1, 0, "100");
        math.setDeptConfigJson("{\"open\":true}");
        assertTrue(dao.insertAllDepartments(Arrays.asList(math, department("2", "My group", 1, 1, "100"),
                department("3", "Art school", 1, 0, "200"), department("4", "Algebra", 2, 0, "100"))));

        // Only level-1 rows come back: true yields the custom 0 rows "1" and "3", false the custom
        // 1 row "2", and the level-2 row "4" never appears.
        assertEquals(Arrays.asList("1", "3"), ids(dao.getDepartmentsByLevel(true)));
        assertEquals(Arrays.asList("2"), ids(dao.getDepartmentsByLevel(false)));
        // The fid narrows the set further, and row "4" is still left out even though it shares fid
        // "100".
        assertEquals(Arrays.asList("1"), ids(dao.getDepartmentsByFid(true, "100")));
        assertEquals(Arrays.asList("2"), ids(dao.getDepartmentsByFid(false, "100")));
        // A word inside the name is enough to match, so both names containing "school" are found.
        assertEquals(Arrays.asList("1", "3"), ids(dao.searchByName("school", true)));
        // The JSON string saved with the row is parsed back into a JSON element when the row is
        // read.
        assertTrue(dao.getDepartmentById("1").getDeptConfig().getAsJsonObject().get("open").getAsBoolean());

        // Row "2" survives although it shares fid "100", so deleteByFid leaves the custom group in
        // place.
        assertTrue(dao.deleteByFid("100"));
        assertFalse(dao.exist("1"));
        assertTrue(dao.exist("2"));
    }

    @Test
    public void insertAllDepartmentsIsAllOrNothing() {
        ContactDepartmentDao dao = ContactDepartmentDao.getInstance(context);
        // The second department has a null id, so the whole batch reports false and the valid
        // first row is not kept either.
        assertFalse(dao.insertAllDepartments(Arrays.asList(department("1", "A", 1, 0, "1"),
                department(null, "No id", 1, 0, "1"))));
        assertTrue(dao.getAllDepartments().isEmpty());

        ContactsDepartmentInfo renamed = department("5", "Old", 2, 0, "1");
        // Saving the same id twice updates the stored row, leaving a single row that has the new
        // name.
        assertTrue(dao.saveDepartment(renamed));
        renamed.setName("New");
        assertTrue(dao.saveDepartment(renamed));
        assertEquals(1, dao.getAllDepartments().size());
        assertEquals("New", dao.getDepartmentById("5").getName());
    }

    @Test
    public void unitsAndGroupsUpsertAndSkipZeroKeys() {
        MultipleUnitsDao units = MultipleUnitsDao.getInstance(context);
        // A unit whose fid is "0" is skipped by the batch insert, so only "100" is stored.
        MultipleUnitsInfo zero = new MultipleUnitsInfo();
        zero.setFid("0");
        MultipleUnitsInfo unit = new MultipleUnitsInfo();
        unit.setFid("100");
        unit.setName("First");
        assertTrue(units.insertAllMultipleUnits(Arrays.asList(zero, unit)));
        unit.setName("Renamed");
        assertTrue(units.saveMultipleUnits(unit));
        assertEquals(1, units.getAllMultipleUnits().size());
        assertEquals("Renamed", units.getByFid("100").getName());
        // delete removes the unit by fid, and getByFid then returns null.
        units.delete("100");
        assertNull(units.getByFid("100"));
        // A unit without a fid neither throws nor leaves the transaction open.
        assertTrue(units.insertAllMultipleUnits(Arrays.asList(new MultipleUnitsInfo())));
        assertTrue(units.clearAll());
        assertTrue(units.getAllMultipleUnits().isEmpty());

        PersonGroupDao groups = PersonGroupDao.getInstance(context);
        // A group whose id was never set is skipped in the same way, so only id 4 is stored.
        PersonGroup none = new PersonGroup();
        PersonGroup group = new PersonGroup();
        group.setId(4);
        group.setName("Team");
        assertTrue(groups.insertAllPersonGroups(Arrays.asList(none, group)));
        // savePersonGroup updates the stored group's count instead of adding a second row.
        group.setCnt(9);
        assertTrue(groups.savePersonGroup(group));
        assertEquals(1, groups.getAllPersonGroups().size());
        assertEquals(9, groups.getById(4).getCnt());
    }
}
