// Small working replacement (the library is not served): the type of a suggestion of FloatingSearchView.
package com.arlib.floatingsearchview.suggestions.model;

public interface SearchSuggestion {
}
