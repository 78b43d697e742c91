/*
 * Shows the user's notification settings, split into email and push tabs, and sends the checked
 * ones back to the server. onCreate finds the progress bar and the tab layout before
 * loadNotifications, because the request callback and changeTabs use them. loadNotifications also
 * assigns recyclerView before changeTabs captures it. The response fills the static
 * listNotification, and filterTab builds a new adapter from the entries matching the selected
 * tab's type, leaving the full list untouched. save reads the checkboxes among the RecyclerView's
 * children and posts the checked ones.
 */
package gemma.android.listaderegalos.ui.settings;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import gemma.android.listaderegalos.MyApplication;
import gemma.android.listaderegalos.R;
import gemma.android.listaderegalos.data.classes.Notification;
import gemma.android.listaderegalos.data.model.ApiAdapter;
import gemma.android.listaderegalos.ui.NavigationActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationsActivity extends AppCompatActivity {
    private RecyclerView recyclerView = null;
    private ProgressBar progress_bar = null;
    /**
     * Replaced by an empty list on each load and then filled from the response; filterTab always
     * reads this full list, never the filtered copies.
     */
    public static ArrayList<Notification> listNotification = new ArrayList<>();
    private TabLayout notifications_tab = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        MyApplication.enableBackArrow(Objects.requireNonNull(getSupportActionBar()));
        progress_bar = findViewById(R.id.progress_bar);
        notifications_tab = findViewById(R.id.notifications_tab);
        loadNotifications();
        // The field's value is passed here and kept by the listener, so loadNotifications must
        // have assigned it first.
        changeTabs(recyclerView);
        ImageView save_icon = findViewById(R.id.save_icon);
        save_icon.setOnClickListener(v -> save());
    }

    public void loadNotifications() {
        if (findViewById(R.id.notifications_recycler_view) instanceof RecyclerView) {
            recyclerView = findViewById(R.id.notifications_recycler_view);
            LinearLayoutManager llm = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(llm);
            listNotification = new ArrayList<>();
            // An empty adapter stays in place until the response arrives.
            recyclerView.setAdapter(new NotificationsAdapter(listNotification));
            // Call to API to load data.
            Call<ArrayList<Notification>> call =
                    ApiAdapter.getApiService().getNotifications(NavigationActivity.get_current_user_id(), "notifications");
            call.enqueue(new Callback<ArrayList<Notification>>() {
                @Override
                public void onResponse(@NonNull Call<ArrayList<Notification>> call, @NonNull Response<ArrayList<Notification>> response) {
                    ArrayList<Notification> resource = response.body();
                    // An error answer has no body and adds nothing.
                    for (int i = 0; resource != null && i < resource.size(); i++) {
                        // Each entry is passed to Notification.addNewNotification together with
                        // listNotification.
                        Notification.addNewNotification(resource.get(i), listNotification);
                    }
                    progress_bar.setVisibility(View.GONE);
                    // The full-list adapter is at once replaced by the email filter, which matches
                    // tab 0.
                    recyclerView.setAdapter(new NotificationsAdapter(listNotification));
                    filterTab(recyclerView, 0);
                }

                @Override
                public void onFailure(@NonNull Call<ArrayList<Notification>> call, @NonNull Throwable t) {
                    // On failure the list stays empty, and hiding the progress bar is the only
                    // visible change.
                    progress_bar.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    public void changeTabs(final RecyclerView recyclerView) {
        notifications_tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                filterTab(recyclerView, position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    public void filterTab(final RecyclerView recyclerView, int position) {
        ArrayList<Notification> listNotificationFilter = new ArrayList<>();
        String type = "";
        // Tab 0 shows "email" entries and tab 1 shows "push" entries; any other position keeps
        // type empty and lists only entries whose type is an empty string. For example, with
        // entries of types email, push and email, tab 0 shows two rows and tab 1 shows one.
        if (position == 0) {
            type = "email";
        } else if (position == 1) {
            type = "push";
        }
        for (int i = 0; i < listNotification.size(); i++) {
            Notification notification = listNotification.get(i);
            if (notification.type.equals(type)) {
                listNotificationFilter.add(notification);
            }
        }
        recyclerView.setAdapter(new NotificationsAdapter(listNotificationFilter));
    }

    public void save() {
        HashMap<String, Object> params = new HashMap<>();
        RecyclerView group = findViewById(R.id.notifications_recycler_view);
        // getChildCount counts only the child views currently attached, not every item in the
        // adapter.
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = group.getChildAt(i);
            // Only direct children that are CheckBox views are read. Each checked one adds its
            // String tag, wrapped in double asterisks, as a key mapped to true, and unchecked ones
            // are left out of params.
            if (view instanceof CheckBox) {
                String tag = (String) ((CheckBox) view).getTag();
                if (((CheckBox) view).isChecked()) {
                    params.put("**" + tag + "**", true);
                }
            }
        }
        ProgressDialog progress = MyApplication.showLoading(this);
        Call<Boolean> call =
                ApiAdapter.getApiService().changeUser(NavigationActivity.get_current_user_id(), "update_notifications", params);
        call.enqueue(new Callback<Boolean>() {
            @Override
            public void onResponse(@NonNull Call<Boolean> call, @NonNull Response<Boolean> response) {
                // The response body is not checked, so any answer just closes the dialog.
                MyApplication.stopLoading(progress);
            }

            @Override
            public void onFailure(@NonNull Call<Boolean> call, @NonNull Throwable t) {
                MyApplication.stopLoading(progress);
                MyApplication.showFailed();
            }
        });
    }
}
