/*
 * Displays folders in a RecyclerView and passes taps on a folder to an optional listener. The
 * folder list arrives through setData, which replaces it and redraws all rows.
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

/**
 * Grid of folders showing the first image as cover (folder_placeholder while it loads or when it
 * fails), the folder name and the image count.
 */
public class PlaceholderFolderAdapter extends RecyclerView.Adapter<PlaceholderFolderAdapter.FolderViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Null until setData is called, so getItemCount throws if the adapter is used before then.
     */
    private List<Folder> folders;
    private final FolderClickListener folderClickListener;

    public PlaceholderFolderAdapter(Context context, final FolderClickListener folderClickListener) {
        this.context = context;
        this.folderClickListener=folderClickListener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    @Override
    public void onBindViewHolder(FolderViewHolder holder, int position) {

        final Folder folder = folders.get(position);

        // The cover is the first image's path, so each folder must hold at least one image; get(0)
        // on an empty list throws.
        Glide.with(context)
                .load(folder.getImages().get(0).getPath())
                .apply(new RequestOptions().placeholder(R.drawable.folder_placeholder).error(R.drawable.folder_placeholder))
                .into(holder.image);


        holder.name.setText(folders.get(position).getFolderName());
        holder.number.setText(String.valueOf(folders.get(position).getImages().size()));

        // The listener may be null from the constructor, in which case taps are ignored.
        holder.itemView.setOnClickListener(view -> {
            if (folderClickListener != null) {
                folderClickListener.onFolderClick(folder);
            }
        });
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_folder, parent, false);
        return new FolderViewHolder(view);
    }

    /**
     * The list is stored as passed, and notifyDataSetChanged rebinds every row.
     */
    public void setData(List<Folder> folders) {
        this.folders = folders;
        notifyDataSetChanged();
    }

    static class FolderViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private TextView name;
        private TextView number;

        FolderViewHolder(View view) {
            super(view);

            image = view.findViewById(com.yalantis.ucrop.R.id.image);
            name = view.findViewById(R.id.tv_name);
            number = view.findViewById(R.id.tv_number);
        }
    }
}
