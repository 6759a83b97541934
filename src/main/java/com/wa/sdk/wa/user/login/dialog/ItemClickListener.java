/*
 * Starts a login when a platform is tapped in the login dialog's grid. It looks up the platform at
 * that position in the adapter and passes its name to loginWith; positions with no platform are
 * ignored.
 */
package com.wa.sdk.wa.user.login.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.wa.sdk.wa.user.model.PlatformUser;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final LoginDialog loginDialog;

    ItemClickListener(LoginDialog dialog) {
        this.loginDialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PlatformUser platformUser = loginDialog.adapter.getPlatformItem(position);
        if (platformUser != null) {
            String name = platformUser.getName();
            loginDialog.loginWith(name);
        }
    }
}
