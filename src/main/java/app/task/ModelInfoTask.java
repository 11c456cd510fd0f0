/*
 * Turns a server reply into a ModelInfo and reports the outcome to a Handler as a Message. The
 * message's what is a success, error, data-error or network-error id, its obj is the ModelInfo and
 * its arg1 is the request code. parseJsonData fills the stored ModelInfo from a stream reader,
 * while parseResponse judges a ModelInfo that is already built. parseErrorResponse also swaps the
 * progress dialog for an error dialog. ModelInfo.checkResult decides success.
 */
package app.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.net.HttpJsonParser;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.util.json.stream.UniformErrorException;
import com.zaltevel.accountant369.framework.util.json.stream.JsonStreamReader;
import com.zaltevel.accountant369.ui.model.ModelInfo;

public class ModelInfoTask extends HttpJsonParser
{
    Context context;
    private ModelInfo modelInfo;
    private Handler handler;
    /**
     * Sent back as arg1 so a handler shared by several tasks can tell their replies apart. It
     * stays 0 with the constructors that take no request code.
     */
    private int requestCode;

    /**
     * Leaves modelInfo and handler null, so the parse methods, which use both, need one of the
     * other constructors.
     */
    public ModelInfoTask(Context paramContext)
    {
        super(paramContext);
        context = paramContext;
    }

    public ModelInfoTask(Context paramContext, Handler paramHandler, ModelInfo modelInfoObj)
    {
        super(paramContext);
        context = paramContext;
        modelInfo = modelInfoObj;
        handler = paramHandler;
    }

    public ModelInfoTask(Context paramContext, Handler paramHandler, ModelInfo modelInfoObj, int requestCode)
    {
        super(paramContext);
        context = paramContext;
        modelInfo = modelInfoObj;
        handler = paramHandler;
        this.requestCode = requestCode;
    }

    @Override
    public ModelInfo getModelInfo()
    {
        return modelInfo;
    }

    @Override
    protected boolean parseJsonData(JsonStreamReader reader, String jsonText, boolean paramBoolean) throws UniformErrorException
    {
        boolean flag = false;
        try {
            // A failed read is only printed, and the method goes on to judge whatever the
            // ModelInfo now holds through checkResult.
            reader.read(modelInfo);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        if (!modelInfo.checkResult() || reader == null) {
            Log.v(TAG, TAG + " fail ... errorCode:" + getErrorCode() + " resCode:" + mRespCode);
            Message message = new Message();
            message.what = R.id.doError;
            message.obj = modelInfo;
            message.arg1 = (requestCode);
            handler.sendMessage(message);
        } else {
            // Only this branch returns true, though the handler gets a message in both branches.
            flag = true;
            Message message = new Message();
            message.what = R.id.doSuccess;
            message.obj = modelInfo;
            message.arg1 = (requestCode);
            handler.sendMessage(message);
        }
        return flag;
    }

    @Override
    public boolean parseResponse(ModelInfo localModelInfo)
    {
        boolean flag = false;
        // A null ModelInfo is reported as an error carrying a null obj rather than throwing.
        if ((localModelInfo == null) || (!localModelInfo.checkResult())) {
            Log.v(TAG, TAG + " parseResponse fail ... errorCode:" + getErrorCode() + " resCode:" + mRespCode);
            Message message = new Message();
            message.what = R.id.doError;
            message.obj = localModelInfo;
            message.arg1 = (requestCode);
            handler.sendMessage(message);
        } else {
            flag = true;
            Log.v(TAG, TAG + " parseResponse success ... error_code:" + getErrorCode() + " resCode:" + mRespCode);
            Message message = new Message();
            message.what = R.id.doSuccess;
            message.obj = localModelInfo;
            message.arg1 = (requestCode);
            handler.sendMessage(message);
        }
        return flag;
    }

    @Override
    public boolean parseErrorResponse(ModelInfo modelInfo, int code)
    {
        Log.v(TAG, TAG + " parseErrorResponse fail ... errorCode:" + getErrorCode() + " resCode:" + mRespCode);
        Message message = new Message();
        // A code of 200 is logged as a JSON error and reported with the data_error text and
        // doDataError. Every other code shows the network_error text and sends BadOnline.
        switch (code) {
        case 200: {
            Log.v(TAG, TAG + " parseErrorResponse json error ...");
            // In both branches the progress dialog is dismissed before the error dialog is shown.
            DialogUtils.dismissProgressDialog();
            DialogUtils.showErrorDialog(context, context.getResources().getString(R.string.data_error));
            message.what = R.id.doDataError;
            message.obj = modelInfo;
            message.arg1 = (requestCode);
            handler.sendMessage(message);
        }
            break;
        default: {
            DialogUtils.dismissProgressDialog();
            DialogUtils.showErrorDialog(context, context.getResources().getString(R.string.network_error));
            message.what = R.id.BadOnline;
            message.obj = modelInfo;
            message.arg1 = (requestCode);
            handler.sendMessage(message);
        }
            break;
        }
        // Returns false whichever branch ran.
        return false;
    }
}
