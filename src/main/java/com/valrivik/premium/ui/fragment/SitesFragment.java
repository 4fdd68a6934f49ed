/*
 * Web tab that shows the site's WORK_STATUS page for the stored email.
 */
package com.valrivik.premium.ui.fragment;

import com.valrivik.premium.network.Apis;

public class SitesFragment extends SitePageFragment {

    @Override
    String page() {
        return Apis.WORK_STATUS;
    }
}
