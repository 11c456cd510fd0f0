/*
 * Shows each certificate's name in a row and marks the row whose certId equals the id given to the
 * constructor. The list and the id stay fixed for the adapter's lifetime.
 */
package com.zaltevel.accountant369.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.model.CertSubjectInfo;

import java.util.List;

/**
 * Certificates to choose from; the one chosen before is marked.
 */
public class CertListAdapter extends BaseAdapter {

    private final Context context;
    private final List<CertSubjectInfo> certs;
    private final int selectedCertId;

    public CertListAdapter(Context context, List<CertSubjectInfo> certs, int selectedCertId) {
        this.context = context;
        this.certs = certs;
        this.selectedCertId = selectedCertId;
    }

    @Override
    public int getCount() {
        // The list must not be null, as its size is read directly.
        return certs.size();
    }

    @Override
    public Object getItem(int position) {
        return certs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_cert_item, null);
        }
        CertSubjectInfo cert = certs.get(position);
        ((TextView) convertView.findViewById(R.id.tv_cert_name)).setText(cert.certName);
        // This is set on every bind, in both cases, so a recycled row never keeps the mark of the
        // certificate it showed before; INVISIBLE keeps the mark's space so names stay aligned.
        convertView.findViewById(R.id.iv_cert_checked).setVisibility(
                cert.certId == selectedCertId ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
