/*
 * Base for sign-up steps that show a titled spinner and send its selected entry under one field
 * key. Each subclass gives the title string, the key, the last_page resource, the next step and
 * the entries. onCreate fills the spinner once the parent has injected the views, and fill reads
 * the selection back as text.
 */
package com.renvitia.vivacampaign.signup;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.renvitia.vivacampaign.R;

import java.util.Map;

import butterknife.InjectView;

/** A step that picks one of a list of values. */
public abstract class ChoiceStep extends SignupStep {

    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.choice)
    Spinner choice;
    /**
     * String resource shown as the title above the spinner.
     */
    private final int label;
    /**
     * Field name the selected entry is sent under.
     */
    private final String key;

    protected ChoiceStep(int label, String key, int lastPage, Class<?> nextStep) {
        super(R.layout.activity_signup_choice, lastPage, nextStep);
        this.label = label;
        this.key = key;
    }

    protected abstract String[] entries();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs ButterKnife.inject, so title and choice can only be used after it.
        super.onCreate(savedInstanceState);
        title.setText(label);
        choice.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, entries()));
    }

    @Override
    protected boolean fill(Map<String, String> fields) {
        // Sends the selected entry's text, which is the chosen string from entries().
        fields.put(key, choice.getSelectedItem().toString());
        return true;
    }
}
