/*
 * Settles the on-screen like of one row in a UserProfileVideoFragment after a like request, using
 * the list index captured when the request was sent. It rebinds that row through homeListAdapter
 * whenever is_like changes.
 */
package app.sticker.home;

import app.model.StatusResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ProfileVideoLikeCallback implements Callback<StatusResponse> {

    final UserProfileVideoFragment fragment;
    final int position;

    ProfileVideoLikeCallback(UserProfileVideoFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;

    }

    @Override
    public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
        if (response.body() != null) {
            Integer status = response.body().getStatus();
            // Status 200 confirms the like and 401 or 404 revert it to "0". Other statuses, and a
            // response with no body, leave the row as shown. Only a failed call reverts without a
            // status.
            if (status == 200) {
                fragment.dataArrayList.get(position).setIs_like("1");

            } else if (status == 401 || status == 404) {
                fragment.dataArrayList.get(position).setIs_like("0");
            } else {
                return;
            }
            fragment.homeListAdapter.notifyItemChanged(position, fragment.dataArrayList.get(position));
        }
    }

    @Override
    public void onFailure(Call<StatusResponse> call, Throwable t) {
        fragment.dataArrayList.get(position).setIs_like("0");
        fragment.homeListAdapter.notifyItemChanged(position, fragment.dataArrayList.get(position));
    }
}
