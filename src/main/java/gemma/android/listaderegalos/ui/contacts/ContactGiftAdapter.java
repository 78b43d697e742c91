/*
 * Shows the gifts of a contact's list as rows that expand, and lets the current user buy or return
 * them. onCreateViewHolder reads the stored user id into the user_id field. onBindViewHolder
 * compares that id with each gift's buyer to show a buy button, a return button for the buyer, or
 * a bought marker for others. It also rebuilds the hidden details panel with the gift's images and
 * links. Buying takes two dialogs, one to confirm and one to choose whether to show the buyer's
 * name, before gift_actions sends the action. Returning takes one confirmation. On a true answer,
 * gift_actions updates the matching Gift objects and the bound row in place, without rebinding.
 */
package gemma.android.listaderegalos.ui.contacts;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import gemma.android.listaderegalos.MyApplication;
import gemma.android.listaderegalos.R;
import gemma.android.listaderegalos.data.classes.Gift;
import gemma.android.listaderegalos.data.model.ApiAdapter;
import gemma.android.listaderegalos.ui.NavigationActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactGiftAdapter extends RecyclerView.Adapter<ContactGiftAdapter.ViewHolder> {

    /**
     * The same list object the activity fills. gift_actions changes its gifts in place.
     */
    private final ArrayList<Gift> listGifts;
    /**
     * Used to build the buy and return dialogs and the link TextViews, so AlertDialog needs it to
     * be an activity context.
     */
    Context context;
    /**
     * Stays 0 until the first row is created, then is reread from the default preferences for
     * every new holder. It is compared with gift.buyed_by as a decimal string.
     */
    int user_id = 0;

    public ContactGiftAdapter(Context context, ArrayList<Gift> listGifts) {
        this.listGifts = listGifts;
        this.context = context;
    }

    @Override
    public @NonNull ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(parent.getContext());
        user_id = sharedPref.getInt("user_id", 0);

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_contact_gift, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final Gift gift = listGifts.get(position);
        // A reused row drops the images and links of the gift bound before, shows the description
        // again and starts with its details closed.
        holder.gift_details.removeViews(2, holder.gift_details.getChildCount() - 2);
        holder.description.setVisibility(View.VISIBLE);
        holder.gift_details.setVisibility(View.GONE);

        holder.title.setText(gift.title);
        holder.title_details.setText(gift.title);
        // An empty description hides the description view.
        if (gift.description.equals("")) {
            holder.description.setVisibility(View.GONE);
        } else {
            holder.description.setText(gift.description);
        }

        // A priority other than these three sets no tint, so the view keeps whatever tint it
        // already had.
        switch (gift.priority) {
            case "high":
                holder.gift_title.setBackgroundTintList(ContextCompat.getColorStateList(MyApplication.getAppContext(), R.color.product_high));
                break;
            case "medium":
                holder.gift_title.setBackgroundTintList(ContextCompat.getColorStateList(MyApplication.getAppContext(), R.color.product_medium));
                break;
            case "low":
                holder.gift_title.setBackgroundTintList(ContextCompat.getColorStateList(MyApplication.getAppContext(), R.color.product_low));
                break;
        }

        // Checked after the priority switch, so the golden tint overrides the priority colour for
        // any bought gift.
        if (gift.buyed) {
            holder.gift_title.setBackgroundTintList(ContextCompat.getColorStateList(MyApplication.getAppContext(), R.color.product_golden));
            holder.buy_gift.setVisibility(View.GONE);
            // buyed_by is a String compared to the decimal user id, so user 42 matches "42". Only
            // the buyer sees the return option. Others see the bought marker, and the buyer's name
            // only when buyed_by_name_show is the string "true". Each branch hides what the other
            // shows, as a reused holder may still show it.
            if (gift.buyed_by.equals(Integer.toString(user_id))) {
                holder.return_gift.setVisibility(View.VISIBLE);
                holder.comprado.setVisibility(View.GONE);
                holder.buyed_by.setVisibility(View.GONE);
            } else {
                holder.return_gift.setVisibility(View.GONE);
                holder.comprado.setVisibility(View.VISIBLE);
                holder.buyed_by.setVisibility(View.GONE);
                if (gift.buyed_by_name_show.equals("true")) {
                    holder.buyed_by.setText("("+gift.buyed_by_name+")");
                    holder.buyed_by.setVisibility(View.VISIBLE);
                }
            }
        } else {
            holder.buy_gift.setVisibility(View.VISIBLE);
            holder.return_gift.setVisibility(View.GONE);
            holder.comprado.setVisibility(View.GONE);
            holder.buyed_by.setVisibility(View.GONE);
        }

        // GALLERY IMAGES
        ArrayList<Map<String,String>> images = gift.images;
        // One params object is shared by every image and link view added below.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = 40;
        params.topMargin = 40;
        params.gravity = Gravity.CENTER_HORIZONTAL;
        // Each image view is added after the two kept children, so the next bind's removeViews
        // clears it.
        for (int i = 0; i < images.size(); i++) {

            // CREATE A NEW IMAGE VIEW
            ImageView image_view = new ImageView(MyApplication.getAppContext());

            Map<String, String> image_map = images.get(i);
            // Each map's "url" entry is the image address. It passes through replaceUrlImage
            // before Picasso loads it.
            String image = image_map.get("url");

            // ADD IT TO ITS VIEW
            holder.gift_details.addView(image_view);

            // USE PICASSO TO GET THE IMAGE
            Picasso.with(MyApplication.getAppContext()).load(MyApplication.replaceUrlImage(image)).into(image_view);
            image_view.setLayoutParams(params);
            image_view.setScaleType(ImageView.ScaleType.FIT_XY);
            image_view.setAdjustViewBounds(true);
        }

        // GALLERY LINKS
        ArrayList<String> links = gift.links;
        // Each link gets its own TextView, appended after the images in the same panel.
        for (int i = 0; i < links.size(); i++) {

            // CREATE A NEW TEXT VIEW
            TextView text_view = new TextView(context);

            String link = links.get(i);

            // ADD IT TO ITS VIEW
            holder.gift_details.addView(text_view);

            text_view.setText(link);
            text_view.setLayoutParams(params);
            // Web addresses in the text become links the user can tap.
            Linkify.addLinks(text_view, Linkify.WEB_URLS);
        }

        // ACTIONS BUTTONS
        holder.gift_title.setOnClickListener(v -> {
            if(holder.gift_details.getVisibility() == View.VISIBLE ) {
                holder.gift_details.setVisibility(View.GONE);
            } else {
                holder.gift_details.setVisibility(View.VISIBLE);
            }
        });

        // The first dialog confirms the purchase. The second asks whether to show the buyer's
        // name: yes sends show_name "true", no sends "false". Declining the first dialog sends
        // nothing.
        holder.buy_gift.setOnClickListener(v -> new AlertDialog.Builder(context).setTitle(R.string.title_buyed).setMessage(R.string.are_you_sure_you_want_to_buy_this_gift).setPositiveButton(R.string.yeah, (dialog, whichButton) -> new AlertDialog.Builder(context).setTitle(R.string.title_buyed).setMessage(R.string.show_name).setPositiveButton(R.string.yeah, (dialog1, whichButton1) -> gift_actions ("buy", gift.id, holder, "true")).setNegativeButton(R.string.hell_no, (dialog12, whichButton12) -> gift_actions ("buy", gift.id, holder, "false")).show()).setNegativeButton(R.string.hell_no, null).show());

        // A return needs one confirmation and sends an empty show_name.
        holder.return_gift.setOnClickListener(v -> new AlertDialog.Builder(context).setTitle(R.string.gifts_return_title).setMessage(R.string.gift_return_message).setPositiveButton(R.string.yeah, (dialog, whichButton) -> gift_actions ("return", gift.id, holder, "")).setNegativeButton(R.string.hell_no, null).show());

    }

    @Override
    public int getItemCount() {
        return listGifts.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final View view_item;
        public TextView title;
        public TextView title_details;
        public TextView description;

        public RelativeLayout buy_gift;
        public RelativeLayout return_gift;
        public RelativeLayout comprado;
        public TextView buyed_by;
        
        public LinearLayout gift_details;
        public LinearLayout gift_title;

        public ViewHolder(View view) {
            super(view);
            view_item = view;
            title = view.findViewById(R.id.gift_title);
            title_details = view.findViewById(R.id.gift_title_details);
            description = view.findViewById(R.id.gift_description);

            gift_title  = view.findViewById(R.id.gift_title_line);
            gift_details  = view.findViewById(R.id.gift_details_line);

            buy_gift = view.findViewById(R.id.buy_gift_relative);
            return_gift = view.findViewById(R.id.return_gift_relative);
            comprado = view.findViewById(R.id.comprado);
            buyed_by = view.findViewById(R.id.buyed_by);

        }
    }

    /**
     * Sends action for gift_id on behalf of the current user. On a true answer it updates the gift
     * data and the given holder, which is the one bound when the dialog was opened.
     */
    public void gift_actions(final String action, String gift_id, final ViewHolder holder, String show_name) {

        ProgressDialog progress = MyApplication.showLoading(context);

        // params carries only the show_name entry, with key and value built as shown. images is
        // sent empty.
        HashMap params = new HashMap<>();
        HashMap images = new HashMap<>();
        params.put("**show_name**", "**"+show_name+"**");

        // The gift, the action and the acting user go as arguments, together with the two maps.
        // The answer is a Boolean.
        Call<Boolean> call = ApiAdapter.getApiService().actionGifts(
                gift_id,
                action,
                NavigationActivity.get_current_user_id(),
                params,
                images
        );

        call.enqueue(new Callback<Boolean>() {
            @Override
            public void onResponse(@NonNull Call<Boolean> call, @NonNull Response<Boolean> response) {

                // An action the server refuses or fails changes nothing and says so. Otherwise the
                // row and its Gift update. After a return the tint becomes light blue, not the
                // gift's priority colour.
                if (!Boolean.TRUE.equals(response.body())) {
                    MyApplication.stopLoading(progress);
                    MyApplication.showFailed();
                    return;
                }
                // Every gift with this id is updated. buyed becomes true for "buy" and false for
                // "return", and buyed_by is set to user_id in both cases, so a later bind of that
                // gift shows the new state.
                for (Gift gift : listGifts) {
                    if (gift.id.equals(gift_id)) {
                        gift.buyed = action.equals("buy");
                        gift.buyed_by = Integer.toString(user_id);
                    }
                }
                // Only buy_gift, return_gift and the tint change here. comprado and buyed_by stay
                // as they are until the row is bound again.
                switch (action) {
                    case "buy":
                        holder.buy_gift.setVisibility(View.GONE);
                        holder.return_gift.setVisibility(View.VISIBLE);
                        holder.gift_title.setBackgroundTintList(ContextCompat.getColorStateList(MyApplication.getAppContext(), R.color.product_golden));
                        break;
                    case "return":
                        holder.buy_gift.setVisibility(View.VISIBLE);
                        holder.return_gift.setVisibility(View.GONE);
                        holder.gift_title.setBackgroundTintList(ContextCompat.getColorStateList(MyApplication.getAppContext(), R.color.product_lightblue));
                        break;
                }

                // The loading dialog is closed here once the row has been updated.
                MyApplication.stopLoading(progress);

            }

            @Override
            public void onFailure(@NonNull Call<Boolean> call, @NonNull Throwable t) {
                // A network failure leaves the data and the row unchanged and shows the failure
                // message.
                MyApplication.stopLoading(progress);
                MyApplication.showFailed();
            }
        });

    }

}
