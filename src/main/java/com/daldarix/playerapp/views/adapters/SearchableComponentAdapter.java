/*
 * Backs a text view's suggestion dropdown with a list of strings, narrowed to the entries that
 * contain the typed text, ignoring case. The constructor copies the starting list into
 * tempOptions. The filter matches against that copy, then replaces the adapter's shown items with
 * the matches. So each new query searches the full starting list rather than the previous results.
 */
package com.daldarix.playerapp.views.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

public class SearchableComponentAdapter extends ArrayAdapter<String> {

    /**
     * Copy of the list given at construction; publishResults clears the adapter's own items on
     * every query, so matching needs this separate copy to start from.
     */
    private final ArrayList<String> tempOptions;
    private SearchableComponentFilter mSearchableComponentFilter;

    public SearchableComponentAdapter(Context context, int resource, int textViewResourceId, List<String> objects) {
        super(context, resource, textViewResourceId, objects);
        tempOptions = new ArrayList<>(objects);
    }

    public ArrayList<String> getOptions(){
        return tempOptions;
    }

    @Override
    public Filter getFilter() {
        // Created once on first request and reused afterwards.
        if(mSearchableComponentFilter == null) {
            mSearchableComponentFilter = new SearchableComponentFilter();
        }
        return mSearchableComponentFilter;
    }

    private class SearchableComponentFilter extends Filter{

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            if (constraint != null) {
                List<String> suggestions = new ArrayList<>();
                // Retrieve the autocomplete results.
                for (String address : tempOptions) {
                    // Case-insensitive substring test: typing "ca" keeps both "Cairo" and
                    // "Jamaica".
                    if (address.toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(address);
                    }
                }

                // Assign the data to the FilterResults
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            }
            // A null constraint gives count 0 and null values, so publishResults empties the list
            // and skips the copy loop.
            return new FilterResults();
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            ArrayList<String> filteredList = (ArrayList<String>) results.values;
            clear();
            if (results.count > 0) {
                List<String> adapterList = new ArrayList<>();
                for (String c : filteredList) {
                    adapterList.add(c);
                }
                addAll(adapterList);
            }
        }
    }
}
