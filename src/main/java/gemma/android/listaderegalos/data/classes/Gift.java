package gemma.android.listaderegalos.data.classes;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Map;

/**
 * Holds one gift as Gson maps it from JSON: its text fields, priority, images and links, and
 * whether and by whom it was bought. A helper appends copies of gifts to a list.
 */
public class Gift {

    @SerializedName("id") public String id;
    @SerializedName("title") public String title;
    @SerializedName("description") public String description;
    @SerializedName("priority") public String priority;
    /**
     * Each image is a map of string keys to string values, as the server sends it.
     */
    @SerializedName("images") public ArrayList<Map<String, String>> images;
    @SerializedName("links") public ArrayList<String> links;
    /**
     * A boxed Boolean, so it stays null when the key is missing from the JSON.
     */
    @SerializedName("buyed") public Boolean buyed;
    @SerializedName("buyed_by") public String buyed_by;
    @SerializedName("buyed_by_name") public String buyed_by_name;
    @SerializedName("buyed_by_name_show") public String buyed_by_name_show;

    public Gift(
            String id,
            String title,
            String description,
            String priority,
            ArrayList<Map<String, String>> images,
            ArrayList<String> links,
            Boolean buyed,
            String buyed_by,
            String buyed_by_name,
            String buyed_by_name_show) {
        this.id      = id;
        this.title   = title;
        this.description = description;
        this.priority = priority;
        this.images = images;
        this.links   = links;
        this.buyed   = buyed;
        this.buyed_by   = buyed_by;
        this.buyed_by_name  = buyed_by_name;
        this.buyed_by_name_show  = buyed_by_name_show;
    }

    /**
     * Builds a new Gift from the given one's fields and appends it. The images and links lists are
     * the same objects in both gifts, not copies, so a change to their contents through one gift
     * shows in the other.
     */
    public static void addNewGift(Gift gift, ArrayList<Gift> listGift){
        listGift.add(new Gift(
                gift.id,
                gift.title,
                gift.description,
                gift.priority,
                gift.images,
                gift.links,
                gift.buyed,
                gift.buyed_by,
                gift.buyed_by_name,
                gift.buyed_by_name_show));
    }
}
