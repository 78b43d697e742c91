package gemma.android.listaderegalos.data.classes;

import java.util.ArrayList;

/**
 * Holds one notification setting, with an id, name, type and on/off value, and can append copies
 * to a list. The fields have no SerializedName, so Gson matches JSON keys to the field names.
 */
public class Notification {

    public String id;
    public String name;
    public String type;
    public boolean value;

    /**
     * The value is unboxed from a Boolean into the primitive field, so passing null throws a
     * NullPointerException.
     */
    public Notification(
            String id,
            String name,
            String type,
            Boolean value) {
        this.id      = id;
        this.name   = name;
        this.type = type;
        this.value = value;
    }

    public static void addNewNotification(Notification notification, ArrayList<Notification> listNotification){
        listNotification.add(new Notification(
                notification.id,
                notification.name,
                notification.type,
                notification.value));
    }
}
