/*
 * Web tab that shows the site's WORK_INDUCTION page for the stored email.
 */
package com.valrivik.premium.ui.fragment;

import com.valrivik.premium.network.Apis;

public class PrescreeningFragment extends SitePageFragment {

    @Override
    String page() {
        return Apis.WORK_INDUCTION;
    }
}
