/*
 * Stand-in for the com.toptoche.searchablespinnerlibrary library (SearchableSpinner), written
 * for this project from the way its code calls it; not the library's own source.
 */
package com.toptoche.searchablespinnerlibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SpinnerAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A Spinner whose tap opens a dialog listing its adapter's items under a search box: typing
 * narrows the list to the items containing the text (any case), and picking one selects it in
 * the spinner, which then tells its OnItemSelectedListener as usual.
 */
public class SearchableSpinner extends AppCompatSpinner {

    public SearchableSpinner(Context context) {
        super(context);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchableSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean performClick() {
        SpinnerAdapter adapter = getAdapter();
        if (adapter == null || adapter.getCount() == 0)
            return super.performClick();
        showSearchDialog(adapter);
        return true;
    }

    private void showSearchDialog(SpinnerAdapter adapter) {
        Context context = getContext();
        final List<String> all = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            all.add(item == null ? "" : item.toString());
        }
        final List<Integer> shown = new ArrayList<>();
        final List<String> shownText = new ArrayList<>();
        final ArrayAdapter<String> listAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, shownText);

        EditText search = new EditText(context);
        search.setHint("Search");
        search.setSingleLine(true);
        ListView listView = new ListView(context);
        listView.setAdapter(listAdapter);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad / 2, pad, 0);
        content.addView(search, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        content.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        Runnable filter = () -> {
            String text = search.getText().toString().trim().toLowerCase(Locale.ROOT);
            shown.clear();
            shownText.clear();
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).toLowerCase(Locale.ROOT).contains(text)) {
                    shown.add(i);
                    shownText.add(all.get(i));
                }
            }
            listAdapter.notifyDataSetChanged();
        };
        filter.run();
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filter.run();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(content)
                .setNegativeButton("Close", null)
                .create();
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // as on a device, the listener hears of it at the next layout, with the selected view
            // (Robolectric's one-argument setSelection calls it at once, without a view)
            setSelection(shown.get(position), false);
            dialog.dismiss();
        });
        dialog.show();
    }
}
