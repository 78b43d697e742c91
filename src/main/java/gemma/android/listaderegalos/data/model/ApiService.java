package gemma.android.listaderegalos.data.model;

import gemma.android.listaderegalos.data.classes.Contact;
import gemma.android.listaderegalos.data.classes.Contacts;
import gemma.android.listaderegalos.data.classes.Gift;
import gemma.android.listaderegalos.data.classes.Lista;
import gemma.android.listaderegalos.data.classes.Notification;
import gemma.android.listaderegalos.data.classes.Person;
import gemma.android.listaderegalos.data.classes.Shopping;
import gemma.android.listaderegalos.data.classes.ShoppingFilters;
import gemma.android.listaderegalos.data.classes.User;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Declares the Retrofit calls the app makes to its server; each path is resolved against the
 * Retrofit base URL. Most calls send an action value, which tells apart calls that share a path
 * such as user, gifts or shoppings. Each reply body is converted to the declared type, which
 * ranges from a plain Integer or Boolean to lists of the data classes. Each method only returns a
 * Call, and nothing is sent until that Call is executed or enqueued.
 */
public interface ApiService {


    /**
     * FormUrlEncoded is required for Field parameters: email and password go in the form body,
     * while action goes in the query string.
     */
    @FormUrlEncoded
    @POST("auth")
    Call<Integer> login(
            @Field("email") String email,
            @Field("password") String password,
            @Query("action") String action
    );


    /**
     * The whole params map goes as one form field named params, not one field per entry.
     */
    @FormUrlEncoded
    @POST("auth")
    Call<Integer> register(
            @Field("params") Map params,
            @Query("action") String action
    );


    @GET("user")
    Call<User> getUser(
            @Query("user_id") int user_id,
            @Query("action") String action
    );


    @FormUrlEncoded
    @POST("user")
    Call<Boolean> changeUser(
            @Query("user_id") int user_id,
            @Query("action") String action,
            @Field("params") Map params
    );


    /**
     * Uses the same GET path as getUser; only the action value and the reply type differ.
     */
    @GET("user")
    Call<ArrayList<Notification>> getNotifications(
            @Query("user_id") int user_id,
            @Query("action") String action
    );


    @GET("lists")
    Call<ArrayList<Lista>> getLists(
            @Query("user_id") int user_id,
            @Query("current_user_id") int current_user_id
    );


    /**
     * There is no FormUrlEncoded here, so all four values go in the query string, and the params
     * map goes as a single params value.
     */
    @POST("lists")
    Call<Boolean> actionLists(
            @Query("list") String list,
            @Query("action") String action,
            @Query("user_id") int user_id,
            @Query("params") Map params
    );


    @GET("gifts")
    Call<ArrayList<Gift>> getGifts(
            @Query("list_id") String list_id,
            @Query("order") String order
    );


    /**
     * gift_id, action, user_id and params go in the query string, while images goes as one form
     * field in the body.
     */
    @FormUrlEncoded
    @POST("gifts")
    Call<Boolean> actionGifts(
            @Query("gift_id") String gift_id,
            @Query("action") String action,
            @Query("user_id") int user_id,
            @Query("params") Map params,
            @Field("images") Map images
    );


    @GET("contacts")
    Call<ArrayList<Contact>> getContacts(
            @Query("user_id") int user_id,
            @Query("action") String action
    );


    @GET("contacts")
    Call<ArrayList<Contacts>> getAllContacts(
            @Query("user_id") int user_id,
            @Query("action") String action
    );


    /**
     * Names the operation with do_action instead of action and identifies the other user by
     * id_user.
     */
    @POST("contacts")
    Call<Boolean> actionContacts(
            @Query("user_id") int user_id,
            @Query("id_user") String id_user,
            @Query("do_action") String do_action
    );


    @GET("shoppings")
    Call<ArrayList<Person>> getPeople(
            @Query("user_id") int user_id,
            @Query("year") String year,
            @Query("category") String category,
            @Query("buyed") String buyed,
            @Query("person_id") int person_id,
            @Query("person_name") String person_name,
            @Query("action") String action
    );


    /**
     * Uses the same query names as getPeople, but person_id is a String here rather than an int.
     */
    @GET("shoppings")
    Call<ArrayList<Shopping>> getGiftsPerson(
            @Query("user_id") int user_id,
            @Query("year") String year,
            @Query("category") String category,
            @Query("buyed") String buyed,
            @Query("person_id") String person_id,
            @Query("person_name") String person_name,
            @Query("action") String action
    );


    /**
     * Returns the filter options as a single ShoppingFilters object, not a list.
     */
    @GET("shoppings")
    Call<ShoppingFilters> getShoppings(
            @Query("user_id") int user_id,
            @Query("action") String action
    );


    @POST("shoppings")
    Call<Boolean> actionShoppings(
            @Query("gift_id") String gift_id,
            @Query("action") String action,
            @Query("user_id") int user_id,
            @Query("params") Map params
    );
}
