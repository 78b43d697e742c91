/*
 * Runs the main drawer screen and keeps the signed-in user's basic data for other screens.
 * onCreate connects the toolbar, the drawer and the navigation view to one NavController and picks
 * the start screen from the launching intent. It then asks the server for the user's basic
 * information. The reply goes into the static fields user and user_id, which other screens read
 * through get_current_user_id, getCategoryList and getContactsList without holding this activity.
 * Until a reply arrives, user is null, so those readers fall back to the stored id or return null.
 */
package gemma.android.listaderegalos.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.Picasso;

import gemma.android.listaderegalos.CircleTransform;
import gemma.android.listaderegalos.MyApplication;
import gemma.android.listaderegalos.R;
import gemma.android.listaderegalos.data.classes.User;
import gemma.android.listaderegalos.data.model.ApiAdapter;
import gemma.android.listaderegalos.ui.settings.LanguageActivity;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NavigationActivity extends AppCompatActivity {
    private AppBarConfiguration mAppBarConfiguration;
    /**
     * Set only in the reply of get_basic_information. It is null before that, and the static
     * getters treat null as not loaded yet.
     */
    public static User user = null;
    /**
     * Holds the id last read from preferences by get_basic_information, 0 when none is stored.
     * get_current_user_id returns it while user is still null.
     */
    public static int user_id = 0;
    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);

        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        mAppBarConfiguration = new AppBarConfiguration.Builder(
                R.id.nav_home, R.id.my_shopping, R.id.nav_contacts, R.id.nav_settings)
                .setDrawerLayout(drawer)
                .build();

        // The action bar and the drawer both follow this controller, so the up button and the
        // checked drawer item match the screen shown.
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        NavigationUI.setupActionBarWithNavController(this, navController, mAppBarConfiguration);
        NavigationUI.setupWithNavController(navigationView, navController);

        // The start screen defaults to home. A caller can choose another one by passing its
        // destination id as the "fragment" extra; extras without that key keep home.
        int load_fragment = R.id.nav_home;

        Bundle b = getIntent().getExtras();
        if(b != null){
            load_fragment = b.getInt("fragment", R.id.nav_home);
        }

        // setGraph shows the graph's start destination, so the chosen screen is set on the
        // inflated graph before the graph is given to the controller.
        NavGraph navGraph = navController.getNavInflater().inflate(R.navigation.mobile_navigation);
        navGraph.setStartDestination(load_fragment);
        navController.setGraph(navGraph);

        // The request is asynchronous, so the first screen can appear before user is filled.
        get_basic_information(navigationView);
    }

    /**
     * Reads the stored user id and requests that user's "basic_information". A response fills the
     * static user, sets "logged_in" and fills the drawer header. Failures and error answers are
     * ignored, so user keeps its previous value.
     */
    public void get_basic_information(NavigationView navigationView){

        SharedPreferences sharedPreferences = MyApplication.getPreferences();
        // Saved in the static user_id before the request, so get_current_user_id still has an id
        // if the request never succeeds.
        user_id = sharedPreferences.getInt("user_id",0);
        Call<User> call = ApiAdapter.getApiService().getUser(user_id,"basic_information");
        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(@NonNull Call<User> call, @NonNull Response<User> response) {

                final User resource = response.body();
                if (resource == null) return;

                // A new User is built from the reply's fields and replaces any earlier one.
                user = new User(resource.user_id,
                        resource.full_name,
                        resource.image,
                        resource.language,
                        resource.mode,
                        resource.contacts_availables,
                        resource.categories_list);

                // logged_in is written to this activity's default shared preferences, and apply
                // saves it in the background.
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(NavigationActivity.this);
                final SharedPreferences.Editor editor = sharedPref.edit();
                editor.putBoolean("logged_in", true);
                editor.apply();

                // Header 0 is the drawer header. It shows the name and round picture of the user
                // just stored.
                View header = navigationView.getHeaderView(0);
                TextView full_name_id = header.findViewById(R.id.full_name_id);
                full_name_id.setText(user.full_name);
                ImageView image_id = header.findViewById(R.id.image_id);
                Picasso.with(MyApplication.getAppContext())
                        .load(MyApplication.replaceUrlImage(user.image))
                        .transform(new CircleTransform())
                        .into(image_id);

                // Runs last, after user has been replaced.
                LanguageActivity.setLanguage(context);

            }

            @Override
            public void onFailure(@NonNull Call<User> call, @NonNull Throwable t) { }
        });

    }

    /**
     * Returns the loaded user's id when there is one, otherwise the id read from preferences,
     * which is 0 if none was stored.
     */
    public static int get_current_user_id(){

        if(user == null){
            return user_id;
        }else{
            return user.user_id;
        }
    }

    /**
     * Returns null until the basic information has loaded, so callers must check. Otherwise it
     * returns the user's own list object.
     */
    public static ArrayList<Map<String,String>> getCategoryList(){
        if(user != null) {
            return user.categories_list;
        }else{
            return null;
        }
    }

    /**
     * Same rule as getCategoryList: null until loaded, then the user's own contacts list.
     */
    public static ArrayList<Map<String,String>> getContactsList(){
        if(user != null) {
            return user.contacts_availables;
        }else{
            return null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.navigation, menu);
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        // At a top-level destination this opens the drawer. Otherwise it goes back one step, and
        // if the controller cannot, the default up handling runs.
        return NavigationUI.navigateUp(navController, mAppBarConfiguration)
                || super.onSupportNavigateUp();
    }

}
