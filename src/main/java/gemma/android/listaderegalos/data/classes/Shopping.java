package gemma.android.listaderegalos.data.classes;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Holds one shopping entry as Gson maps it from JSON: its year, person, title, price, bought flag
 * and category, with a helper that appends copies. person_id and category are ints, so they read
 * as 0 when the key is missing, while the String and Boolean fields stay null.
 */
public class Shopping {

    @SerializedName("id") public String id;
    @SerializedName("year") public String year;
    @SerializedName("person_id") public int person_id;
    @SerializedName("person_name") public String person_name;
    @SerializedName("title") public String title;
    @SerializedName("price") public String price;
    @SerializedName("buyed") public Boolean buyed;
    @SerializedName("category") public int category;

    public Shopping(
            String id,
            String year,
            int person_id,
            String person_name,
            String title,
            String price,
            Boolean buyed,
            int category
    ) {
        this.id = id;
        this.year = year;
        this.person_id = person_id;
        this.person_name = person_name;
        this.title = title;
        this.price = price;
        this.buyed = buyed;
        this.category = category;
    }

    /**
     * Appends a new Shopping with the same values; the int fields are copied by value and buyed
     * may still be null.
     */
    public static void addNewShopping(Shopping shopping, ArrayList<Shopping> listShopping){

        listShopping.add(new Shopping(
                shopping.id,
                shopping.year,
                shopping.person_id,
                shopping.person_name,
                shopping.title,
                shopping.price,
                shopping.buyed,
                shopping.category
        ));
    }
}
