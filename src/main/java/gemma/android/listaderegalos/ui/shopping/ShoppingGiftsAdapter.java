/*
 * A RecyclerView adapter that shows shopping gifts as rows with title, price, year and a
 * bought-state icon, and lets the user act on each row. onCreateViewHolder stores the parent's
 * context, which onBindViewHolder then uses to build the price and year labels. Tapping a row
 * opens AddEditShoppingActivity, while the icon and delete buttons go through gift_action.
 * gift_action sends the request through ApiAdapter and, on a true reply, edits the static listGift
 * and the row's views.
 */
package gemma.android.listaderegalos.ui.shopping;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import gemma.android.listaderegalos.MyApplication;
import gemma.android.listaderegalos.R;
import gemma.android.listaderegalos.data.classes.Shopping;
import gemma.android.listaderegalos.data.model.ApiAdapter;
import gemma.android.listaderegalos.ui.NavigationActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShoppingGiftsAdapter extends RecyclerView.Adapter<ShoppingGiftsAdapter.ViewHolder> {
    /**
     * The field is static, so each new adapter replaces the list seen by every instance, and
     * gift_action's callbacks edit this same list.
     */
    public static ArrayList<Shopping> listGift;
    public Context mcontext;

    public ShoppingGiftsAdapter(ArrayList<Shopping> listGift) {
        ShoppingGiftsAdapter.listGift = listGift;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // onBindViewHolder reads strings through this context, so binding relies on RecyclerView
        // creating a holder before it binds one.
        mcontext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(2131558477, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Shopping gift =  listGift.get(position);
        // For a price of 20 this gives the label text followed by ": 20€".
        String price = mcontext.getString(2131886253) + ": " + gift.price + "€";
        String year = mcontext.getString(2131886300) + ": " + gift.year;
        holder.title.setText(gift.title);
        holder.price.setText(price);
        holder.year.setText(year);
        // A bought gift's icon gets the tint gift_action gives it, one not bought the other.
        holder.buyed.setImageTintList(ContextCompat.getColorStateList(MyApplication.getAppContext(), 
            gift.buyed ? 2131099703 : 2131099700));

        holder.view_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyApplication.getAppContext(), AddEditShoppingActivity.class);
                // The extra holds the row index in listGift, not gift.id.
                intent.putExtra("shopping_id", position);
                // Starting an activity from the application context rather than an activity
                // requires FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApplication.getAppContext().startActivity(intent);
            }
        });

        holder.buyed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty action string means toggle, so gift_action picks mark_buyed or
                // mark_unbuyed from the current flag.
                gift_action(gift.id, gift.buyed, holder, "", position);
            }
        });

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gift_action(gift.id, gift.buyed, holder, "delete", position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listGift.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View view_item;
        public TextView title;
        public TextView price;
        public TextView year;
        public ImageView buyed;
        public ImageView delete;

        public ViewHolder(View itemView) {
            super(itemView);
            view_item = itemView;
            title = itemView.findViewById(R.id.title);
            price = itemView.findViewById(R.id.price);
            year = itemView.findViewById(R.id.year);
            buyed = itemView.findViewById(R.id.buyed);
            delete = itemView.findViewById(R.id.delete);
        }
    }

    /**
     * delete wins over the toggle; otherwise the action is the opposite of _buyed. For example,
     * _buyed true with an empty _action sends "mark_unbuyed". The request carries the gift id, the
     * action, the current user id and an empty map.
     */
    public void gift_action(String _id, Boolean _buyed, final ViewHolder holder, String _action, int position) {
        String action = "mark_buyed";
        if (_buyed) {
            action = "mark_unbuyed";
        }
        if (_action.equals("delete")) {
            action = "delete";
        }
        // The anonymous callback needs an effectively final copy of the chosen action.
        final String finalAction = action;

        Map<String, String> data = new HashMap<>();
        Call<Boolean> call = ApiAdapter.getApiService().actionShoppings(_id, action, NavigationActivity.get_current_user_id(), data);
        call.enqueue(new Callback<Boolean>() {
            @Override
            public void onResponse(@NonNull Call<Boolean> call, @NonNull Response<Boolean> response) {
                // The update runs only when the server answers true.
                if (!Boolean.TRUE.equals(response.body())) {
                    MyApplication.showFailed();
                } else if (finalAction.equals("delete")) {
                    // notifyItemRemoved animates the removal, and notifyItemRangeChanged rebinds
                    // the later rows so their listeners capture their new, shifted positions.
                    listGift.remove(position);
                    notifyItemRemoved(position);
                    notifyItemRangeChanged(position, listGift.size());
                } else {
                    // The stored flag is flipped and the icon retinted in place, without a rebind,
                    // using the same colour mapping as onBindViewHolder.
                    listGift.get(position).buyed = !_buyed;
                    if (_buyed) {
                        holder.buyed.setImageTintList(ContextCompat.getColorStateList(MyApplication.getAppContext(), 
                            2131099700));
                    } else {
                        holder.buyed.setImageTintList(ContextCompat.getColorStateList(MyApplication.getAppContext(), 
                            2131099703));
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<Boolean> call, @NonNull Throwable t) {
                // A network failure shows the same message as a false reply, and the list is left
                // unchanged.
                MyApplication.showFailed();
            }
        });
    }
}
