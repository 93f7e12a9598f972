/*
 * Shows post categories as a RecyclerView list with a name, an image and a check mark, and lets
 * the user toggle each row's selection. The adapter keeps the caller's list object itself, so a
 * tap flips isSelected on the caller's PostCategory objects and then redraws every row.
 * getSelectedRecord walks that same list and returns fresh copies of the selected categories, in
 * list order.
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

import app.model.PostCategoryResponse;

import java.util.ArrayList;

public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.CategoryViewHolder> {

    private Context mContext;
    private ArrayList<PostCategoryResponse.PostCategory> mData;

    class CategoryViewHolder extends RecyclerView.ViewHolder {

        TextView catagoryName;
        ImageView selectImageView;
        ImageView catagoryImage;

        CategoryViewHolder(View view) {
            super(view);
            catagoryName = view.findViewById(R.id.catagoryName);
            catagoryImage = view.findViewById(R.id.catagoryImage);
            selectImageView = view.findViewById(R.id.selectImageView);
        }

        void bind(int i) {


            // The check mark is GONE rather than INVISIBLE, so an unselected row leaves no space
            // for it.
            selectImageView.setVisibility(mData.get(i).isSelected() ? View.VISIBLE : View.GONE);
            catagoryName.setText(mData.get(i).getPost_category_name());
            Glide.with(mContext).load(mData.get(i).getPost_category_image()).into(catagoryImage);

            // A tap flips the flag in place, then notifyDataSetChanged rebinds every visible row,
            // so the check mark follows the new state without the caller doing anything.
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

    public CategoryListAdapter(Context context, ArrayList<PostCategoryResponse.PostCategory> arrayList) {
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
     * Each position is its own view type, so RecyclerView only reuses a holder for the same
     * position.
     */
    public int getItemViewType(int i) {
        return i;
    }

    /**
     * Builds new PostCategory objects holding the image, ID and name of each selected entry, with
     * selected set to true. With no selection the result is empty, and it is not affected by later
     * taps because it holds copies.
     */
    public ArrayList<PostCategoryResponse.PostCategory> getSelectedRecord() {
        ArrayList<PostCategoryResponse.PostCategory> arrayList = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).isSelected()) {
                PostCategoryResponse.PostCategory postCategory = new PostCategoryResponse.PostCategory();
                postCategory.setPost_category_image(mData.get(i).getPost_category_image());
                postCategory.setPost_category_Id(mData.get(i).getPost_category_Id());
                postCategory.setPost_category_name(mData.get(i).getPost_category_name());
                postCategory.setSelected(true);
                arrayList.add(postCategory);
            }
        }
        return arrayList;
    }


    public void onBindViewHolder(CategoryViewHolder categoryViewHolder, int i) {
        categoryViewHolder.bind(i);
    }


    public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new CategoryViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_category_list, viewGroup, false));
    }
}
