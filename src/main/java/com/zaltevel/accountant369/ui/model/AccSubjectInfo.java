/*
 * Holds an accounting-subject tree alongside the error fields of ErrorInfo, and can restore the
 * parent links of the clazz nodes.
 */
package com.zaltevel.accountant369.ui.model;

import java.io.Serializable;
import java.util.List;

public class AccSubjectInfo extends ErrorInfo implements Serializable {

    public AccSubject accSubject;

    public static class Clazz {
        public String value;
        public String name;
        public String code;
        /**
         * Set by rebuildParent: a node A with children [B, C] ends with B.parent and C.parent both
         * pointing to A.
         */
        public Clazz parent;
        public List<Clazz> children;
    }

    public static class AccSubject {
        public List<Clazz> clazz;
        public List<Clazz> clazz_mainback;
    }

    /**
     * Walks accSubject.clazz depth first and leaves clazz_mainback untouched. It does nothing when
     * accSubject is null; when accSubject is set, clazz must be non-null because setParent calls
     * size on it.
     */
    public void rebuildParent() {
        if (accSubject != null) {
            setParent(accSubject.clazz, null);
        }
    }

    private void setParent(List<Clazz> clazz, Clazz parent) {
        for (int i = 0; i < clazz.size(); i++) {
            Clazz ret = clazz.get(i);
            ret.parent = parent;
            // A null or empty children list ends the recursion at that node.
            if (ret.children != null && ret.children.size() > 0) {
                setParent(ret.children, ret);
            }
        }
    }

    public static class Subjects {
        public List<Clazz> subject;
    }

    public static class SubjectItem {
        public String name;
        public String code;
    }
}
