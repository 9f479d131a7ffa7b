/*
 * Hosts one settings fragment chosen by the integer Frag_Type extra: 101 and 102 both load
 * ChangePasswordFragment, 103 loads ProfileFragment, and any other value leaves the container
 * empty. The same code becomes the fragment's argument and picks the title text and fragment tag.
 * It also decides whether the menu's notification item shows, and is handed to
 * DialogChangePassFragment when that item is tapped. An image-picker result with request code 100
 * is compressed, and its file URI is saved to preferences before the screen closes.
 */
package com.zenvoZo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.zenvoZo.R;
import com.zenvoZo.fragment.ChangePasswordFragment;
import com.zenvoZo.fragment.DialogChangePassFragment;
import com.zenvoZo.fragment.ProfileFragment;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.Utitlity;
import com.nguyenhoanglam.imagepicker.model.Image;

import java.io.File;
import java.util.ArrayList;

public class ProfileSettingActivity extends AppCompatActivity {
    public Context context;
    public PrefManager prefManager;
    private MenuItem itemToHide;
    private TextView txtTitle;
    /**
     * Set in onCreate and read again by the menu callbacks, which the framework runs afterwards; a
     * value of 0 keeps the notification item visible.
     */
    private int fragmentType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_setting);

        // Must run before replaceFragment, because setTitleBar writes to txtTitle, which bindView
        // looks up.
        bindView();
        fragmentType = getIntent().getIntExtra("Frag_Type", 0);
        // 101: change password, 102: change TPin, 103: profile
        switch (fragmentType) {
            case 101:
                replaceFragment(new ChangePasswordFragment(), fragmentType);
                break;
            case 102:
                replaceFragment(new ChangePasswordFragment(), fragmentType);
                break;
            case 103:
                replaceFragment(new ProfileFragment(), fragmentType);
                break;
        }

    }

    private void bindView() {
        context = this;
        prefManager = new PrefManager(this);

        // Assumes the theme supplies an action bar. The Up arrow enabled here arrives as
        // android.R.id.home in onOptionsItemSelected.
        ActionBar actionband = getSupportActionBar();
        actionband.setHomeButtonEnabled(true);
        actionband.setDisplayHomeAsUpEnabled(true);

        txtTitle = (TextView) findViewById(R.id.txtRechageTitle);
    }

    /**
     * Maps the type to a tag and a title; for example, 102 gives tag changePin and title Change
     * TPin. An unknown type keeps an empty tag and leaves the title unchanged. replace swaps out
     * whatever fragment already sits in the container.
     */
    private void replaceFragment(Fragment fragment, int fragType) {
        String tag = "";
        if (fragType == 101) {
            tag = "changePass";
            setTitleBar("Change Password");
        } else if (fragType == 102) {
            tag = "changePin";
            setTitleBar("Change TPin");
        } else if (fragType == 103) {
            tag = "profile";
            setTitleBar("My Profile");
        }

        Bundle bundle = new Bundle();
        bundle.putInt("Frag_Type", fragType);
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_profile_setting, fragment, tag)
                .commit();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.main_profile_setting, menu);

        itemToHide = menu.findItem(R.id.action_showNotification);

        // Hidden only for the profile screen; both password screens keep the item.
        if (fragmentType == 103)
            itemToHide.setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // Up behaves exactly like the back button.
            super.onBackPressed();
            return true;
        } else if (id == R.id.action_showNotification) {
            // The dialog receives the same Frag_Type value that the hosted fragment got.
            DialogChangePassFragment dia = new DialogChangePassFragment();
            Bundle b = new Bundle();
            b.putInt("Frag_Type", fragmentType);
            dia.setArguments(b);
            dia.show(getSupportFragmentManager(), "showDialog");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setTitleBar(String titleBar) {
        txtTitle.setText(titleBar);
        // The visible title comes from txtTitle, and the built-in title is set to a single space
        // instead of the activity label.
        setTitle(" ");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 100) {
                // Request code 100 carries the picked images under ImagePickerImages. Only the
                // first is used, so with three picks only images.get(0) is compressed. Its
                // file-scheme URI string is stored under the key PofileImage as spelled, and then
                // finish closes the screen. An empty list shows a toast and keeps the screen open.
                ArrayList<Image> images = data
                        .getParcelableArrayListExtra("ImagePickerImages");
                if (images.size() >= 1) {
                    String profileImage;
                    File file = Utitlity.compressImage(images.get(0).getPath(), this);
                    Uri uri = Uri.fromFile(file);
                    profileImage = uri.toString();
                    prefManager.putString("PofileImage", profileImage);
                    finish();
                } else {
                    Toast.makeText(this, "Please select image", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both orientations just break, so only the superclass handling applies. This callback
        // runs only for configuration changes the activity declares it handles itself.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                break;
        }
    }
}
