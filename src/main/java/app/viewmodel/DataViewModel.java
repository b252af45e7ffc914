package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.model.Contact;

public class DataViewModel extends ViewModel {
    /**
     * Holds no Contact until some caller sets one, so observers receive nothing before then.
     */
    MutableLiveData<Contact> data = new MutableLiveData<Contact>();

    /**
     * Hands out the mutable holder itself, so callers can both set and observe the Contact.
     */
    public MutableLiveData<Contact> getData() {
        return data;
    }
}
