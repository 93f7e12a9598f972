/*
 * Settles the on-screen like of one row in a HashtagVideoFragment after a like request, using the
 * list index captured when the request was sent. Each outcome that writes is_like on that
 * dataArrayList entry also asks homeListAdapter to rebind the row.
 */
package app.sticker.home;

import app.model.StatusResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class HashtagVideoLikeCallback implements Callback<StatusResponse> {

    final HashtagVideoFragment fragment;
    final int position;

    HashtagVideoLikeCallback(HashtagVideoFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;

    }

    @Override
    public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
        if (response.body() != null) {
            Integer status = response.body().getStatus();
            // Status 200 confirms the like and 401 or 404 revert it to "0". Any other status
            // returns with the row untouched and no rebind.
            if (status == 200) {
                fragment.dataArrayList.get(position).setIs_like("1");

            } else if (status == 401 || status == 404) {
                fragment.dataArrayList.get(position).setIs_like("0");
            } else {
                return;
            }
            fragment.homeListAdapter.notifyItemChanged(position, fragment.dataArrayList.get(position));
        } else {
            // A response with no body is treated like a rejection and reverts the row.
            fragment.dataArrayList.get(position).setIs_like("0");
            fragment.homeListAdapter.notifyItemChanged(position, fragment.dataArrayList.get(position));
        }
    }

    @Override
    public void onFailure(Call<StatusResponse> call, Throwable t) {
        fragment.dataArrayList.get(position).setIs_like("0");
        fragment.homeListAdapter.notifyItemChanged(position, fragment.dataArrayList.get(position));
    }
}
