/*
 * Binds the gifts of one list into expandable rows. Each row has a title bar coloured by bought
 * state or priority, an optional description, and a collapsible details panel filled with images
 * loaded by Picasso and linkified URLs. Tapping the title toggles the panel; the options menu
 * offers show/hide, edit and delete. listGifts is static and each constructor call overwrites it,
 * so edit passes AddEditGiftActivity a position into the list of the most recently created
 * adapter. delete_gift asks the server first and removes the row only on a true response.
 */
package gemma.android.listaderegalos.ui.my_lists;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import gemma.android.listaderegalos.MyApplication;
import gemma.android.listaderegalos.R;
import gemma.android.listaderegalos.data.classes.Gift;
import gemma.android.listaderegalos.data.classes.Lista;
import gemma.android.listaderegalos.data.model.ApiAdapter;
import gemma.android.listaderegalos.ui.NavigationActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GiftsAdapter extends RecyclerView.Adapter<GiftsAdapter.ViewHolder> {

    /**
     * Static and overwritten by every new GiftsAdapter, so all instances read the latest items.
     */
    public static ArrayList<Gift> listGifts;
    private final Lista lista;
    /**
     * Taken from the parent in onCreateViewHolder; link views and delete_gift use it, so a view
     * holder must have been created first.
     */
    Context context;

    public GiftsAdapter(ArrayList<Gift> items, Lista lista) {
        listGifts = items;
        this.lista = lista;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_gifts, parent, false);
        this.context = parent.getContext();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // A reused row drops the images and links of the gift bound before, shows the description
        // again and starts with its details closed.
        holder.gift_details.removeViews(1, holder.gift_details.getChildCount() - 1);
        holder.description.setVisibility(View.VISIBLE);
        holder.gift_details.setVisibility(View.GONE);
        holder.number_item = listGifts.get(position);
        holder.title.setText(listGifts.get(position).title);

        // some gift configuration
        // if the list shows buyed gifts and this one is buyed
        if(lista.see_gifts_buyed.equals("1") && listGifts.get(position).buyed){
            holder.gift_title.setBackgroundColor(ContextCompat.getColor(MyApplication.getAppContext(), R.color.green));
        } else {
            // color in function of priority row
            switch (listGifts.get(position).priority) {
                case "high":
                    holder.gift_title.setBackgroundColor(
                            ContextCompat.getColor(MyApplication.getAppContext(), R.color.red));
                    break;
                case "low":
                    holder.gift_title.setBackgroundColor(
                            ContextCompat.getColor(MyApplication.getAppContext(), R.color.blue));
                    break;
                case "medium":
                    holder.gift_title.setBackgroundColor(
                            ContextCompat.getColor(MyApplication.getAppContext(), R.color.yellow));
                    break;
            }
        }
        // fill description text
        if(listGifts.get(position).description.equals("")){
            // The description is hidden only for this bind; the next bind of the row makes it
            // visible again.
            holder.description.setVisibility(View.GONE);
        }else {
            holder.description.setText(listGifts.get(position).description);
        }

        ArrayList<Map<String, String>> images = listGifts.get(position).images;
        // One params object is shared by every image and link added in this bind: full width,
        // centred, with 40 px margins above and below.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.bottomMargin = 40;
        params.topMargin = 40;
        params.gravity = Gravity.CENTER_HORIZONTAL;
        for (int i = 0; i < images.size(); i++) {
            ImageView image_view = new ImageView(MyApplication.getAppContext());
            Map<String, String> image_map = images.get(i);
            String image = image_map.get("url");
            holder.gift_details.addView(image_view);
            Picasso.with(MyApplication.getAppContext()).load(MyApplication.replaceUrlImage(image)).into(image_view); // to load server image
            image_view.setLayoutParams(params);
            image_view.setScaleType(ImageView.ScaleType.FIT_XY);
            image_view.setAdjustViewBounds(true);
        }

        // add links
        ArrayList<String> links = listGifts.get(position).links;
        // Each link becomes its own TextView, with web URLs made tappable by Linkify.
        for (int i = 0; i < links.size(); i++) {
            TextView text_view = new TextView(context);
            String link = links.get(i);
            holder.gift_details.addView(text_view);
            text_view.setText(link);
            text_view.setLayoutParams(params);
            Linkify.addLinks(text_view, Linkify.WEB_URLS);
        }

        // Elegir entre Ver más o Ver menos
        holder.gift_title.setOnClickListener(v -> {
            PopupMenu popup = new PopupMenu(MyApplication.getAppContext(), holder.my_gift_options);
            popup.inflate(R.menu.gift_options_menu);
            if(holder.gift_details.getVisibility() == View.VISIBLE) {
                see_hide_details("hide_details", popup, holder.gift_details);
            }
            else {
                see_hide_details("see_details", popup, holder.gift_details);
            }
        });
        // Elegir entre Ver más o Ver menos
        holder.my_gift_options.setOnClickListener(view -> {
            PopupMenu popup = new PopupMenu(MyApplication.getAppContext(), holder.my_gift_options);
            popup.inflate(R.menu.gift_options_menu);
            if(holder.gift_details.getVisibility() == View.VISIBLE) {
                popup.getMenu().findItem(R.id.details_hide).setVisible(true);
                popup.getMenu().findItem(R.id.details_show).setVisible(false);
            }
            else {
                popup.getMenu().findItem(R.id.details_hide).setVisible(false);
                popup.getMenu().findItem(R.id.details_show).setVisible(true);
            }
            popup.setOnMenuItemClickListener(item -> {
                switch (item.getItemId()) {
                    case R.id.details_show:
                        see_hide_details("see_details", popup, holder.gift_details);
                        break;
                    case R.id.details_hide:
                        see_hide_details("hide_details", popup, holder.gift_details);
                        break;
                    case R.id.delete_gift:
                        // position is captured at bind time; delete_gift's range notification
                        // rebinds later rows so their captured positions shift down.
                        delete_gift(position);
                        break;
                    case R.id.edit_gift:
                        Intent intent = new Intent(MyApplication.getAppContext(), AddEditGiftActivity.class);
                        // The edit screen gets the row's position in listGifts, not the gift's id.
                        intent.putExtra("gift_id", position);
                        intent.putExtra("list_id", lista.id);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MyApplication.getAppContext().startActivity(intent);
                        break;
                }
                return false;
            });
            popup.show();
        });
    }

    @Override
    public int getItemCount() {
        return listGifts.size();
    }

    /**
     * Caches the row's views once per inflated row; number_item is set on each bind to the gift
     * shown.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View view_item;
        public TextView title;
        public TextView description; // shows little description of our number item
        public TextView my_gift_options;
        public Gift number_item;
        public LinearLayout gift_details;
        public LinearLayout gift_title;

        public ViewHolder(View view) {
            super(view);
            view_item = view;

            // Assign instance variable
            title = view.findViewById(R.id.title);
            description = view.findViewById(R.id.gift_description);
            my_gift_options = view.findViewById(R.id.my_gifts_ellipse);
            gift_details = view.findViewById(R.id.gift_details);
            gift_title = view.findViewById(R.id.title_wrapper);

        }

    }

    /**
     * Shows or hides the details panel and flips the menu's show/hide items to match; an
     * unrecognised action does nothing.
     */
    public void see_hide_details(String action, PopupMenu popup, LinearLayout gift_wrapper ){
        switch (action) {
            case "see_details":
                gift_wrapper.setVisibility(View.VISIBLE);
                popup.getMenu().findItem(R.id.details_hide).setVisible(true);
                popup.getMenu().findItem(R.id.details_show).setVisible(false);
                break;
            case "hide_details":
                gift_wrapper.setVisibility(View.GONE);
                popup.getMenu().findItem(R.id.details_hide).setVisible(false);
                popup.getMenu().findItem(R.id.details_show).setVisible(true);
                break;
        }
    }

    /**
     * Delete gift function
     * @param position position in list
     */
    public void delete_gift(int position){
        ProgressDialog progress = MyApplication.showLoading(context);
        // The delete call sends empty params and images maps; only the gift id and the "delete"
        // action identify what to remove.
        HashMap params = new HashMap();
        HashMap images = new HashMap();
        String gift_id = listGifts.get(position).id;
        Call<Boolean> call = ApiAdapter.getApiService().actionGifts(gift_id, "delete", NavigationActivity.get_current_user_id(), params, images);
        call.enqueue(new Callback<Boolean>() {
            @Override
            public void onResponse(@NonNull Call<Boolean> call, @NonNull Response<Boolean> response) {
                MyApplication.stopLoading(progress);
                // A null or false body keeps the row and shows the failure message.
                if (!Boolean.TRUE.equals(response.body())) {
                    MyApplication.showFailed();
                    return;
                }
                // The row is removed locally only after the server confirms; the range change
                // rebinds the rows after it, e.g. deleting position 1 shifts the old positions 2
                // and 3 to 1 and 2.
                listGifts.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, listGifts.size());
            }
            @Override
            public void onFailure(@NonNull Call<Boolean> call, @NonNull Throwable t) {
                MyApplication.stopLoading(progress);
                MyApplication.showFailed();
            }
        });
    }
}
