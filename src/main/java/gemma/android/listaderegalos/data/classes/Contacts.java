/*
 * Holds one user entry with email and username, filled by Gson from the annotated JSON keys, and
 * can append copies to a list. Unlike Contact, it has no status, list count or index, and no
 * no-argument constructor.
 */
package gemma.android.listaderegalos.data.classes;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Contacts {

    @SerializedName("user_id")   public String user_id;
    @SerializedName("image")     public String image;
    @SerializedName("full_name") public String full_name;
    @SerializedName("email")     public String email;
    @SerializedName("username")  public String username;

    public Contacts(
            String user_id,
            String image,
            String full_name,
            String email,
            String username) {

        this.user_id    = user_id;
        this.image      = image;
        this.full_name  = full_name;
        this.email      = email;
        this.username   = username;
    }

    /**
     * Appends a new Contacts object with the same five values, so reassigning a field on the
     * original later does not change the list entry.
     */
    public static void addNewContact(Contacts contact, ArrayList<Contacts> listContact){
        listContact.add(new Contacts(
                contact.user_id,
                contact.image,
                contact.full_name,
                contact.email,
                contact.username));
    }
}
