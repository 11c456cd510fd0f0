package com.zaltevel.accountant369.ui.manager;

import android.content.Context;

import com.MyApplication;
import com.google.gson.Gson;
import com.zaltevel.accountant369.framework.util.FileUtils;
import com.zaltevel.accountant369.model.CertSubjectInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Certificates and their subjects, read from the basic data cache file (its certSubjects list:
 * one row per certificate/subject pair).
 */
public class CertManager {

    private static final String BASIC_DATA_FILE = "basic_data.json";

    /** The part of the cached basic data read here. */
    private static class CachedData {
        Result result;

        static class Result {
            List<CertSubjectInfo> certSubjects;
        }
    }

    private static List<CertSubjectInfo> loadCertSubjects() {
        List<CertSubjectInfo> list = null;
        try {
            String json = FileUtils.readFile(MyApplication.getContext(), BASIC_DATA_FILE);
            CachedData data = new Gson().fromJson(json, CachedData.class);
            if (data != null && data.result != null) {
                list = data.result.certSubjects;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list == null ? new ArrayList<CertSubjectInfo>() : list;
    }

    /** One row per certificate (the first of its subjects). */
    public static List<CertSubjectInfo> getCertList() {
        List<CertSubjectInfo> certs = new ArrayList<CertSubjectInfo>();
        List<Integer> seen = new ArrayList<Integer>();
        for (CertSubjectInfo info : loadCertSubjects()) {
            if (!seen.contains(info.certId)) {
                seen.add(info.certId);
                certs.add(info);
            }
        }
        return certs;
    }

    /** The subjects of one certificate. */
    public static List<CertSubjectInfo> getSubjects(int certId) {
        List<CertSubjectInfo> subjects = new ArrayList<CertSubjectInfo>();
        for (CertSubjectInfo info : loadCertSubjects()) {
            if (info.certId == certId) {
                subjects.add(info);
            }
        }
        return subjects;
    }

    /** Subject name from the certificate subjects, else from the basic data subjects. */
    public static String getSubjectName(Context context, int subjectId) {
        for (CertSubjectInfo info : loadCertSubjects()) {
            if (info.subjectId == subjectId && info.subjectName != null) {
                return info.subjectName;
            }
        }
        return BasicDataCache.getSubjectName(context, subjectId);
    }
}
