/*
 * Fills the list from the DAO on view creation, on every resume and on each super-star change
 * MainActivity reports. reload picks its query from the "gender" argument and the visibility flag.
 * Rows show the name and the AvatarLoader avatar. A tap sends the Contact to AdLoadingActivity as
 * an extra keyed by the Contact class name.
 */
package contactlist;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.List;

import app.faketime.FakeTimeUtil;
import app.model.Contact;
import contact.dao.ContactDao;
import image.AvatarLoader;
import net.brivabex.faketime.AdLoadingActivity;
import net.brivabex.faketime.MainActivity;
import net.brivabex.faketime.R;
import net.brivabex.faketime.persist.room.AppDatabase;

/**
 * Contacts of the "gender" argument, or every contact without one. Super-stars are listed only
 * while visible. A tap opens the splash screen for the contact.
 */
public class ContactListFragment extends Fragment implements ContactListener {
    /**
     * Created in onCreateView; reload writes into it, so reload needs the view to have been
     * created first.
     */
    private ArrayAdapter<Contact> adapter;
    /**
     * Seeded from FakeTimeUtil.isVisible each time the view is created, then changed only by
     * onSuperStarChanged.
     */
    private boolean superStarVisible;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_list, container, false);
        superStarVisible = FakeTimeUtil.isVisible(getActivity());
        adapter = new ArrayAdapter<Contact>(getActivity(), R.layout.item_contact) {
            @Override
            public View getView(int position, View row, ViewGroup parent) {
                // Reuses a recycled row when the list offers one and inflates only when it does
                // not.
                if (row == null) {
                    row = LayoutInflater.from(getContext()).inflate(R.layout.item_contact, parent, false);
                }
                Contact contact = getItem(position);
                ((TextView) row.findViewById(R.id.textViewName)).setText(contact.getName());
                AvatarLoader.load(getContext(), row.findViewById(R.id.imageViewProfile), contact);
                return row;
            }
        };
        ListView listView = view.findViewById(R.id.listViewContacts);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(getActivity(), AdLoadingActivity.class);
                // The receiving activity must read the contact back with the same Contact class
                // name key.
                intent.putExtra(Contact.class.getName(), adapter.getItem(position));
                startActivity(intent);
            }
        });
        // Only a MainActivity host reports super-star changes; in any other host visibility is
        // read once, when the view is created.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).addListener(this);
        }
        // Fills the list before the view is returned.
        reload();
        return view;
    }

    /** Reloads so a contact saved in the editor shows when the user comes back. */
    @Override
    public void onResume() {
        super.onResume();
        reload();
    }

    @Override
    public void onSuperStarChanged(boolean superStar) {
        superStarVisible = superStar;
        // MainActivity keeps every list it was given, so a list that has left it skips the reload.
        if (getActivity() != null) {
            reload();
        }
    }

    void reload() {
        // The DAO is fetched through getInstance on every reload, so it follows the database of
        // the current application.
        ContactDao dao = AppDatabase.getInstance(getActivity()).contactDao();
        Bundle args = getArguments();
        // A missing arguments bundle and a missing "gender" key both mean no gender filter.
        String gender = args == null ? null : args.getString("gender");
        List<Contact> contacts;
        if (gender != null) {
            // With a gender, the query does the filtering: every contact of that gender when
            // super-stars are visible, else only those with superStar false.
            contacts = superStarVisible ? dao.getByGender(gender) : dao.getByGenderAndSuperStar(gender, false);
        } else {
            contacts = dao.getAll();
            // Without a gender, the full list is filtered in memory, so dao.getAll must return a
            // modifiable list for removeIf to work.
            if (!superStarVisible) contacts.removeIf(Contact::isSuperStar);
        }
        // clear then addAll swap the rows for the new query result, and the ArrayAdapter notifies
        // the list of each change.
        adapter.clear();
        adapter.addAll(contacts);
    }
}
