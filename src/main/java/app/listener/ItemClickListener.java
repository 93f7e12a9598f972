/*
 * Callback that reports a tapped view together with its adapter position.
 */
package app.listener;

import android.view.View;

public interface ItemClickListener {
    void onClick(View view, int position);
}
