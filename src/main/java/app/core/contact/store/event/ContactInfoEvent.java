package app.core.contact.store.event;

import com.chaoxing.study.contacts.ContactPersonInfo;

/**
 * Posted on EventBus when a person's stored profile changed.
 */
public class ContactInfoEvent {
    /**
     * The person's profile after the change.
     */
    public final ContactPersonInfo contactInfo;

    public ContactInfoEvent(ContactPersonInfo contactInfo) {
        this.contactInfo = contactInfo;
    }
}
