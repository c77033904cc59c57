/*
 * Edit-profile screen that shows and changes the signed-in user's details, stored as a Login JSON
 * string in default shared preferences under R.string.login_api. onResume parses that JSON into
 * obj and fills the summaries. Taps on name and birthdate open their own activities, while gender
 * and country are changed here, written into obj and sent through UpdateProfile. UpdateProfile
 * calls the host BaseActivity's edit_user and shows its progress while waiting. It then either
 * saves obj back as JSON or reloads it through undo. The listeners rely on onResume having run
 * first, since that is where gson and obj are set.
 */
package com.renvitia.vivacampaign.main.setting.setting.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;

import com.google.gson.Gson;
import com.renvitia.vivacampaign.R;
import com.renvitia.vivacampaign.main.BaseActivity;
import com.renvitia.vivacampaign.service.callBack.Login;
import com.renvitia.vivacampaign.service.callBack.ResponseApi;
import com.renvitia.vivacampaign.utills.Util;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyPreferenceFragment extends PreferenceFragment {
    private Preference birthdate;
    private Gson gson;
    private SharedPreferences sharedPreferences;
    private ListPreference gender;
    private Preference fname_lname;
    private Preference country;
    /**
     * Working copy of the stored login. Edits change it first, and it is saved or reloaded when
     * the server answers.
     */
    private Login obj;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.editprofile_preferences);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());


        fname_lname = findPreference(getString(R.string.id_fname_lname));
        fname_lname.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent;
                intent = new Intent(getActivity(), Name_ActivityUpdate.class);
                startActivity(intent);
                return false;
            }
        });

        gender = (ListPreference) findPreference(getString(R.string.id_gender));
        gender.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {

                // The summary shows the chosen value at once, before the server replies.
                preference.setSummary(newValue.toString());
                Map<String, String> paremater = new HashMap<String, String>();
                paremater.put("gender",newValue.toString());
                // The in-memory login is changed now, but it is written to preferences only on a
                // successful reply; otherwise undo() takes it back.
                obj.getUser_details().setUser_gender(newValue.toString());

                UpdateProfile(paremater);

                // Returning false keeps the ListPreference from storing the value itself; the
                // login JSON is what holds the gender.
                return false;
            }
        });

        birthdate = findPreference(getString(R.string.id_birthdate));
        birthdate.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent;
                intent = new Intent(getActivity(), EditBirthActivity.class);
                startActivity(intent);
                return false;
            }
        });
        country = findPreference(getString(R.string.id_country));
        country.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Passes the index of the current country, or -1 when it is not in the list, which
                // leaves no item checked.
                AlertDialog(Util.countryNames, getPositon());
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        gson = new Gson();
        String jsons = sharedPreferences.getString(getString(R.string.login_api), "");
        // The JSON is parsed again on every resume, so changes made in the name or birthdate
        // activities show up on return.
        obj = gson.fromJson(jsons, Login.class);
        fname_lname.setSummary(obj.getUser_details().getUser_fname().concat(" ").
                concat(obj.getUser_details().getUser_lname()));
        // Male maps to index 1 and anything else to index 0, so the entry order of the XML list
        // must match.
        if (obj.getUser_details().getUser_gender().equals(getString(R.string.male))) {
            gender.setDefaultValue(getString(R.string.male));
            gender.setValueIndex(1);
        } else {
            gender.setValueIndex(0);
        }
        gender.setSummary(obj.getUser_details().getUser_gender());
        birthdate.setSummary(obj.getUser_details().getUser_dob());
        country.setSummary(obj.getUser_details().getUser_country());
    }


    private void AlertDialog(final CharSequence[] countryNames, final int CheckedItem) {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Change Location");
        // Tapping an item applies it at once, since the dialog has no OK or Cancel buttons.
        // dismiss closes the dialog after the request has been sent.
        builder.setSingleChoiceItems(countryNames, CheckedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                country.setSummary(String.valueOf(countryNames[item]));
                Map<String, String> paremater = new HashMap<String, String>();
                paremater.put("country",countryNames[item].toString());
                // obj is changed before the request so that a success can save it as is.
                obj.getUser_details().setUser_country(countryNames[item].toString());

                UpdateProfile(paremater);
                dialog.dismiss();
            }
        });
        /* Create Alert Dialog */
        AlertDialog CountryDialog = builder.create();
        CountryDialog.show();
    }

    /**
     * Sends only the given fields. On an error flag or a network failure, the change is undone.
     */
    private void UpdateProfile(Map<String, String> paremater) {
        ((BaseActivity) getActivity()).Show();
        ((BaseActivity) getActivity()).git.edit_user(paremater, new Callback<ResponseApi>() {
            @Override
            public void success(ResponseApi responseApi, Response response) {
                ((BaseActivity) getActivity()).Hide();
                // An error flag in a successful HTTP reply is handled the same way as a network
                // failure.
                if (responseApi.isError()) {
                    Util.toast(getActivity(), getString(R.string.status_error));
                    undo();
                } else {
                    // gson is the instance made in onResume.
                    String json = gson.toJson(obj);
                    // apply updates the in-memory preferences at once and writes to disk later, so
                    // the next onResume or undo reads the new JSON.
                    sharedPreferences.edit().putString(getString(R.string.login_api), json).apply();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ((BaseActivity) getActivity()).Hide();
                Util.toast(getActivity(), getString(R.string.network_error));
                undo();
            }
        });
    }

    /** The change was not saved: back to the stored login, and to its summaries. */
    private void undo() {
        // Reading the stored JSON drops every unsaved edit in obj, not just the field that failed.
        obj = gson.fromJson(sharedPreferences.getString(getString(R.string.login_api), ""), Login.class);
        gender.setSummary(obj.getUser_details().getUser_gender());
        country.setSummary(obj.getUser_details().getUser_country());
    }

    public int getPositon() {
        // Linear search by exact string match. For example, if the stored country equals
        // countryNames[2], the method returns 2.
        for (int i = 0; i < Util.countryNames.length; i++) {
            if (Util.countryNames[i].equals(obj.getUser_details().getUser_country())) {
                return i;
            }
        }
        return -1;
    }
}
