/*
 * Handles the server's answer to a like request started by UserProfileStickerFragment, setting the
 * is_like flag of the entry at the captured position and redrawing only that row through the
 * fragment's shared list and adapter. Status 200 keeps "1", while 401, 404 and a transport failure
 * reset it to "0".
 */
package app.sticker.home;

import app.model.StatusResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// Confirms or rolls back the optimistic like at the given list position.
class ProfileStickerLikeCallback implements Callback<StatusResponse> {
    final UserProfileStickerFragment fragment;
    final int position;

    ProfileStickerLikeCallback(UserProfileStickerFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;

    }

    @Override
    public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
        // A null body, or any status other than 200, 401 and 404, leaves the entry as the fragment
        // set it.
        if (response.body() != null) {
            Integer statusCode = response.body().getStatus();
            switch (statusCode) {
                case 200:
                    fragment.dataArrayList.get(position).setIs_like("1");
                    // Passing the post as payload targets this single position instead of
                    // refreshing the whole list.
                    fragment.homeListAdapter.notifyItemChanged(position, fragment.dataArrayList.get(position));
                    break;
                case 401:
                    fragment.dataArrayList.get(position).setIs_like("0");

                    fragment.homeListAdapter.notifyItemChanged(position, fragment.dataArrayList.get(position));
                    break;
                case 404:
                    fragment.dataArrayList.get(position).setIs_like("0");
                    fragment.homeListAdapter.notifyItemChanged(position, fragment.dataArrayList.get(position));
                    break;

            }
        }
    }

    @Override
    public void onFailure(Call<StatusResponse> call, Throwable t) {
        // A failed request is treated like a rejected like and clears the flag.
        fragment.dataArrayList.get(position).setIs_like("0");

        fragment.homeListAdapter.notifyItemChanged(position, fragment.dataArrayList.get(position));
    }
}
