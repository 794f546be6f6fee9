package com.seltetor.fragments.welcome;

import com.seltetor.fragments.BaseFragment;
import com.seltetor.managers.MessageManager;

/** The device's messages; unread ones are marked. */
public class MessageFragment extends BaseFragment {
    @Override
    protected void build() { rows(MessageManager.getManager().getMessages(), null); }
}
