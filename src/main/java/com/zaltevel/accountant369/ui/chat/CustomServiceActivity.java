/*
 * Opens a fixed help web page through the web-view base class and adds two tappable text entries
 * that share one click listener. onCreate sets the layout, then initData fills the inherited title
 * and url fields, and then initViews looks up both text views and attaches the listener to them.
 */
package com.zaltevel.accountant369.ui.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.base.YsAbstractWebViewActivity;

public class CustomServiceActivity extends YsAbstractWebViewActivity {

    private static final String TAG = "CustomServiceActivity";
    
    private TextView customServiceText;
    
    private TextView telephoneText;

    View.OnClickListener clickListener = new CustomServiceClickListener(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_service);
        // The layout must already be set at this point, because initViews looks up its views by id
        // in that layout.
        initData();
        initViews();
    }
    
    @Override
    protected void initData() {
        super.initData();
        title = getResources().getString(R.string.qa_question);
        url = "http://www.help-center.example/h5/bd/help.html";
    }

    @Override
    protected void initViews() {
        super.initViews();
        customServiceText = (TextView) findViewById(R.id.tv_custom_service);
        telephoneText = (TextView) findViewById(R.id.tv_telephone);
        customServiceText.setOnClickListener(clickListener);
        telephoneText.setOnClickListener(clickListener);
    }
}
