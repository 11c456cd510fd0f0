/*
 * Sends the shopping cart RPC calls: list, add, delete and total count. Each public method checks
 * the network first, then sends an R.id.doGetting message to the handler. It then builds a map
 * from the common parameters, the session token from UserManager and its own fields, and posts it.
 * The map goes out with a ModelInfoTask that parses into a new ShoppingCartInfo and reports
 * through the same handler. With no network, only a toast is shown and the handler receives
 * nothing from these methods.
 */
package app.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.task.ModelInfoTask;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.framework.util.NetworkManager;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.ShoppingCartInfo;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * @Description:
 *            <pre>
 *            购物车
 *            </pre>
 */
public class ShoppingCartApi extends BaseRequest {

    /**
     * Created eagerly when the class loads, so the null branch in getInstance only runs if this
     * public field has been set to null.
     */
    public static ShoppingCartApi instance = new ShoppingCartApi();

    public static ShoppingCartApi getInstance() {
        if (null == instance) {
            instance = new ShoppingCartApi();
        }
        return instance;
    }

    /**
     * 获取购物车列表
     *
     * @param context
     * @param loadHandler
     * @param pageNum
     *            分页页码
     * @param pageSize
     *            每页条数
     * @Description:
     *            <pre>
     * 查询列表 
     * 请求：shopping.cart.item.list.get
     *            </pre>
     */
    public void getItemList(Context context, Handler loadHandler,
            int pageNum, int pageSize) {
        if (NetworkManager.isNetworkAvailable(context)) {
            // The loading message goes out before the parameters are built, so the handler hears
            // of the request before it is sent.
            Message msg = new Message();
            msg.what = R.id.doGetting;
            loadHandler.sendMessage(msg);

            HashMap<String, Object> requestParams = new HashMap<String, Object>();
            addCommonParams(requestParams);
            // The token is read from UserManager on every call, so a token changed between calls
            // is picked up without recreating this singleton.
            requestParams.put(AppConfig.sessionIdKey,
                    UserManager.getInstance(context).getToken());
            // Page number and size are stored as boxed Integers exactly as given; for example
            // pageNum 2 and pageSize 20 are sent unchanged, with no range check here.
            requestParams.put(AppConfig.pageNumKey, pageNum);
            requestParams.put(AppConfig.pageSizeKey, pageSize);

            // Each request gets its own ShoppingCartInfo model to parse into, while progress and
            // results go back through the handler passed in.
            ModelInfoTask modelInfoTask = new ModelInfoTask(context,
                    loadHandler, new ShoppingCartInfo());
            postRequest(context, "shopping.cart.item.list.get",
                    requestParams, modelInfoTask);
        } else {
            // No request is built and no handler message is sent in this branch, so a caller
            // waiting on the handler gets no reply.
            DialogUtils.showToastRes(context, R.string.checkNetwork);
        }
    }

    /**
     * 添加到购物车
     *
     * @param context
     * @param loadHandler
     *            httpHandler
     * @param itemId
     *            条目id
     * @Description:
     *            <pre>
     * 添加到购物车
     * 请求：shopping.cart.item.add
     *            </pre>
     */
    public void addItem(Context context, Handler loadHandler, String itemId) {
        if (NetworkManager.isNetworkAvailable(context)) {
            Message msg = new Message();
            msg.what = R.id.doGetting;
            loadHandler.sendMessage(msg);

            HashMap<String, Object> requestParams = new HashMap<String, Object>();
            addCommonParams(requestParams);
            requestParams.put(AppConfig.sessionIdKey,
                    UserManager.getInstance(context).getToken());
            // itemId is sent as given, with no empty or null check before the request goes out.
            requestParams.put(AppConfig.itemIdKey, itemId);

            ModelInfoTask modelInfoTask = new ModelInfoTask(context,
                    loadHandler, new ShoppingCartInfo());
            postRequest(context, "shopping.cart.item.add", requestParams,
                    modelInfoTask);
        } else {
            DialogUtils.showToastRes(context, R.string.checkNetwork);
        }
    }

    /**
     * 从购物车删除条目
     *
     * @param context
     * @param loadHandler
     *            httpHandler
     * @param shoppingCartList
     *            要删除的购物车条目
     * @Description:
     *            <pre>
     * 删除购物车物品
     * 请求：shopping.cart.items.delete
     *            </pre>
     */
    public void deleteItems(Context context, Handler loadHandler,
            List<ShoppingCartInfo.ShoppingCart> shoppingCartList) {
        if (NetworkManager.isNetworkAvailable(context)) {
            Message msg = new Message();
            msg.what = R.id.doGetting;
            loadHandler.sendMessage(msg);

            HashMap<String, Object> requestParams = new HashMap<String, Object>();
            addCommonParams(requestParams);
            requestParams.put(AppConfig.sessionIdKey,
                    UserManager.getInstance(context).getToken());

            // Only each entry's shoppingId is collected, in list order; an empty list sends an
            // empty id list, and a null list throws NullPointerException here after the loading
            // message has already gone out.
            List<String> shoppingIds = new LinkedList<String>();
            for (ShoppingCartInfo.ShoppingCart cartItem : shoppingCartList) {
                shoppingIds.add(cartItem.shoppingId);
            }

            requestParams.put(AppConfig.shoppingIdsKey, shoppingIds);

            ModelInfoTask modelInfoTask = new ModelInfoTask(context,
                    loadHandler, new ShoppingCartInfo());
            postRequest(context, "shopping.cart.items.delete",
                    requestParams, modelInfoTask);
        } else {
            DialogUtils.showToastRes(context, R.string.checkNetwork);
        }
    }

    /**
     * 查寻购物车条目数
     *
     * @param context
     * @param loadHandler
     *            httpHandler
     * @Description:
     *            <pre>
     * 购物车条目数
     * 请求：shopping.cart.total.get
     *            </pre>
     */
    public void getCartTotal(Context context, Handler loadHandler) {
        if (NetworkManager.isNetworkAvailable(context)) {
            Message msg = new Message();
            msg.what = R.id.doGetting;
            loadHandler.sendMessage(msg);

            // The total query sends only the common fields and the session token; the count comes
            // back through the ShoppingCartInfo parsed by the task.
            HashMap<String, Object> requestParams = new HashMap<String, Object>();
            addCommonParams(requestParams);
            requestParams.put(AppConfig.sessionIdKey,
                    UserManager.getInstance(context).getToken());

            ModelInfoTask modelInfoTask = new ModelInfoTask(context,
                    loadHandler, new ShoppingCartInfo());
            postRequest(context, "shopping.cart.total.get",
                    requestParams, modelInfoTask);
        } else {
            DialogUtils.showToastRes(context, R.string.checkNetwork);
        }
    }

}
