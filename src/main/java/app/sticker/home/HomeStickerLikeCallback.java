/*
 * Records the server's answer to a like request for one row of HomeStickerFragment's list. The row
 * at the stored position gets its like flag set from the reply status, then the adapter redraws
 * only that row.
 */
package app.sticker.home;

import app.model.StatusResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class HomeStickerLikeCallback implements Callback<StatusResponse> {

    final HomeStickerFragment fragment;
    final int position;

    HomeStickerLikeCallback(HomeStickerFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;

    }

    @Override
    public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
        if (response.body() != null) {
            Integer status = response.body().getStatus();
            if (status == 200) {
                fragment.dataArrayList.get(position).setIs_like("1");
            } else if (status == 401) {
                fragment.dataArrayList.get(position).setIs_like("0");
            } else if (status == 404) {
                fragment.dataArrayList.get(position).setIs_like("0");
            } else {
                // Any other status, such as 500, leaves the flag unchanged and skips the redraw.
                return;
            }
            fragment.homeListAdapter.notifyItemChanged(position, fragment.dataArrayList.get(position));
        }
    }


    @Override
    public void onFailure(Call<StatusResponse> call, Throwable th) {
        // A network failure resets the flag to "0" as well.
        fragment.dataArrayList.get(position).setIs_like("0");
        fragment.homeListAdapter.notifyItemChanged(position, fragment.dataArrayList.get(position));
    }
}
