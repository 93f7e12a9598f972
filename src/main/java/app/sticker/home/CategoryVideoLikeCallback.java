/*
 * Retrofit callback for a like request on one row of a CategoryVideoFragment list. It sets that
 * row's like flag from the server's status and redraws only that row through the fragment's
 * adapter.
 */
package app.sticker.home;

import app.model.StatusResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class CategoryVideoLikeCallback implements Callback<StatusResponse> {
    final CategoryVideoFragment categoryVideoFragment;
    final int position;

    CategoryVideoLikeCallback(CategoryVideoFragment categoryVideoFragment, int position) {
        this.categoryVideoFragment = categoryVideoFragment;
        this.position = position;
    }

    @Override
    public void onFailure(Call<StatusResponse> call, Throwable t) {
        // A failed request stores "0", so the row shows as not liked.
        this.categoryVideoFragment.dataArrayList.get(this.position).setIs_like("0");
        this.categoryVideoFragment.homeListAdapter.notifyItemChanged(this.position, this.categoryVideoFragment.dataArrayList.get(this.position));
    }

    @Override
    public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
        if (response.body() != null) {
            Integer resposeStatus = response.body().getStatus();
            // A status of 200 marks the row liked, while 401 or 404 marks it not liked.
            if (resposeStatus == 200) {
                this.categoryVideoFragment.dataArrayList.get(this.position).setIs_like("1");
            } else if (resposeStatus == 401 || resposeStatus == 404) {
                this.categoryVideoFragment.dataArrayList.get(this.position).setIs_like("0");
            } else {
                // Any other status returns here, so the flag is left as it was and the row is not
                // redrawn.
                return;
            }
            // The item itself is passed as the change payload for this single position.
            this.categoryVideoFragment.homeListAdapter.notifyItemChanged(this.position, this.categoryVideoFragment.dataArrayList.get(this.position));
        }
    }
}
