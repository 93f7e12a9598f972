/*
 * Shows a list of image folders in a RecyclerView. Each row gets the folder's first image as a
 * 100x100 center-cropped thumbnail, plus its name and its image count. The list arrives later
 * through setData, which replaces the whole list and redraws every row. A tap on a row hands that
 * row's Folder to the optional click listener.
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
import com.bumptech.glide.request.RequestOptions;
import com.dranerel.wastickerapps.stickerforwhatsapp.R;

import app.listener.FolderClickListener;
import app.model.Folder;

import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Null until setData is first called; getItemCount reads it directly, so setData must run
     * before the RecyclerView asks for items.
     */
    private List<Folder> folders;
    /**
     * May be null, in which case taps on rows do nothing.
     */
    private final FolderClickListener folderClickListener;

    public FolderAdapter(Context context, FolderClickListener folderClickListener) {
        this.context = context;
        this.folderClickListener = folderClickListener;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    @Override
    public void onBindViewHolder(FolderViewHolder holder, final int position) {

        // Held as final so the click handler below reports the folder bound at this moment rather
        // than whatever this position points to later.
        final Folder folder = folders.get(position);
        // Each folder must hold at least one image; the first one is the cover.
        Glide.with(context).
                load(folder.getImages().get(0).getPath())
                .apply(new RequestOptions()
                        .centerCrop()
                        .override(100, 100))
                .into(holder.image);
        holder.name.setText(folders.get(position).getFolderName());
        holder.number.setText(String.valueOf(folders.get(position).getImages().size()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (folderClickListener != null) {
                    folderClickListener.onFolderClick(folder);
                }
            }
        });

    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_folder, parent, false);
        return new FolderViewHolder(view);
    }

    /**
     * Keeps the given list itself, so later changes to it show on the next bind;
     * notifyDataSetChanged redraws every row because no per-item difference is worked out.
     */
    public void setData(List<Folder> folders) {
        this.folders = folders;
        notifyDataSetChanged();
    }


    /**
     * Looks up the three child views once per inflated row so that binding does not search the
     * view tree again.
     */
    static class FolderViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private TextView name;
        private TextView number;

        FolderViewHolder(View v) {
            super(v);
            image = v.findViewById(com.yalantis.ucrop.R.id.image);
            name = v.findViewById(R.id.tv_name);
            number = v.findViewById(R.id.tv_number);
        }

    }

}
