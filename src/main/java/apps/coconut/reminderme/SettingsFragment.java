/*
 * Settings screen that shows three on/off preferences (popup, sound, wake-up) in switches and
 * offers rows to rate the app, send feedback, browse more apps and remove ads. onCreate opens the
 * private "SETTING" preferences and one editor kept for the fragment's life. onCreateView copies
 * the saved values into the switches and routes every row click to onClick. Each toggle row flips
 * its switch and commits the new value before onClick returns.
 */
package apps.coconut.reminderme;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import apps.coconut.dailyreminder.R;

public class SettingsFragment extends Fragment implements View.OnClickListener {
    /**
     * Clickable rows; the switches below only show state, and onClick flips them.
     */
    LinearLayout popupButton, soundButton, wakeUpButton, removeAdsButton, rateButton, feedButton, moreButton;
    Switch wakeUpSwitch, popupSwitch, soundSwitch;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * Read once in onCreate from REMOVE_AD, with a default of false; it decides whether the
     * remove-ads row is shown.
     */
    boolean adsRemoved = false;

    public static SettingsFragment newInstance() {
        SettingsFragment fragment = new SettingsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs onCreateView to have run first, because removeAdsButton is assigned there.
     */
    public void hideRemoveAds(){
        removeAdsButton.setVisibility(View.GONE);
    }

    public String getAppName(){
        // labelRes is the resource id of the app label, turned into text through getString.
        return getString(getContext().getApplicationInfo().labelRes);
    }

    public String getPackageName(){
        return getContext().getApplicationContext().getPackageName();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSound: {
                if (soundSwitch.isChecked()) {
                    soundSwitch.setChecked(false);
                    // commit writes synchronously, and because the editor is shared, any other
                    // pending edits on it are written as well.
                    editor.putBoolean("SOUND", false).commit();
                } else {
                    soundSwitch.setChecked(true);
                    editor.putBoolean("SOUND", true).commit();
                }
                break;
            }
            case R.id.btnWakeUp: {
                if (wakeUpSwitch.isChecked()) {
                    wakeUpSwitch.setChecked(false);
                    editor.putBoolean("WAKE_UP", false).commit();
                } else {
                    wakeUpSwitch.setChecked(true);
                    editor.putBoolean("WAKE_UP", true).commit();
                }
                break;
            }
            case R.id.btnPopup: {
                if (popupSwitch.isChecked()) {
                    popupSwitch.setChecked(false);
                    editor.putBoolean("POPUP", false).commit();
                } else {
                    popupSwitch.setChecked(true);
                    editor.putBoolean("POPUP", true).commit();
                }
                break;
            }
            case R.id.remove_ads:{
                // Requires the host to be MainActivity; the null check covers a fragment that is
                // no longer attached.
                MainActivity activity = (MainActivity)getActivity();
                if (activity != null){
                    activity.launchPurchase();
                }
                break;
            }
            case R.id.rate:{
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                startActivity(intent);
                break;
            }
            case R.id.feed:{
                // ACTION_SEND with text/plain lets the chooser offer mail and other sharing apps;
                // the subject includes the app label.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@reminder.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback - " + getAppName());
                startActivity(Intent.createChooser(intent, "Send Feedback"));
                break;
            }
            case R.id.more:{
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://search?q=pub:ExamplePublisher"));
                startActivity(intent);
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Mode 0 is MODE_PRIVATE.
        prefs = getContext().getSharedPreferences("SETTING", 0);
        editor = prefs.edit();
        this.adsRemoved = prefs.getBoolean("REMOVE_AD", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        popupButton = view.findViewById(R.id.btnPopup);
        popupSwitch = view.findViewById(R.id.swPopUp);
        // Missing keys default to true, so all three options start on.
        popupSwitch.setChecked(prefs.getBoolean("POPUP", true));
        popupButton.setOnClickListener(this);

        soundButton = view.findViewById(R.id.btnSound);
        soundSwitch = view.findViewById(R.id.swSound);
        soundSwitch.setChecked(prefs.getBoolean("SOUND", true));
        soundButton.setOnClickListener(this);

        wakeUpButton = view.findViewById(R.id.btnWakeUp);
        wakeUpSwitch = view.findViewById(R.id.swWakeUp);
        wakeUpSwitch.setChecked(prefs.getBoolean("WAKE_UP", true));
        wakeUpButton.setOnClickListener(this);

        removeAdsButton = view.findViewById(R.id.remove_ads);
        removeAdsButton.setOnClickListener(this);
        if (this.adsRemoved)
            removeAdsButton.setVisibility(View.GONE);
        else
            removeAdsButton.setVisibility(View.VISIBLE);

        rateButton = view.findViewById(R.id.rate);
        rateButton.setOnClickListener(this);

        feedButton = view.findViewById(R.id.feed);
        feedButton.setOnClickListener(this);

        moreButton = view.findViewById(R.id.more);
        moreButton.setOnClickListener(this);

        return view;
    }
}
