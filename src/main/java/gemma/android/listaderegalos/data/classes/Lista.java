package gemma.android.listaderegalos.data.classes;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Holds one gift list as Gson maps it from JSON: its title, visibility, contact settings, whether
 * bought gifts are shown, gift counts, status and category. A helper appends copies of lists to an
 * ArrayList.
 */
public class Lista {

    @SerializedName("id")
    public String id;
    @SerializedName("title")
    public String title;
    @SerializedName("visibility")
    public String visibility;
    @SerializedName("contacts")
    public String contacts;
    /**
     * Gson fills this from a JSON array, one string per chosen contact.
     */
    @SerializedName("contacts_choosed")
    public ArrayList<String> contacts_choosed;

    @SerializedName("see_gifts_buyed")
    public String see_gifts_buyed;
    /**
     * Both counts arrive as strings, so code must parse them before doing arithmetic or numeric
     * comparison.
     */
    @SerializedName("total_gifts")
    public String total_gifts;
    @SerializedName("gifts_buyed")
    public String gifts_buyed;
    @SerializedName("status")
    public String status;
    @SerializedName("category")
    public String category;

    public Lista(
            String id,
            String title,
            String visibility,
            String contacts,
            ArrayList<String> contacts_choosed,
            String see_gifts_buyed,
            String total_gifts,
            String gifts_buyed,
            String status,
            String category) {
        this.id = id;
        this.title = title;
        this.visibility = visibility;
        this.contacts = contacts;
        this.contacts_choosed = contacts_choosed;
        this.see_gifts_buyed = see_gifts_buyed;
        this.total_gifts = total_gifts;
        this.gifts_buyed = gifts_buyed;
        this.status = status;
        this.category = category;
    }

    /**
     * Appends a new Lista with the same values. contacts_choosed is the same list object in both,
     * so a change to its contents shows through either one.
     */
    public static void addNewList(Lista lista, ArrayList<Lista> listLista){
        listLista.add(new Lista(
                lista.id,
                lista.title,
                lista.visibility,
                lista.contacts,
                lista.contacts_choosed,
                lista.see_gifts_buyed,
                lista.total_gifts,
                lista.gifts_buyed,
                lista.status,
                lista.category
        ));
    }
}
