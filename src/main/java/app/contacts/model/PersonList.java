/*
 * Holds a list of contact persons with a separate total, which is stored as given and not derived
 * from the list size.
 */
package app.contacts.model;

import com.chaoxing.study.contacts.ContactPersonInfo;

import java.util.ArrayList;

public class PersonList {
    public ArrayList<ContactPersonInfo> persons;
    public int                          total;

    public PersonList(ArrayList<ContactPersonInfo> persons, int total) {
        this.persons = persons;
        this.total = total;
    }
}
