package app.api;

import android.content.Context;
import android.os.Handler;

import com.zaltevel.accountant369.ui.model.BasicDataInfo;
import app.task.ModelInfoTask;

import java.util.HashMap;

public class BasicDataApi extends BaseRequest
{
    public static BasicDataApi instance = new BasicDataApi();
    
    public static BasicDataApi getInstance()
    {
        if (instance == null)
        {
            instance = new BasicDataApi();
        }
        return instance;
    }
    
    /**
     * 读取所有的基础数据
     */
    public void loadBasicData(Context context, Handler handler, int requestCode)
    {
        // No network check and no doGetting message. Only common parameters are sent, with no
        // session id, and requestCode passes unchanged to the task.
        HashMap<String, Object> params = new HashMap<String, Object>();
        addCommonParams(params);
        
        postRequest(context, "proxy.basic.data.load", params,
                new ModelInfoTask(context, handler, new BasicDataInfo(), requestCode));
    }
}
