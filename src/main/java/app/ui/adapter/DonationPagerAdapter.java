/*
 * Builds ViewPager pages for donation products, one page per ProductItem showing a gradient
 * background, a thumbnail, a label and a price, and reports taps as the page index.
 * instantiateItem inflates a fresh view, adds it to the container and returns that view as the
 * page key. isViewFromObject matches the key by identity and destroyItem removes the view.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranerel.wastickerapps.stickerforwhatsapp.R;
import com.dranerel.wastickerapps.stickerforwhatsapp.view.BasePagerAdapter;

import app.model.ProductItem;

import java.util.ArrayList;

public class DonationPagerAdapter extends BasePagerAdapter {

    private ArrayList<ProductItem> mItems;
    private LayoutInflater inflater;

    private DonationPagerClickListener mOnItemClickListener;

    /**
     * Must be set before any page is tapped, since the click handler calls this listener with no
     * null check.
     */
    public void setOnItemClickListener(final DonationPagerClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }


    public DonationPagerAdapter(Context context, ArrayList<ProductItem> arrayList) {
        super(arrayList);
        this.inflater = LayoutInflater.from(context);
        this.mItems = arrayList;
    }


    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        viewGroup.removeView((View) obj);
    }


    public int getItemPosition(Object obj) {
        // All pages are rebuilt whenever the data set changes.
        return POSITION_NONE;
    }


    public Object instantiateItem(ViewGroup viewGroup, int i) {

        // With a null root the attach flag has no effect, so the view comes back detached and is
        // added to the container further down.
        View view = this.inflater.inflate(R.layout.item_viewpager_noads, null, true);
        ImageView imageBackground = view.findViewById(R.id.imageBackground);
        ImageView imgThumb = view.findViewById(R.id.imgThumb);
        TextView txtDonate = view.findViewById(R.id.txtDonate);
        TextView donationPrice = view.findViewById(R.id.donationPrice);
        imageBackground.setImageResource(this.mItems.get(i).getGradient());
        imgThumb.setImageResource(this.mItems.get(i).getImages());
        // Tags the background with its page, e.g. "ENCHANTED_VIEWPAGER_POSITION2" for index 2, so
        // findViewWithTag can find it.
        imageBackground.setTag("ENCHANTED_VIEWPAGER_POSITION" + i);
        txtDonate.setText(this.mItems.get(i).getText());
        donationPrice.setText(this.mItems.get(i).getPrice());

        view.setOnClickListener(view1 -> {
            mOnItemClickListener.onItemClick(i);
        });
        viewGroup.addView(view);
        return view;
    }


    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    public interface DonationPagerClickListener {
        void onItemClick(int pos);
    }
}
