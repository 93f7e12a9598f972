/*
 * Applies the server's reply to a like sent from the category list. It writes is_like on the row
 * at the index captured when the like was sent, then redraws that row through the fragment's
 * adapter.
 */
package app.sticker.home;

import app.model.StatusResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class CategoryStickerLikeCallback implements Callback<StatusResponse> {
    final CategoryStickerFragment fragment;
    final int position;

    CategoryStickerLikeCallback(CategoryStickerFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
        if (response.body() != null) {
            Integer statusCode = response.body().getStatus();

            // Status 200 confirms the like, and 401 or 404 revert it to "0". Any other status, or
            // a null body, changes nothing.
            if (statusCode == 200) {
                fragment.dataArrayList.get(position).setIs_like("1");

            } else if (statusCode == 401) {
                fragment.dataArrayList.get(position).setIs_like("0");

            } else if (statusCode == 404) {
                fragment.dataArrayList.get(position).setIs_like("0");
            } else {
                return;
            }

            fragment.homeListAdapter.notifyItemChanged(position, fragment.dataArrayList.get(position));

        }

    }

    @Override
    public void onFailure(Call<StatusResponse> call, Throwable t) {


        // A failed request reverts is_like only; the like count the fragment raised is left as it
        // is.
        fragment.dataArrayList.get(position).setIs_like("0");
        fragment.homeListAdapter.notifyItemChanged(position, fragment.dataArrayList.get(position));
    }
}
