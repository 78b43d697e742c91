/*
 * Inflates the settings layout through its generated binding and gives each of the four rows a
 * click listener that starts its own activity through open; no extras are passed, and the binding
 * is not kept beyond onCreateView.
 */
package gemma.android.listaderegalos.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import gemma.android.listaderegalos.databinding.FragmentSettingsBinding;

/**
 * The nav_settings screen: its rows open the profile, language, mode and notifications screens.
 */
public class SettingsFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentSettingsBinding binding = FragmentSettingsBinding.inflate(inflater, container, false);
        binding.profileLayout.setOnClickListener(v -> open(ProfileActivity.class));
        binding.languageLayout.setOnClickListener(v -> open(LanguageActivity.class));
        binding.modeLayout.setOnClickListener(v -> open(ModeActivity.class));
        binding.notificationsLayout.setOnClickListener(v -> open(NotificationsActivity.class));
        return binding.getRoot();
    }

    private void open(Class<?> activity) {
        // The host activity is the intent's context, so each screen opens on top of it in the same
        // task.
        startActivity(new Intent(getActivity(), activity));
    }
}
