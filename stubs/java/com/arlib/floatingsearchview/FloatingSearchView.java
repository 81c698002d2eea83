// Small working replacement (the library is not served) of a floating search box: a home button and a
// text field; typing fires OnQueryChangeListener, the keyboard's search action OnSearchListener and the
// home button OnHomeActionClickListener.
package com.arlib.floatingsearchview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;

public class FloatingSearchView extends LinearLayout {
    private final EditText queryText;
    private OnQueryChangeListener queryChangeListener;
    private OnSearchListener searchListener;
    private OnHomeActionClickListener homeActionClickListener;
    private String lastQuery = "";

    public interface OnQueryChangeListener {
        void onSearchTextChanged(String oldQuery, String newQuery);
    }

    public interface OnSearchListener {
        void onSuggestionClicked(SearchSuggestion searchSuggestion);

        void onSearchAction(String currentQuery);
    }

    public interface OnHomeActionClickListener {
        void onHomeClicked();
    }

    public FloatingSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ImageButton home = new ImageButton(context);
        home.setImageResource(android.R.drawable.ic_menu_revert);
        home.setOnClickListener(v -> {
            if (homeActionClickListener != null) {
                homeActionClickListener.onHomeClicked();
            }
        });
        queryText = new EditText(context);
        queryText.setSingleLine(true);
        queryText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        queryText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String oldQuery = lastQuery;
                lastQuery = s.toString();
                if (queryChangeListener != null) {
                    queryChangeListener.onSearchTextChanged(oldQuery, lastQuery);
                }
            }
        });
        queryText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH && searchListener != null) {
                searchListener.onSearchAction(queryText.getText().toString());
            }
            return true;
        });
        addView(home, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(queryText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setOnQueryChangeListener(OnQueryChangeListener listener) {
        queryChangeListener = listener;
    }

    public void setOnSearchListener(OnSearchListener listener) {
        searchListener = listener;
    }

    public void setOnHomeActionClickListener(OnHomeActionClickListener listener) {
        homeActionClickListener = listener;
    }
}
