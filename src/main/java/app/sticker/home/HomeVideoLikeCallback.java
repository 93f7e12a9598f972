/*
 * Applies the reply to a like request on one row of HomeVideoFragment's list, writing the like
 * flag of the item at the stored position and redrawing that row through the fragment's adapter.
 */
package app.sticker.home;

import app.model.StatusResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Same rule as HomeStickerLikeCallback for HomeVideoFragment: 200 sets the like to "1", 401 and
 * 404 set it back to "0", other statuses leave the row as is.
 */
class HomeVideoLikeCallback implements Callback<StatusResponse> {

    final HomeVideoFragment fragment;
    final int position;

    HomeVideoLikeCallback(HomeVideoFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;

    }

    @Override
    public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {

        // A reply with no body, which Retrofit gives for non-2xx HTTP codes, changes nothing.
        if (response.body() != null) {

            Integer status = response.body().getStatus();
            if (status == 200) {
                fragment.dataArrayList.get(position).setIs_like("1");
            } else if (status == 401) {
                fragment.dataArrayList.get(position).setIs_like("0");
            } else if (status == 404) {
                fragment.dataArrayList.get(position).setIs_like("0");
            } else {
                return;
            }
            // The item is passed as the payload, so the adapter can rebind only part of that row
            // instead of binding it in full.
            fragment.homeListAdapter.notifyItemChanged(position, fragment.dataArrayList.get(position));
        }
    }


    @Override
    public void onFailure(Call<StatusResponse> call, Throwable th) {
        fragment.dataArrayList.get(position).setIs_like("0");
        fragment.homeListAdapter.notifyItemChanged(position, fragment.dataArrayList.get(position));
    }
}
