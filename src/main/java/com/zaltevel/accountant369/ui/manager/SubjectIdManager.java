package com.zaltevel.accountant369.ui.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the registered views and pages when the current subject id changes.
 */
public class SubjectIdManager {

    public interface ISubjectIdChange {
        void change();
    }

    private static final List<ISubjectIdChange> listeners = new ArrayList<ISubjectIdChange>();

    public static void register(ISubjectIdChange listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void unregister(ISubjectIdChange listener) {
        listeners.remove(listener);
    }

    /** Call after the subject id was saved. */
    public static void notifyChange() {
        for (ISubjectIdChange listener : new ArrayList<ISubjectIdChange>(listeners)) {
            listener.change();
        }
    }
}
