package gemma.android.listaderegalos.data.classes;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Holds one person's shopping summary as Gson maps it from JSON: name, image, id, gift and bought
 * counts as strings, and a total as a Float. A helper appends copies to a list.
 */
public class Person {

    @SerializedName("name") public String name;
    @SerializedName("image") public String image;
    @SerializedName("id") public String id;
    @SerializedName("gifts") public String gifts;
    @SerializedName("gifts_buyed") public String gifts_buyed;
    @SerializedName("total") public Float total;

    public Person(
            String name,
            String image,
            String id,
            String gifts,
            String gifts_buyed,
            Float total) {

        this.name = name;
        this.image = image;
        this.id = id;
        this.gifts = gifts;
        this.gifts_buyed = gifts_buyed;
        this.total = total;
    }

    /**
     * Appends a new Person with the same values. Because total is a boxed Float, a null total
     * stays null in the copy.
     */
    public static void addNewPerson(Person person, ArrayList<Person> listPerson){

        listPerson.add(new Person(
                person.name,
                person.image,
                person.id,
                person.gifts,
                person.gifts_buyed,
                person.total
        ));
    }
}
