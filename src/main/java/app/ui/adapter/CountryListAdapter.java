/*
 * Lists country names with a text filter and reports the tapped Country to a CountryClickListener.
 * mData holds the full list and mDataFiltered the list now shown; both start as the same list
 * object. The Filter builds a matching subset in performFiltering, and publishResults swaps it
 * into mDataFiltered before redrawing. Item count, binding and clicks all read mDataFiltered.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranerel.wastickerapps.stickerforwhatsapp.R;

import app.model.CountryResponse.Country;

import java.util.ArrayList;

public class CountryListAdapter extends RecyclerView.Adapter<CountryListAdapter.CountryViewHolder> implements Filterable {

    private ArrayList<Country> mData;
    private ArrayList<Country> mDataFiltered;
    private final CountryClickListener listener;

    class CountryViewHolder extends RecyclerView.ViewHolder {

        TextView catagoryName;

        CountryViewHolder(View view) {
            super(view);
            catagoryName = view.findViewById(R.id.catagoryName);
        }

        void bind(CountryClickListener countryClickListener, int position) {


            catagoryName.setText(mDataFiltered.get(position).getCountry_name());

            // The click reads mDataFiltered at the bound position, so it reports the country shown
            // in that row of the current filter result, not the one at that index in the full
            // list.
            itemView.setOnClickListener(view -> {
                Country country = mDataFiltered.get(position);
                countryClickListener.onItemClick(country);

            });
        }
    }

    public CountryListAdapter(ArrayList<Country> arrayList, CountryClickListener countryClickListener) {
        mData = arrayList;
        mDataFiltered = arrayList;
        listener = countryClickListener;

    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String key = charSequence.toString();
                ArrayList<Country> arrayList;

                // An empty key hands back the full list object itself rather than a copy, so
                // clearing the text restores every country.
                if (key.isEmpty()) {
                    arrayList = mData;
                } else {

                    arrayList = new ArrayList<>();
                    for (Country country : mData) {
                        // Both sides are lower-cased, making this a case-insensitive substring
                        // test: key "AN" keeps "Japan" and "Andorra" but drops "Peru".
                        if (country.getCountry_name().toLowerCase().contains(key.toLowerCase())) {
                            arrayList.add(country);
                        }
                    }
                }

                // Shown only from publishResults, on the main thread.
                FilterResults resultFilter = new FilterResults();
                resultFilter.values = arrayList;

                return resultFilter;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults results) {
                // Swapping the list reference and then calling notifyDataSetChanged makes
                // getItemCount and bind see the new subset together.
                mDataFiltered = (ArrayList<Country>) results.values;
                notifyDataSetChanged();
            }
        };
    }


    public int getItemCount() {
        return mDataFiltered.size();
    }


    public long getItemId(int i) {
        return i;
    }


    /**
     * Each position is its own view type, so a holder is only recycled for the same row.
     */
    public int getItemViewType(int i) {
        return i;
    }


    public void onBindViewHolder(CountryViewHolder countryViewHolder, int i) {
        countryViewHolder.bind(listener, i);
    }


    public CountryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new CountryViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_country_list, viewGroup, false));
    }


    public interface CountryClickListener {
        void onItemClick(Country country);
    }
}
