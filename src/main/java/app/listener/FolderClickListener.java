/*
 * Callback that receives the Folder a user selected, for whoever registered it.
 */
package app.listener;

import app.model.Folder;

public interface FolderClickListener {
    void onFolderClick(Folder folder);
}
