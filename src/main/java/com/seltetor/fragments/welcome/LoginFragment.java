/*
 * Collects e-mail and password and logs in through ReservationsAPI. On success it stores the
 * returned token under MEMBER_TOKEN and calls main().switchLogin(). It then navigates to the
 * /digitalKey link target when the arguments carry isDigitalKey true; otherwise it pops back. A
 * Register button, added only when MEMBER_DISPLAY_REGISTRATION is saved true, opens the saved
 * registration link.
 */
package com.seltetor.fragments.welcome;

import android.text.InputType;
import android.widget.EditText;

import com.seltetor.fragments.BaseFragment;
import com.seltetor.fragments.book.CustomPageLinkFragment;
import com.seltetor.models.MenuItem;
import com.seltetor.sdk.ReservationsAPI;
import com.seltetor.utils.Utils;

import java.util.Map;

/** A member's login; it goes back, or on to the digital keys (isDigitalKey). */
public class LoginFragment extends BaseFragment {
    @Override
    protected void build() {
        EditText email = field("e-mail"), password = field("password");
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        button("Log in", v -> {
            String[] values = required(email, password);
            // A null from required stops here, before any request is sent.
            if (values == null) return;
            new ReservationsAPI(getActivity()).login(values[0], values[1], then(answer -> {
                Utils.saveSharePersistent(getActivity(), "MEMBER_TOKEN", (String) ((Map<?, ?>) answer).get("token"));
                main().switchLogin();
                if (getArguments() != null && getArguments().getBoolean("isDigitalKey")) {
                    MenuItem item = new MenuItem();
                    item.setLinkTarget("/digitalKey");
                    main().navigate(item);
                } else {
                    main().popBackStack();
                }
            }));
        });
        if (Utils.getSharePersistentBoolean(getActivity(), "MEMBER_DISPLAY_REGISTRATION")) {
            button("Register", v -> open(new CustomPageLinkFragment(2, saved("MEMBER_REGISTER_LINK")), "Custom-From Link", null));
        }
    }
}
