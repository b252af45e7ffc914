/*
 * Declares the contact store's operations: lookups by uid, source or gender, a full listing, a
 * batch insert and a delete of one contact.
 */
package contact.dao;

import app.faketime.SourceType;
import app.model.Contact;

import java.util.List;

public interface ContactDao {
    List<Contact> getBySource(SourceType source);

    List<Contact> getAll();

    void insertAll(Contact... contacts);

    int delete(Contact contact);

    Contact getById(String uid);

    List<Contact> getByGenderAndSuperStar(String gender, boolean superStar);

    List<Contact> getByGender(String gender);
}
