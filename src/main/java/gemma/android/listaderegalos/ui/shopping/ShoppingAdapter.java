/*
 * Lists people in the shopping section, one row each with picture, name, gifts bought out of
 * total, a progress bar and the amount spent. The person list is held in a static field, so
 * building a new adapter replaces the list for every instance. Tapping a row opens
 * ShoppingGiftsActivity with that row's position as the "person" extra.
 */
package gemma.android.listaderegalos.ui.shopping;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import gemma.android.listaderegalos.CircleTransform;
import gemma.android.listaderegalos.MyApplication;
import gemma.android.listaderegalos.R;
import gemma.android.listaderegalos.data.classes.Person;

import java.util.ArrayList;

public class ShoppingAdapter extends RecyclerView.Adapter<ShoppingAdapter.ViewHolder> {

    public static ArrayList<Person> listPerson;
    public Context mcontext;

    public ShoppingAdapter(ArrayList<Person> listCompras) {
        ShoppingAdapter.listPerson = listCompras;
    }

    @Override
    public @NonNull
    ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mcontext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shopping_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        Person person = listPerson.get(position);

        // Escondo el botón edit con dialog
        if (!person.id.equals("0")) {
            holder.change_person.setVisibility(View.GONE);
        } else {
            holder.change_person.setVisibility(View.VISIBLE);
        }

        holder.name.setText(person.name);

        String image = person.image;
        Picasso.with(MyApplication.getAppContext()).load(MyApplication.replaceUrlImage(image)).transform(new CircleTransform()).into(holder.profile_picture);

        String total_gifts = person.gifts;
        String gifts_buyed = person.gifts_buyed;
        String gifts = gifts_buyed + '/' + total_gifts;
        holder.progress_gifts.setVisibility(View.VISIBLE);

        // The progress is an integer percentage: 3 bought of 4 gives 300 / 4 = 75. A total of 0
        // sets 0 instead of dividing by zero, and non-numeric counts make parseInt throw.
        if (Integer.parseInt(total_gifts) > 0) {
            int total_progress = (Integer.parseInt(gifts_buyed) * 100) / Integer.parseInt(total_gifts);
            holder.progress_gifts.setProgress(total_progress);
        } else {
            holder.progress_gifts.setProgress(0);
        }

        holder.see_gifts_buyed.setText(gifts);

        // The amount is shown as received, followed by a euro sign, with no number formatting.
        String spent_string = person.total + " €";
        holder.total_spent.setText(spent_string);

        holder.view_item.setOnClickListener(v -> {
            Intent intent = new Intent(MyApplication.getAppContext(), ShoppingGiftsActivity.class);
            // The position is the one captured at bind time, an index into listPerson.
            // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the application
            // context.
            intent.putExtra("person", position);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApplication.getAppContext().startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return listPerson.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View view_item;
        public TextView name, see_gifts_buyed, total_spent;
        public ImageView change_person;
        public ProgressBar progress_gifts;
        public ImageView profile_picture;

        public ViewHolder(View view) {
            super(view);
            view_item = view;
            name = view.findViewById(R.id.name);
            see_gifts_buyed = view.findViewById(R.id.see_gifts_buyed);
            total_spent = view.findViewById(R.id.total_spent);
            change_person = view.findViewById(R.id.change_person);
            progress_gifts = view.findViewById(R.id.progress_gifts);
            profile_picture = view.findViewById(R.id.profile_picture);
        }
    }
}
