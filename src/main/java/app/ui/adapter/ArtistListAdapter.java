/*
 * Shows artists as a RecyclerView list with a name, an icon and a check mark, and lets the user
 * toggle each row's selection. The adapter keeps the caller's list object itself, so a tap flips
 * isSelected on the caller's Artist objects and then redraws every row. getSelectedRecord walks
 * that same list and returns fresh copies of the selected artists, in list order.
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

import app.model.ArtistResponse;

import java.util.ArrayList;

public class ArtistListAdapter extends RecyclerView.Adapter<ArtistListAdapter.ArtistViewHolder> {

    private Context mContext;
    private ArrayList<ArtistResponse.Artist> mData;

    class ArtistViewHolder extends RecyclerView.ViewHolder {

        TextView catagoryName;
        ImageView selectImageView;
        ImageView catagoryImage;

        ArtistViewHolder(View view) {
            super(view);
            catagoryName = view.findViewById(R.id.catagoryName);
            catagoryImage = view.findViewById(R.id.catagoryImage);
            selectImageView = view.findViewById(R.id.selectImageView);
        }

        /**
         * Reads the Artist at position i for every field. The check mark is GONE rather than
         * INVISIBLE, so an unselected row leaves no space for it.
         */
        void bind(int i) {

            selectImageView.setVisibility(mData.get(i).isSelected() ? View.VISIBLE : View.GONE);
            catagoryName.setText(mData.get(i).getArtist_Name());
            Glide.with(mContext).load(mData.get(i).getArtistIconPath()).into(catagoryImage);

            // A tap flips the flag in place, then notifyDataSetChanged rebinds every visible row
            // so its check mark matches the new state.
            itemView.setOnClickListener(view -> {

                if (mData.get(i).isSelected()) {
                    mData.get(i).setSelected(false);
                } else {
                    mData.get(i).setSelected(true);
                }
                notifyDataSetChanged();
            });
        }
    }

    public ArtistListAdapter(Context context, ArrayList<ArtistResponse.Artist> arrayList) {
        mContext = context;
        mData = arrayList;

    }


    public int getItemCount() {
        return mData.size();
    }


    public long getItemId(int i) {
        return i;
    }


    /**
     * Each position is its own view type, so RecyclerView only gives a recycled holder back to the
     * same position.
     */
    public int getItemViewType(int i) {
        return i;
    }

    /**
     * Builds new Artist objects holding the icon path, ID and name of each selected entry, with
     * selected set to true. With nothing selected the result is empty, and taps made later don't
     * change a list already returned.
     */
    public ArrayList<ArtistResponse.Artist> getSelectedRecord() {
        ArrayList<ArtistResponse.Artist> arrayList = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).isSelected()) {
                ArtistResponse.Artist artist = new ArtistResponse.Artist();
                artist.setArtistIconPath(mData.get(i).getArtistIconPath());
                artist.setArtistID(mData.get(i).getArtistID());
                artist.setArtist_Name(mData.get(i).getArtist_Name());
                artist.setSelected(true);
                arrayList.add(artist);
            }
        }
        return arrayList;
    }


    public void onBindViewHolder(ArtistViewHolder artistViewHolder, int i) {
        artistViewHolder.bind(i);
    }


    public ArtistViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ArtistViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_artist_list, viewGroup, false));
    }
}
