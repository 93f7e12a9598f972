/*
 * Shows languages as selectable rows with a name, an icon and a check mark. Tapping a row flips
 * the selected flag on the Language object in the caller's list and redraws every row.
 * getSelectedRecord returns new Language copies of the selected entries in list order, each marked
 * selected.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dranerel.wastickerapps.stickerforwhatsapp.R;

import app.model.LanguagesResponse;

import java.util.ArrayList;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {
    private Context mContext;
    private ArrayList<LanguagesResponse.Language> mData;

    /**
     * The list is kept by reference, so selection changes also show in the caller's list.
     */
    public LanguageAdapter(Context context, ArrayList<LanguagesResponse.Language> mData) {
        this.mContext = context;
        this.mData = mData;
    }

    @Override
    public int getItemCount() {
        return this.mData.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Using the position as view type gives every position its own type, so a holder is never
     * reused for a different position.
     */
    @Override
    public int getItemViewType(int i) {
        return i;
    }

    public ArrayList<LanguagesResponse.Language> getSelectedRecord() {
        ArrayList<LanguagesResponse.Language> arrayList = new ArrayList<>();
        for (int i = 0; i < this.mData.size(); i++) {
            if (this.mData.get(i).isSelected()) {
                LanguagesResponse.Language language = new LanguagesResponse.Language();
                language.setLanguage_icon_path(this.mData.get(i).getLanguage_icon_path());
                language.setLanguage_Id(this.mData.get(i).getLanguage_Id());
                language.setLanguage_name(this.mData.get(i).getLanguage_name());
                language.setSelected(true);
                arrayList.add(language);
            }
        }
        return arrayList;
    }

    public void onBindViewHolder(LanguageViewHolder languageViewHolder, int i) {
        languageViewHolder.bind(i);
    }

    public LanguageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new LanguageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_language_list, viewGroup, false));
    }

    class LanguageViewHolder extends RecyclerView.ViewHolder {
        TextView catagoryName;
        ImageView catagoryImage, selectImageView;

        LanguageViewHolder(View view) {
            super(view);

            catagoryName = view.findViewById(R.id.catagoryName);
            catagoryImage = view.findViewById(R.id.catagoryImage);
            selectImageView = view.findViewById(R.id.selectImageView);


        }

        void bind(final int pos) {

            // Visibility is set in both directions, because a holder can be bound again after its
            // flag changes.
            selectImageView.setVisibility(mData.get(pos).isSelected() ? View.VISIBLE : View.GONE);

            catagoryName.setText(mData.get(pos).getLanguage_name());

            Glide.with(mContext)
                    .load(mData.get(pos).getLanguage_icon_path())
                    .into(catagoryImage);


            // pos is fixed at bind time; notifyDataSetChanged rebinds all rows, so each listener
            // gets its position again.
            itemView.setOnClickListener(v -> {
                mData.get(pos).setSelected(!mData.get(pos).isSelected());
                notifyDataSetChanged();
            });

        }

    }
}
