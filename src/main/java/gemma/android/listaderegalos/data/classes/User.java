package gemma.android.listaderegalos.data.classes;

import java.util.ArrayList;
import java.util.Map;

/**
 * Holds a user profile that Gson fills by field name: id, display name, image, language, mode,
 * available contacts, category list and personal details.
 */
public class User {

    /**
     * An int, so it reads as 0 when the JSON has no user_id.
     */
    public int user_id;
    public String full_name;
    public String image;
    public String language;
    public String mode;
    public ArrayList<Map<String, String>> contacts_availables;
    public ArrayList<Map<String, String>> categories_list;

    /**
     * The constructor does not set these fields, so they get values only from deserialization or
     * direct assignment.
     */
    public String username;
    public String name;
    public String surname;
    public String email;
    public String birthday;
    public String telephone;
    public String address;
    public String city;
    public String country;
    public String postal_code;

    public User(
            int user_id,
            String full_name,
            String image,
            String language,
            String mode,
            ArrayList<Map<String, String>> contacts_availables,
            ArrayList<Map<String, String>> categories_list
    ) {

        this.user_id = user_id;
        this.full_name = full_name;
        this.image = image;
        this.language = language;
        this.mode = mode;
        this.contacts_availables = contacts_availables;
        this.categories_list = categories_list;
    }
}
