package com.zaltevel.accountant369.ui.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the registered pages which user field changed (type: the id of the view that shows it,
 * e.g. R.id.iv_head, R.id.tv_nickname, R.id.tv_phone).
 */
public class UserInfoObserver {

    public interface UserInfoListener {
        void onUserInfoChanged(int type);
    }

    private static final List<UserInfoListener> listeners = new ArrayList<UserInfoListener>();

    public static void register(UserInfoListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void unregister(UserInfoListener listener) {
        listeners.remove(listener);
    }

    public static void notifyChanged(int type) {
        for (UserInfoListener listener : new ArrayList<UserInfoListener>(listeners)) {
            listener.onUserInfoChanged(type);
        }
    }
}
