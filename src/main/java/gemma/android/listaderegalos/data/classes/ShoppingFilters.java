package gemma.android.listaderegalos.data.classes;

import java.util.ArrayList;
import java.util.Map;

/**
 * Holds the options the shopping filters offer (years, categories, people and bought states), each
 * as a list of string-to-string maps that Gson fills by field name.
 */
public class ShoppingFilters {

    public ArrayList<Map<String, String>> years;
    public ArrayList<Map<String, String>> categories;
    public ArrayList<Map<String, String>> people;
    public ArrayList<Map<String, String>> buyed;

    public ShoppingFilters(
            ArrayList<Map<String, String>> years,
            ArrayList<Map<String, String>> categories,
            ArrayList<Map<String, String>> people,
            ArrayList<Map<String, String>> buyed
    ) {

        this.years = years;
        this.categories = categories;
        this.people = people;
        this.buyed = buyed;
    }
}
