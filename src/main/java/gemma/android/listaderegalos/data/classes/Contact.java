/*
 * Holds one contact with all values as strings, filled by Gson from the annotated JSON keys, and
 * can append a copy of a contact to a list.
 */
package gemma.android.listaderegalos.data.classes;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Contact {

    @SerializedName("user_id")      public String user_id;
    @SerializedName("image")        public String image;
    @SerializedName("full_name")    public String full_name;
    @SerializedName("status")       public String status;
    @SerializedName("number_lists") public String number_lists;

    /**
     * Neither constructor sets this field and addNewContact does not copy it, so it has a value
     * only when deserialization fills it or code sets it directly.
     */
    @SerializedName("index")  public String index;

    /**
     * Gives Gson a no-argument constructor to build instances with before it fills the fields.
     */
    public Contact() {}

    public Contact(
            String user_id,
            String image,
            String full_name,
            String status,
            String number_lists) {

        this.user_id      = user_id;
        this.image        = image;
        this.full_name    = full_name;
        this.status       = status;

        this.number_lists = number_lists;
    }

    /**
     * Appends a new Contact built from the given one's fields, so the list holds a separate
     * object; the copy's index is left null.
     */
    public static void addNewContact(Contact contact, ArrayList<Contact> listContact){
        listContact.add(new Contact(
                contact.user_id,
                contact.image,
                contact.full_name,
                contact.status,
                contact.number_lists));
    }
}
