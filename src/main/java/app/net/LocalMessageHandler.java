/*
 * Runs on a message loop and dispatches each message code to a UrlLoader.LoadTask. Code 1 goes to
 * its handleMessage, 2 to downloadFromNet and 3 to parseResponse, while 4 stops the loop. For
 * codes 1 to 3, an interrupted thread or any exception from the task makes the shared
 * MessageLooper quit instead of going on, and an exception's stack trace is logged under the
 * UrlLoader tag. Other codes fall through to the base handler.
 */
package app.net;

import android.util.Log;

import com.zaltevel.accountant369.framework.message.LocalMessage;
import com.zaltevel.accountant369.framework.message.MessageHandler;
import com.zaltevel.accountant369.framework.message.MessageLooper;
import com.zaltevel.accountant369.framework.util.LogUtil;

class LocalMessageHandler extends MessageHandler
{
    /**
     * Task that receives the work for each message; it is set once in the constructor and used by
     * every dispatch.
     */
    final UrlLoader.LoadTask loader;

    LocalMessageHandler(UrlLoader.LoadTask loadTask)
    {
        loader = loadTask;
    }

    @Override
    public void handleMessage(LocalMessage localmessage)
    {
        switch (localmessage.what)
        {
            case 1:
                // Interruption is checked before each step, so a stopped loader thread shuts the
                // loop down rather than doing more work.
                if (!Thread.currentThread().isInterrupted())
                {
                    try
                    {
                        loader.handleMessage(localmessage);
                    }
                    catch (Exception exception)
                    {
                        LogUtil
                                .error("UrlLoader", (new StringBuilder())
                                        .append("Caught unexcepted exception,callstack=")
                                        .append(Log.getStackTraceString(exception)).toString());
                        // A failure is logged with its full call stack, and then the shared looper
                        // is told to quit.
                        MessageLooper.getInstance().quit();
                    }
                }
                else
                {
                    MessageLooper.getInstance().quit();
                }
                break;
                
            case 2:
                if (!Thread.currentThread().isInterrupted())
                {
                    try
                    {
                        // Code 2 starts the network download; its failures and interruption are
                        // handled the same way as for code 1.
                        loader.downloadFromNet();
                    }
                    catch (Exception exception1)
                    {
                        LogUtil
                                .error("UrlLoader", (new StringBuilder())
                                        .append("Caught unexcepted exception,callstack=")
                                        .append(Log.getStackTraceString(exception1)).toString());
                        MessageLooper.getInstance().quit();
                    }
                }
                else
                {
                    MessageLooper.getInstance().quit();
                }
                break;
                
            case 3:
                if (!Thread.currentThread().isInterrupted())
                {
                    try
                    {
                        // Code 3 hands the message to the task's response parsing, with the same
                        // interruption and failure handling.
                        loader.parseResponse(localmessage);
                    }
                    catch (Exception exception2)
                    {
                        LogUtil
                                .error("UrlLoader", (new StringBuilder())
                                        .append("Caught unexcepted exception,callstack=")
                                        .append(Log.getStackTraceString(exception2)).toString());
                        MessageLooper.getInstance().quit();
                    }
                }
                else
                {
                    MessageLooper.getInstance().quit();
                }
                break;
            case 4:
                // Code 4 quits without any interruption check.
                MessageLooper.getInstance().quit();
                break;
            default:
                // Unknown codes are left to the base handler's own handling.
                super.handleMessage(localmessage);
                break;
        }
        
    }
}
