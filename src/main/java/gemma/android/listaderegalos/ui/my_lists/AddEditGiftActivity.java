/*
 * Edits an existing gift of a list, or creates a new one, and sends the whole form to the API's
 * edit action. The start intent carries a position into GiftsAdapter.listGifts, negative for a new
 * gift, and a list id; for an existing gift the form, its links and its server images are filled
 * in. Images from the camera or gallery are shown at once and kept as Base64 PNG strings in
 * new_images. Removing a server image records its id in delete_images, and both lists travel with
 * the save request. On a true reply the gifts screen of the same list opens.
 */
package gemma.android.listaderegalos.ui.my_lists;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.google.android.flexbox.FlexboxLayout;
import com.squareup.picasso.Picasso;

import gemma.android.listaderegalos.MyApplication;
import gemma.android.listaderegalos.R;
import gemma.android.listaderegalos.data.classes.Gift;
import gemma.android.listaderegalos.data.classes.Lista;
import gemma.android.listaderegalos.data.model.ApiAdapter;
import gemma.android.listaderegalos.ui.NavigationActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddEditGiftActivity extends AppCompatActivity {

    /**
     * Stays null for a new gift; gift_id then keeps "0", which is what save_gift_check sends.
     */
    Gift gift = null;
    String gift_id = "0", list_id = "0";
    Lista list = null;
    /**
     * Base64 PNG strings, each wrapped in ** markers, for images added on this screen and not yet
     * on the server.
     */
    ArrayList<String> new_images = new ArrayList<>();
    /**
     * Ids, taken from the id entry of gift.images, of server images the user removed.
     */
    ArrayList<String> delete_images = new ArrayList<>();
    /**
     * Set just before the camera starts and read back in onActivityResult for request code 1, so
     * the capture result depends on this field.
     */
    Uri photoURI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_gift);

        Toolbar toolbar = findViewById(R.id.drawer_layout);
        setSupportActionBar(toolbar);

        MyApplication.enableBackArrow(Objects.requireNonNull(getSupportActionBar()));

        int user_id = NavigationActivity.get_current_user_id();

        Bundle b = getIntent().getExtras();
        assert b != null;
        // A position in GiftsAdapter.listGifts, not a gift id; a negative value means a new gift.
        int gift_position = b.getInt("gift_id");
        list_id = b.getString("list_id");

        // Looked up before fillGift runs, because fillGift and save_gift_check both read
        // list.see_gifts_buyed.
        list = MyListsFragment.getList(list_id);

        if(gift_position >= 0) {
            gift = GiftsAdapter.listGifts.get(gift_position);
            gift_id = gift.id;
            fillGift();
        }

        assert list != null;
        // The bought label stays visible only when the list's see_gifts_buyed is exactly "1".
        if(!list.see_gifts_buyed.equals("1")) {
            findViewById(R.id.gift_buyed_label).setVisibility(View.GONE);
        }

        ImageView save_icon = findViewById(R.id.image_gift_save);
        // gift_id is captured now and is either "0" or the loaded gift's id.
        save_icon.setOnClickListener(v -> save_gift_check(gift_id, user_id));

        TextView add_link = findViewById(R.id.add_link_edit);
        add_link.setOnClickListener(v -> addLink(""));

        Button add_image = findViewById(R.id.add_image_edit);
        add_image.setOnClickListener(v -> addImage());
    }

    public void fillGift() {
        // Title
        setTitle(gift.title);
        EditText name = findViewById(R.id.gift_name);
        name.setText(gift.title);

        // Comments
        EditText comments = findViewById(R.id.gift_comments);
        comments.setText(gift.description);

        // Priority
        String priority = gift.priority;
        RadioButton buttonHigh, buttonMedium, buttonLow;
        // A priority other than high, medium or low leaves no radio button checked, so saving then
        // sends an empty priority.
        switch(priority) {
            case "high":
                buttonHigh = findViewById(R.id.radio_high);
                buttonHigh.setChecked(true);
                break;
            case "medium":
                buttonMedium = findViewById(R.id.radio_medium);
                buttonMedium.setChecked(true);
                break;
            case "low":
                buttonLow = findViewById(R.id.radio_low);
                buttonLow.setChecked(true);
                break;
        }

        // Buyed
        boolean buyed = gift.buyed;
        if(list.see_gifts_buyed.equals("1")) {
            if(buyed) {
                CheckBox buttonBuyed;
                buttonBuyed = findViewById(R.id.check_buyed);
                buttonBuyed.setChecked(true);
            }
        }

        // Link
        for(int i=0; i < gift.links.size(); i++) {
            // The first link fills the fixed field in the layout; each further link gets its own
            // added field, in the same order as gift.links.
            if(i == 0) {
                EditText example_link = findViewById(R.id.example_link);
                example_link.setText(gift.links.get(i));
            } else {
                addLink(gift.links.get(i));
            }
        }

        // Images
        for(int i=0; i < gift.images.size(); i++) {
            Map<String, String> image_map = gift.images.get(i);
            String image = image_map.get("url");
            // A null bitmap marks a server image: it is loaded from its url and is not queued in
            // new_images.
            createWrapImage(null, image);
        }
    }

    public void save_gift_check(String gift_id, int user_id) {
        boolean all_required = true;

        EditText name = findViewById(R.id.gift_name);
        String name_text = name.getText().toString();
        if(TextUtils.isEmpty(name_text)) {
            name.requestFocus();
            all_required = false;
        }

        EditText comments = findViewById(R.id.gift_comments);

        // Priority
        RadioGroup radioButtonGroup = findViewById(R.id.group_radio_buttons);
        int radioButtonID = radioButtonGroup.getCheckedRadioButtonId();
        String priority = "";
        // -1 means no button is checked; otherwise the priority sent is the button's tag, not its
        // label.
        if(radioButtonID != -1) {
            RadioButton checkedRadioButton = findViewById(radioButtonID);
            priority = (String)checkedRadioButton.getTag();
        }

        // Buyed
        CheckBox buyed_button = findViewById(R.id.check_buyed);
        boolean buyed = buyed_button.isChecked();
        String buyed_str = "";
        // buyed_str is "buyed" only when the list shows bought gifts and the box is checked; in
        // every other case it stays empty.
        if(list.see_gifts_buyed.equals("1")) {
            if(buyed) {
                buyed_str = "buyed";
            }
        }

        // Links
        ArrayList<String> links = new ArrayList<>();
        EditText link = findViewById(R.id.example_link);
        if(!link.getText().toString().equals("")) {
            // Each non-empty link is wrapped in single quotes and the list is sent through its
            // toString, so links a.com and b.com become ['a.com', 'b.com'] inside the ** markers.
            links.add("'" + link.getText().toString() + "'");
        }

        LinearLayout group = findViewById(R.id.links_wrap);
        int count = group.getChildCount();
        // Only EditText children of links_wrap are read, and blank ones are skipped.
        for (int i = 0; i < count; i++) {
            View view = group.getChildAt(i);

            if (view instanceof EditText) {
                String text_link = ((EditText) view).getText().toString();
                if(!text_link.equals("")) {
                    links.add("'" + text_link + "'");
                }
            }
        }

        // Params
        Map<String, String> params = new HashMap<>();
        params.put("**gift_id**", "**" + gift_id + "**");
        params.put("**list_id**", "**" + list_id + "**");
        params.put("**gift_name**", "**" + name_text + "**");
        params.put("**gift_note**", "**" + comments.getText().toString() + "**");
        params.put("**gift_priority**", "**" + priority + "**");
        params.put("**gift_buyed**", "**" + buyed_str + "**");
        params.put("**gift_link**", "**" + links + "**");
        params.put("**user_id**", "**" + user_id + "**");
        // delete_images is sent the same way through toString, so ids 12 and 15 become [12, 15].
        params.put("**delete_images**", "**" + delete_images + "**");

        // Images
        Map<String, ArrayList<String>> images = new HashMap<>();
        // New images go in a map of their own, passed to actionGifts separately from the text
        // fields.
        images.put("**images**", new_images);

        // Only an empty name blocks saving; the maps are built either way but are not sent.
        if(all_required) {
            save_gift(gift_id, params, images);
        }
    }

    public void save_gift(String gift_id, Map params, Map images) {
        ProgressDialog progress = MyApplication.showLoading(this);
        Call<Boolean> call = ApiAdapter.getApiService().actionGifts(gift_id, "edit", NavigationActivity.get_current_user_id(), params, images);
        call.enqueue(new Callback<Boolean>() {
            @Override
            public void onResponse(@NonNull Call<Boolean> call, @NonNull Response<Boolean> response) {
                MyApplication.stopLoading(progress);
                // Anything but a body of true, including a missing body, counts as a failed save.
                if (!Boolean.TRUE.equals(response.body())) {
                    MyApplication.showFailed();
                    return;
                }
                Intent intent2 = new Intent(MyApplication.getAppContext(), GiftsActivity.class);
                intent2.putExtra("list_id", list_id);
                // The activity is started from the application context, and outside an activity
                // Android needs FLAG_ACTIVITY_NEW_TASK to do that.
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApplication.getAppContext().startActivity(intent2);
            }
            @Override
            public void onFailure(@NonNull Call<Boolean> call, @NonNull Throwable t) {
                MyApplication.stopLoading(progress);
                MyApplication.showFailed();
            }
        });
    }

    public void addLink(String text) {
        LinearLayout linear = findViewById(R.id.links_wrap);
        // LinearLayout.LayoutParams takes raw pixels, so the height of 130 is in pixels;
        // setTextSize(15) uses sp.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 130);
        EditText text_view = new EditText(this);
        linear.addView(text_view);
        text_view.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
        text_view.setLayoutParams(params);
        text_view.setTextSize(15);
        text_view.setText(text);
    }

    public void addImage() {
        final Resources get_resources = getResources();
        final CharSequence[] options = {get_resources.getString(R.string.take_photo), get_resources.getString(R.string.choose_gallery), get_resources.getString(R.string.choose_cancel) };
        AlertDialog.Builder builder = new AlertDialog.Builder(AddEditGiftActivity.this);
        builder.setTitle(R.string.add_image);
        final Context context = this;
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Choices are matched by comparing the tapped label with the string resources, so
                // the three strings must stay distinct.
                if (options[item].equals(get_resources.getString(R.string.take_photo))) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera is started only when some app can handle the capture intent.
                    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                        // Create the File where the photo should go
                        File photoFile = null;
                        try {
                            photoFile = createImageFile();
                        } catch (IOException ex) {
                            Log.d("error", String.valueOf(ex));
                        }
                        // Continue only if the File was successfully created
                        if (photoFile != null) {
                            // This authority must match the FileProvider declared for the app, or
                            // getUriForFile throws.
                            photoURI = FileProvider.getUriForFile(context, "gemma.android.listaderegalos.fileprovider", photoFile);
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                            // Request code 1 means the camera and 2 means the gallery;
                            // onActivityResult branches on these two values.
                            startActivityForResult(takePictureIntent, 1);
                        }
                    }
                } else if (options[item].equals(get_resources.getString(R.string.choose_gallery))) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 2);
                } else if (options[item].equals(get_resources.getString(R.string.choose_cancel))) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    // crea el fichero y la ruta para guardar la imagen tomada
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // createTempFile appends a unique part after this prefix, so two photos taken in the same
        // second still get separate files in the app's external pictures directory.
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        return image;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultdata) {
        super.onActivityResult(requestCode, resultCode, resultdata);
        // Cancelled or failed pickers are ignored, and no image is added.
        if (resultCode == RESULT_OK) {
            // take a photo
            if (requestCode == 1) {
                try {
                    // The full-size photo is read back from photoURI, the file handed to the
                    // camera, and not from the result intent.
                    Bitmap imageBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), photoURI);
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    assert imageBitmap != null;
                    // Both branches re-encode the image as PNG, which is lossless, so the quality
                    // of 100 has no effect. Base64.DEFAULT inserts line breaks into the encoded
                    // text.
                    imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                    byte[] byteArray = byteArrayOutputStream.toByteArray();
                    String base64 = Base64.encodeToString(byteArray, Base64.DEFAULT);

                    createWrapImage(imageBitmap, base64);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // pick from gallery
            } else if (requestCode == 2) {
                // For the gallery, the chosen image's URI arrives in the result intent.
                Uri selectedImage = resultdata.getData();
                try {
                    assert selectedImage != null;
                    final InputStream imageStream = getContentResolver().openInputStream(selectedImage);
                    final Bitmap imageBitmap = BitmapFactory.decodeStream(imageStream);
                    imageStream.close();
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                    byte[] byteArray = byteArrayOutputStream.toByteArray();
                    String base64 = Base64.encodeToString(byteArray, Base64.DEFAULT);

                    createWrapImage(imageBitmap, base64);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void createWrapImage(Bitmap bitmap, String image) {
        final LayoutInflater inflater = LayoutInflater.from(getBaseContext());
        // Each image gets its own inflated template, appended to the flexbox wrap in the order the
        // images arrive.
        final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.template_gift_image, null, false);
        FlexboxLayout lay = findViewById(R.id.wrap_images_linear);
        lay.addView(layout);

        ImageView image_view = layout.findViewById(R.id.gift_image);
        TextView text_view = layout.findViewById(R.id.gift_image_remove);
        // The remove link captures this image's bitmap, string and view, so deleteImage can tell a
        // server image from a new one.
        text_view.setOnClickListener(v -> deleteImage(bitmap, image, layout));

        if(bitmap == null) {
            Picasso.with(MyApplication.getAppContext()).load(MyApplication.replaceUrlImage(image)).into(image_view);
        } else {
            image_view.setImageBitmap(bitmap);
            // Only new images are queued, wrapped in the same ** markers that deleteImage uses to
            // find them again.
            new_images.add("**"+image+"**");
        }
    }

    public void deleteImage(Bitmap bitmap, String image, LinearLayout lay) {
        // Server images are matched by url against gift.images, and the id of every matching entry
        // is queued for deletion.
        if(bitmap == null) {
            for(int i=0; i < gift.images.size(); i++) {
                Map<String, String> image_map = gift.images.get(i);
                String image_url = image_map.get("url");
                assert image_url != null;
                if(image_url.equals(image)) {
                    String image_id = image_map.get("id");
                    delete_images.add(image_id);
                }
            }
        } else {
            // A new image is just dropped from the upload list by its wrapped string; List.remove
            // drops the first equal entry.
            new_images.remove("**"+image+"**");
        }
        // The view is hidden rather than removed, so it keeps its slot but is no longer shown.
        lay.setVisibility(View.GONE);
    }

    @Override
    public boolean onSupportNavigateUp(){
        finish();
        return true;
    }
}
