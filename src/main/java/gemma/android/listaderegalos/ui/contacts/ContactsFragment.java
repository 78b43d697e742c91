/*
 * Shows the current user's contacts grouped under letter headers with a side letter bar, plus tabs
 * that filter by status. Each onResume resets the lists and the index map, starts get_my_contacts
 * and registers the tab listener again. The callback fills listContact and
 * listContactWithoutIndex. get_alphabetic then inserts header rows, sorts, and fills mapIndex from
 * letter to row position. The tab listener rebuilds the shown list from listContactWithoutIndex,
 * and selectedIndex scrolls to the stored position, so mapIndex has to be rebuilt from whichever
 * list the adapter shows.
 */
package gemma.android.listaderegalos.ui.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import gemma.android.listaderegalos.MyApplication;
import gemma.android.listaderegalos.R;
import gemma.android.listaderegalos.data.classes.Contact;
import gemma.android.listaderegalos.data.model.ApiAdapter;
import gemma.android.listaderegalos.ui.NavigationActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactsFragment extends Fragment implements IndexAdapter.SelectListner {
    /**
     * The list on screen, with header rows mixed in once get_alphabetic has run on it.
     */
    ArrayList<Contact> listContact = new ArrayList<>();
    /**
     * The contacts as received, without header rows, and the source the tabs filter from.
     */
    ArrayList<Contact> listContactWithoutIndex = new ArrayList<>();
    /**
     * Maps a letter to the position of its header row, and the linked map keeps keys in
     * sorted-list order so the letter bar lists them alphabetically.
     */
    HashMap<String, Integer> mapIndex = new LinkedHashMap<>();
    /**
     * Kept so selectedIndex scrolls the contact list's own layout manager.
     */
    LinearLayoutManager llm;
    private RecyclerView recyclerView = null;
    private RecyclerView recyclerView_index = null;
    IndexAdapter.SelectListner selectListner;
    private FloatingActionButton add_new_contact = null;
    private TabLayout contacts_tab = null;
    private ProgressBar progress_bar = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contacts, container, false);
        selectListner = this;

        // Views are looked up only when the layout holds a RecyclerView here, yet onResume uses
        // them without a check.
        if(view.findViewById(R.id.contact) instanceof RecyclerView ) {
            recyclerView = view.findViewById(R.id.contact);
            recyclerView_index = view.findViewById(R.id.index);

            add_new_contact = view.findViewById(R.id.add_new_contact);
            contacts_tab = view.findViewById(R.id.contacts_tab);
            progress_bar = view.findViewById(R.id.progressBar);

            // The application context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            add_new_contact.setOnClickListener(v -> {
                Intent intent2 = new Intent(MyApplication.getAppContext(), AllContactsActivity.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApplication.getAppContext().startActivity(intent2);
            });

        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        llm = new LinearLayoutManager(MyApplication.getAppContext());
        recyclerView.setLayoutManager(llm);
        recyclerView_index.setLayoutManager(new LinearLayoutManager(MyApplication.getAppContext()));
        // The adapter gets the previous list before the field is replaced below, so the last
        // contacts stay visible until the response arrives.
        recyclerView.setAdapter(new ContactsAdapter(listContact));

        IndexAdapter indexAdapter = new IndexAdapter(new ArrayList<>(mapIndex.keySet()), selectListner);
        recyclerView_index.setAdapter(indexAdapter);
        listContact = new ArrayList<>();
        listContactWithoutIndex = new ArrayList<>();
        mapIndex.clear();
        // The lists and the map are emptied before the request because the callback appends into
        // them.
        get_my_contacts();
        changeTabs(recyclerView, recyclerView_index);
        // The reload shows every contact, so the tab that shows them all is selected again.
        contacts_tab.selectTab(contacts_tab.getTabAt(0));

    }

    public void get_my_contacts() {
        Call<ArrayList<Contact>> call = ApiAdapter.getApiService().getContacts(NavigationActivity.get_current_user_id(), "my_contacts");
        call.enqueue(new Callback<ArrayList<Contact>>() {
            @Override
            public void onResponse(@NonNull Call<ArrayList<Contact>> call, @NonNull Response<ArrayList<Contact>> response) {
                ArrayList<Contact> resource = response.body();
                if(resource != null) {
                    for (int i = 0; i < resource.size(); i++) {
                        // Each contact goes into both lists: one gets headers and is sorted, the
                        // other stays plain for tab filtering.
                        Contact.addNewContact(resource.get(i), listContact);
                        Contact.addNewContact(resource.get(i), listContactWithoutIndex);
                    }
                }

                progress_bar.setVisibility(View.GONE);
                // The add button and the tabs are made visible only here, after a response, and
                // onFailure leaves them as the layout sets them.
                add_new_contact.setVisibility(View.VISIBLE);
                contacts_tab.setVisibility(View.VISIBLE);

                // get_alphabetic must run before the index adapter is built, since it fills
                // mapIndex.
                recyclerView.setAdapter(new ContactsAdapter(get_alphabetic(listContact)));
                IndexAdapter indexAdapter = new IndexAdapter(new ArrayList<>(mapIndex.keySet()), selectListner);
                recyclerView_index.setAdapter(indexAdapter);
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<Contact>> call, @NonNull Throwable t) {
                progress_bar.setVisibility(View.GONE);
                MyApplication.showFailed();
            }
        });
    }

    public ArrayList<Contact> get_alphabetic(ArrayList<Contact> listContact) {
        Set<String> temp = new HashSet<>();
        for (int i = 0; i < listContact.size(); i++) {
            // full_name must be non-empty, because charAt(0) throws on an empty string.
            String letter1 = Character.toString(listContact.get(i).full_name.charAt(0)).toUpperCase();
            String letter2;
            // The last contact has no next one, so it is compared with "#". With the unsorted
            // names Ana, Bea, Alba, A against B keeps A, B against A keeps B, and A against #
            // keeps A, which gives the set {A, B}.
            try {
                letter2 = Character.toString(listContact.get(i+1).full_name.charAt(0)).toUpperCase();
            } catch (IndexOutOfBoundsException e) {
                letter2 = "#";
            }

            if (!letter1.equalsIgnoreCase(letter2)) {
                temp.add(letter1);
            }
        }

        for(String title : temp) {
            // A header row has index and full_name both set to the letter, which makes
            // ContactsAdapter treat it as a header.
            Contact contact = new Contact();
            contact.index = title;
            contact.full_name = title;
            listContact.add(contact);
        }

        // A header "A" sorts before "Alba" because a prefix compares lower, giving A, Alba, Ana,
        // B, Bea. The sort works in place on the passed list, which also received the headers.
        Collections.sort(listContact, (obj1, obj2) -> obj1.full_name.compareToIgnoreCase(obj2.full_name));
        getIndexList(listContact);

        return listContact;
    }

    private void getIndexList(ArrayList<Contact> listContact) {
        for (int i = 0; i < listContact.size(); i++) {
            // Only header rows enter the map, each at its first position, so A, Alba, Ana, B, Bea
            // gives A→0 and B→3.
            if(listContact.get(i).index != null) {
                String index = listContact.get(i).index;
                if (mapIndex.get(index) == null)
                    mapIndex.put(index, i);
            }
        }
    }

    //get selected character from IndexBar and scroll it to related position
    @Override
    public void selectedIndex(View view) {
        TextView selectedIndex = (TextView) view;
        // Offset 0 puts the chosen letter's header row at the top of the list.
        llm.scrollToPositionWithOffset(mapIndex.get(selectedIndex.getText()), 0);
    }

    public void changeTabs(RecyclerView recyclerView, RecyclerView recyclerView_index) {
        // Each resume calls this again, so the listener of the resume before is dropped first.
        contacts_tab.clearOnTabSelectedListeners();
        contacts_tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ArrayList<Contact> listContactFilter = new ArrayList<>();

                int position = tab.getPosition();
                // Position 0, and any position above 3, keeps the empty status and shows every
                // contact.
                String status = "";
                if(position == 1) status = "pending";
                else if(position == 2) status = "waiting";
                else if(position == 3) status = "accepted";

                for(int i = 0; i < listContactWithoutIndex.size(); i++) {
                    Contact contact = listContactWithoutIndex.get(i);

                    if(status.equals("")) {
                        listContactFilter.add(contact);
                    }
                    else if(status.equals(contact.status)) {
                        listContactFilter.add(contact);
                    }
                }

                // mapIndex is emptied so get_alphabetic rebuilds it for the filtered rows only,
                // and the filtered list, not listContact, becomes the list on screen.
                listContact.clear();
                mapIndex.clear();
                recyclerView.setAdapter(new ContactsAdapter(get_alphabetic(listContactFilter)));
                IndexAdapter indexAdapter = new IndexAdapter(new ArrayList<>(mapIndex.keySet()), selectListner);
                recyclerView_index.setAdapter(indexAdapter);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


    }

}
