/*
 * Settles the like state of a row once the like request ends. Status 200 keeps "1", while 401, 404
 * or a failed call set it back to "0". In each of these cases the row is redrawn through the
 * fragment's current adapter, and it is found by the position captured when the like was tapped.
 */
package app.sticker.home;

import app.model.StatusResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class HashtagStickerLikeCallback implements Callback<StatusResponse> {
    final HashtagStickerFragment fragment;
    final int position;

    HashtagStickerLikeCallback(HashtagStickerFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onFailure(Call<StatusResponse> call, Throwable t) {
        fragment.dataArrayList.get(position).setIs_like("0");
        fragment.homeListAdapter.notifyItemChanged(position, fragment.dataArrayList.get(position));
    }

    @Override
    public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
        // A missing body, or any status other than these three, leaves the row as the tap set it.
        if (response.body() != null) {
            Integer status = response.body().getStatus();
            if (status == 200) {
                fragment.dataArrayList.get(position).setIs_like("1");
                fragment.homeListAdapter.notifyItemChanged(position, fragment.dataArrayList.get(position));
            } else if (status == 401) {
                fragment.dataArrayList.get(position).setIs_like("0");
                fragment.homeListAdapter.notifyItemChanged(position, fragment.dataArrayList.get(position));
            } else if (status == 404) {
                fragment.dataArrayList.get(position).setIs_like("0");
                fragment.homeListAdapter.notifyItemChanged(position, fragment.dataArrayList.get(position));
            }
        }
    }
}
