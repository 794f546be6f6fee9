package com.seltetor.fragments.digitalKey;

/** Finds the guest's reservations by e-mail and has their keys issued to this device. */
public class DigitalKeyEmailLookupFragment extends DigitalKeyAddFragment {
    /**
     * The same form as the parent; the field's text is sent as email.
     */
    @Override
    protected void build() { form("e-mail", "Find my keys", "email"); }
}
