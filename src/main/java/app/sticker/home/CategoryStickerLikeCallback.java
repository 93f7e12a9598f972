package app.sticker.home;

import app.model.StatusResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Settles an optimistic like at a fixed list position. If the list was reloaded or rows were
 * removed in the meantime, the position may refer to another post or be out of range.
 */
class CategoryStickerLikeCallback implements Callback<StatusResponse> {
    final CategoryStickerFragment homeFragment;
    final int position;

    CategoryStickerLikeCallback(CategoryStickerFragment homeFragment, int position) {
        this.homeFragment = homeFragment;
        this.position = position;
    }

    @Override
    public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
        if (response.body() != null) {
            Integer statusCode = response.body().getStatus();

            if (statusCode == 200) {
                (homeFragment.dataArrayList.get(position)).setIs_like("1");

            } else if (statusCode == 401) {
                (homeFragment.dataArrayList.get(position)).setIs_like("0");

            } else if (statusCode == 404) {
                (homeFragment.dataArrayList.get(position)).setIs_like("0");
            } else {
                // An unknown status leaves the local state and the row unchanged.
                return;
            }

            homeFragment.homeListAdapter.notifyItemChanged(position, homeFragment.dataArrayList.get(position));

        }

    }

    @Override
    public void onFailure(Call<StatusResponse> call, Throwable t) {


        (homeFragment.dataArrayList.get(position)).setIs_like("0");
        homeFragment.homeListAdapter.notifyItemChanged(position, homeFragment.dataArrayList.get(position));
    }
}
