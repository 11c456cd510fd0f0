// Stand-in for the app's JSON-RPC backend: the shop (goods, cart, orders, payment, coupons, exchange codes).
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * item.page.get; shopping.cart.total.get / item.add / item.list.get / items.delete; order.create /
 * page.get / get.by.id / cancel / free.pay / coupon.pay / cash.pay.create; coupon.item.get /
 * coupon.item.exchange. Orders are in state "n" (unpaid), "P" (paid) or "c" (cancelled); a paid order
 * gives its buyer the goods (purchasedFlag 1) and counts as a sale.
 */
final class ShopMethods {
    private ShopMethods() {
    }

    // error codes the app's ErrorInfo handles
    static final String ORDER_NOT_EXISTS = "3328";
    static final String CREATE_ORDER_FAILED = "3337";
    static final String FREE_PAY_FAILED = "3332";
    static final String PAY_METHOD_WRONG = "3334";
    static final String ORDER_PAID = "3335";
    static final String PURCHASED = "3336";
    static final String COUPON_NOT_EXISTS = "2446";
    static final String COUPON_USED = "2452";
    static final String COUPON_EXPIRED = "2449";
    static final String COUPON_NOT_FOR_PAY = "2451";
    static final String COUPON_NOT_FOR_EXCHANGE = "2459";
    static final String EXCHANGED = "2460";

    /** The shop's changing data, one per store. */
    static final class Shop {
        final Map<Long, List<CartRow>> carts = new HashMap<Long, List<CartRow>>();
        final List<Order> orders = new ArrayList<Order>();
        /** The goods each user has bought or exchanged, by user id. */
        final Map<Long, Set<String>> purchased = new HashMap<Long, Set<String>>();
        /** Coupons and exchange codes already used, with the user who used them. */
        final Map<String, Long> usedCoupons = new HashMap<String, Long>();
        int nextNo = 1;
    }

    static final class CartRow {
        String shoppingId;
        String itemId;
    }

    static final class Order {
        String orderId;
        long userId;
        String orderFrom;
        List<String> itemIds = new ArrayList<String>();
        double price;
        double discountPrice;
        double paidAmount;  // paid so far (coupons)
        double amount;      // still to pay
        String state = "n";
        long createTime;
        long updateTime;
        final List<Payment> paymentList = new ArrayList<Payment>();
    }

    /** OrderInfo.PayMent as the app reads it (the app's field name is ordetId). */
    static final class Payment {
        String paymentId;
        String ordetId;
        long userId;
        String paymentMethod;   // "c" coupon, "z" Alipay
        String allocation;      // the coupon password, or the Alipay trade number
        Double amount;
        String state;           // "n" waiting, "P" paid
    }

    static void register(Map<String, RpcMethod> methods) {
        methods.put("item.page.get", ShopMethods::goodsPage);
        methods.put("shopping.cart.total.get", ShopMethods::cartTotal);
        methods.put("shopping.cart.item.add", ShopMethods::cartAdd);
        methods.put("shopping.cart.item.list.get", ShopMethods::cartList);
        methods.put("shopping.cart.items.delete", ShopMethods::cartDelete);
        methods.put("order.create", ShopMethods::createOrder);
        methods.put("order.page.get", ShopMethods::orderPage);
        methods.put("order.get.by.id", ShopMethods::orderById);
        methods.put("order.cancel", ShopMethods::cancelOrders);
        methods.put("order.free.pay", ShopMethods::freePay);
        methods.put("order.coupon.pay", ShopMethods::couponPay);
        methods.put("order.cash.pay.create", ShopMethods::cashPayCreate);
        methods.put("coupon.item.get", ShopMethods::couponItem);
        methods.put("coupon.item.exchange", ShopMethods::exchange);
    }

    // ---- goods

    /** {pageNum, pageSize, itemType} → GoodsInfo.Result {list, total}: the goods of that type. */
    static Object goodsPage(Store store, JsonObject params) throws RpcError {
        Seed.User user = store.requireUser(params);
        String type = Params.str(params, "itemType");
        List<Object> list = new ArrayList<Object>();
        for (Seed.Goods g : store.data.goods) {
            if (type == null || type.equals(g.itemType)) {
                list.add(item(store, user, g));
            }
        }
        return Store.page(list, Params.num(params, "pageNum", 1), Params.num(params, "pageSize", 20));
    }

    /**
     * GoodsInfo.Item: detail as JSON text; the image as the app joins it, itemImageUrlPrefix +
     * the "200.134" entry of itemImage ("[{...}]").
     */
    static Map<String, Object> item(Store store, Seed.User user, Seed.Goods g) {
        int cut = g.itemImage.lastIndexOf('/');
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("itemId", g.itemId);
        r.put("itemType", g.itemType);
        r.put("itemName", g.itemName);
        r.put("price", g.price);
        r.put("discountPrice", g.discountPrice);
        r.put("purchasedFlag", purchased(store, user).contains(g.itemId) ? 1 : 0);
        r.put("likeSum", g.likeSum);
        r.put("saleSum", g.saleSum);
        r.put("detail", g.detail == null ? "{}" : g.detail.toString());
        r.put("itemImage", "[{\"200.134\":\"" + g.itemImage.substring(cut) + "_200x134.png\"}]");
        r.put("itemImageUrlPrefix", g.itemImage.substring(0, cut));
        r.put("state", g.state);
        return r;
    }

    static Seed.Goods goods(Store store, String itemId) {
        for (Seed.Goods g : store.data.goods) {
            if (g.itemId.equals(itemId)) {
                return g;
            }
        }
        return null;
    }

    static Set<String> purchased(Store store, Seed.User user) {
        Set<String> set = store.shop.purchased.get(user.userId);
        if (set == null) {
            set = new HashSet<String>();
            store.shop.purchased.put(user.userId, set);
        }
        return set;
    }

    /** Whether the user bought, or was given by an exchange code, goods that sell the paper. */
    static boolean ownsPaper(Store store, Seed.User user, String paperId) {
        for (Seed.Goods g : store.data.goods) {
            if (g.paperIds.contains(paperId) && purchased(store, user).contains(g.itemId)) {
                return true;
            }
        }
        return false;
    }

    // ---- cart

    static List<CartRow> cart(Store store, Seed.User user) {
        List<CartRow> rows = store.shop.carts.get(user.userId);
        if (rows == null) {
            rows = new ArrayList<CartRow>();
            store.shop.carts.put(user.userId, rows);
        }
        return rows;
    }

    static Map<String, Object> cartTotalResult(Store store, Seed.User user) {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("total", cart(store, user).size());
        return r;
    }

    /** {} → ShoppingCartInfo.Result {total}: the number of goods in the user's cart. */
    static Object cartTotal(Store store, JsonObject params) throws RpcError {
        return cartTotalResult(store, store.requireUser(params));
    }

    /** {itemId} → {total}; goods already in the cart stay once, bought goods cannot be added. */
    static Object cartAdd(Store store, JsonObject params) throws RpcError {
        Seed.User user = store.requireUser(params);
        Seed.Goods g = goods(store, Params.str(params, "itemId"));
        if (g == null) {
            throw new RpcError(Store.NOT_FOUND, "商品不存在");
        }
        if (purchased(store, user).contains(g.itemId)) {
            throw new RpcError(PURCHASED, "商品已经有购买记录，不能重复购买");
        }
        List<CartRow> rows = cart(store, user);
        for (CartRow row : rows) {
            if (row.itemId.equals(g.itemId)) {
                return cartTotalResult(store, user);
            }
        }
        CartRow row = new CartRow();
        row.shoppingId = "S" + (store.shop.nextNo++);
        row.itemId = g.itemId;
        rows.add(row);
        return cartTotalResult(store, user);
    }

    /** {pageNum, pageSize} → {list of ShoppingCart, total}. */
    static Object cartList(Store store, JsonObject params) throws RpcError {
        Seed.User user = store.requireUser(params);
        List<Object> list = new ArrayList<Object>();
        for (CartRow row : cart(store, user)) {
            Seed.Goods g = goods(store, row.itemId);
            Map<String, Object> r = item(store, user, g);
            r.put("shoppingId", row.shoppingId);
            r.put("discount", g.price == 0 ? 1 : round(g.discountPrice / g.price));
            r.put("sum", 1);
            list.add(r);
        }
        return Store.page(list, Params.num(params, "pageNum", 1), Params.num(params, "pageSize", 15));
    }

    /** {shoppingIds} → {total}: removes those rows from the user's cart. */
    static Object cartDelete(Store store, JsonObject params) throws RpcError {
        Seed.User user = store.requireUser(params);
        Set<String> ids = strings(params, "shoppingIds");
        List<CartRow> rows = cart(store, user);
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (ids.contains(rows.get(i).shoppingId)) {
                rows.remove(i);
            }
        }
        return cartTotalResult(store, user);
    }

    // ---- orders

    /**
     * {orderFrom, itemIds} → OrderInfo.Result: an unpaid order of those goods, which leave the
     * cart. Bought goods cannot be ordered again.
     */
    static Object createOrder(Store store, JsonObject params) throws RpcError {
        Seed.User user = store.requireUser(params);
        Set<String> itemIds = strings(params, "itemIds");
        if (itemIds.isEmpty()) {
            throw new RpcError(CREATE_ORDER_FAILED, "创建订单失败");
        }
        Order order = new Order();
        for (String itemId : itemIds) {
            Seed.Goods g = goods(store, itemId);
            if (g == null) {
                throw new RpcError(CREATE_ORDER_FAILED, "创建订单失败");
            }
            if (purchased(store, user).contains(itemId)) {
                throw new RpcError(PURCHASED, "商品已经有购买记录，不能重复购买");
            }
            order.itemIds.add(itemId);
            order.price += g.price;
            order.discountPrice += g.discountPrice;
        }
        order.orderId = newOrderId(store);
        order.userId = user.userId;
        order.orderFrom = Params.str(params, "orderFrom");
        order.amount = order.discountPrice;
        order.createTime = order.updateTime = System.currentTimeMillis();
        store.shop.orders.add(order);
        List<CartRow> rows = cart(store, user);
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (itemIds.contains(rows.get(i).itemId)) {
                rows.remove(i);
            }
        }
        return orderResult(store, user, order);
    }

    /** {pageNum, pageSize, state (optional)} → OrderPageInfo.Result: the user's orders, newest first. */
    static Object orderPage(Store store, JsonObject params) throws RpcError {
        Seed.User user = store.requireUser(params);
        String state = Params.str(params, "state");
        List<Object> list = new ArrayList<Object>();
        for (int i = store.shop.orders.size() - 1; i >= 0; i--) {
            Order o = store.shop.orders.get(i);
            if (o.userId == user.userId && (state == null || state.equalsIgnoreCase(o.state))) {
                list.add(orderResult(store, user, o));
            }
        }
        return Store.page(list, Params.num(params, "pageNum", 1), Params.num(params, "pageSize", 15));
    }

    /** {orderId} → OrderInfo.Result. */
    static Object orderById(Store store, JsonObject params) throws RpcError {
        Seed.User user = store.requireUser(params);
        return orderResult(store, user, order(store, user, Params.str(params, "orderId")));
    }

    /** {orderIds} → StateInfo.Result {state}: cancels the user's unpaid orders among them. */
    static Object cancelOrders(Store store, JsonObject params) throws RpcError {
        Seed.User user = store.requireUser(params);
        List<Order> orders = new ArrayList<Order>();
        for (String orderId : strings(params, "orderIds")) {
            Order o = order(store, user, orderId);
            if ("P".equals(o.state)) {
                throw new RpcError(ORDER_PAID, "订单已支付");
            }
            orders.add(o);
        }
        for (Order o : orders) {
            o.state = "c";
            o.updateTime = System.currentTimeMillis();
        }
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("state", !orders.isEmpty());
        return r;
    }

    /** {orderId} → true: completes an unpaid order that has nothing left to pay. */
    static Object freePay(Store store, JsonObject params) throws RpcError {
        Seed.User user = store.requireUser(params);
        Order o = unpaidOrder(store, user, Params.str(params, "orderId"));
        if (o.amount > 0) {
            throw new RpcError(FREE_PAY_FAILED, "免费支付订单失败");
        }
        paid(store, user, o);
        return true;
    }

    /**
     * {orderId, couponPassword} → OrderInfo.Result: the coupon pays up to its amount of what is
     * left to pay; the order is paid ("P") when nothing is left.
     */
    static Object couponPay(Store store, JsonObject params) throws RpcError {
        Seed.User user = store.requireUser(params);
        Order o = unpaidOrder(store, user, Params.str(params, "orderId"));
        Seed.Coupon c = usableCoupon(store, Params.str(params, "couponPassword"));
        if (!"p".equals(c.type)) {
            throw new RpcError(COUPON_NOT_FOR_PAY, "该优惠码类型不支持支付");
        }
        store.shop.usedCoupons.put(c.couponPassword, user.userId);
        Payment p = payment(store, user, o, "c", Math.min(c.amount, o.amount));
        p.allocation = c.couponPassword;
        p.state = "P";
        o.paidAmount = round(o.paidAmount + p.amount);
        o.amount = round(o.amount - p.amount);
        o.updateTime = System.currentTimeMillis();
        if (o.amount <= 0) {
            paid(store, user, o);
        }
        return orderResult(store, user, o);
    }

    /**
     * {orderId, paymentMethod "z"} → PayInfo.result: the Alipay order string for what is left to
     * pay; the payment waits ("n") until Alipay confirms it.
     */
    static Object cashPayCreate(Store store, JsonObject params) throws RpcError {
        Seed.User user = store.requireUser(params);
        Order o = unpaidOrder(store, user, Params.str(params, "orderId"));
        if (!"z".equals(Params.str(params, "paymentMethod"))) {
            throw new RpcError(PAY_METHOD_WRONG, "支付方式错误");
        }
        Payment p = null;
        for (Payment waiting : o.paymentList) {
            if ("z".equals(waiting.paymentMethod) && "n".equals(waiting.state)) {
                p = waiting;
            }
        }
        if (p == null) {
            p = payment(store, user, o, "z", o.amount);
            p.state = "n";
            p.allocation = "T" + p.paymentId;
        }
        p.amount = o.amount;
        Seed.Goods first = goods(store, o.itemIds.get(0));
        // Unlike an Alipay mobile.securitypay.pay order string, this one has no partner,
        // seller_id, notify_url, sign or sign_type fields, so only its out_trade_no, subject and
        // total_fee come from the order.
        return "service=\"mobile.securitypay.pay\"&out_trade_no=\"" + p.allocation + "\"&subject=\""
                + first.itemName + (o.itemIds.size() > 1 ? "等" : "") + "\"&total_fee=\""
                + String.format("%.2f", o.amount) + "\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
    }

    static Order order(Store store, Seed.User user, String orderId) throws RpcError {
        for (Order o : store.shop.orders) {
            if (o.orderId.equals(orderId) && o.userId == user.userId) {
                return o;
            }
        }
        throw new RpcError(ORDER_NOT_EXISTS, "订单不存在");
    }

    static Order unpaidOrder(Store store, Seed.User user, String orderId) throws RpcError {
        Order o = order(store, user, orderId);
        if ("P".equals(o.state)) {
            throw new RpcError(ORDER_PAID, "订单已支付");
        }
        if ("c".equals(o.state)) {
            throw new RpcError(ORDER_NOT_EXISTS, "订单已取消");
        }
        return o;
    }

    static String newOrderId(Store store) {
        return new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", store.shop.nextNo++);
    }

    static Payment payment(Store store, Seed.User user, Order o, String method, double amount) {
        Payment p = new Payment();
        p.paymentId = "P" + (store.shop.nextNo++);
        p.ordetId = o.orderId;
        p.userId = user.userId;
        p.paymentMethod = method;
        p.amount = round(amount);
        o.paymentList.add(p);
        return p;
    }

    /** Marks the order paid: its buyer owns the goods, each of which counts one more sale. */
    static void paid(Store store, Seed.User user, Order o) {
        o.state = "P";
        o.updateTime = System.currentTimeMillis();
        for (String itemId : o.itemIds) {
            if (purchased(store, user).add(itemId)) {
                goods(store, itemId).saleSum++;
            }
        }
    }

    /** OrderInfo.Result. */
    static Map<String, Object> orderResult(Store store, Seed.User user, Order o) {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("orderId", o.orderId);
        r.put("amount", o.amount);
        r.put("paidAmount", o.paidAmount);
        r.put("createTime", o.createTime);
        r.put("updateTime", o.updateTime);
        r.put("price", o.price);
        r.put("discountPrice", o.discountPrice);
        r.put("orderFrom", o.orderFrom);
        List<Object> items = new ArrayList<Object>();
        for (String itemId : o.itemIds) {
            items.add(item(store, user, goods(store, itemId)));
        }
        r.put("items", items);
        r.put("paymentList", o.paymentList);
        r.put("state", o.state);
        return r;
    }

    // ---- coupons and exchange codes

    /** The coupon with that password, unused and not expired. */
    static Seed.Coupon usableCoupon(Store store, String password) throws RpcError {
        for (Seed.Coupon c : store.data.coupons) {
            if (c.couponPassword.equalsIgnoreCase(password == null ? "" : password.trim())) {
                if (store.shop.usedCoupons.containsKey(c.couponPassword)) {
                    throw new RpcError("e".equals(c.type) ? EXCHANGED : COUPON_USED, "优惠码已使用", "该优惠码已被使用");
                }
                if (c.endTime != null && c.endTime.compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) < 0) {
                    throw new RpcError(COUPON_EXPIRED, "优惠码已过期");
                }
                return c;
            }
        }
        throw new RpcError(COUPON_NOT_EXISTS, "优惠码不存在");
    }

    static Seed.Coupon exchangeCode(Store store, String password) throws RpcError {
        Seed.Coupon c = usableCoupon(store, password);
        if (!"e".equals(c.type)) {
            throw new RpcError(COUPON_NOT_FOR_EXCHANGE, "该优惠码类型不支持兑换");
        }
        return c;
    }

    /** {couponPassword} → GoodInfo.Result: the goods an exchange code gives. */
    static Object couponItem(Store store, JsonObject params) throws RpcError {
        Seed.User user = store.requireUser(params);
        Seed.Coupon c = exchangeCode(store, Params.str(params, "couponPassword"));
        return item(store, user, goods(store, c.itemId));
    }

    /**
     * {couponPassword, orderFrom} → StateInfo.Result {state}: the code's goods become the user's,
     * recorded as an order paid by the code.
     */
    static Object exchange(Store store, JsonObject params) throws RpcError {
        Seed.User user = store.requireUser(params);
        Seed.Coupon c = exchangeCode(store, Params.str(params, "couponPassword"));
        Seed.Goods g = goods(store, c.itemId);
        if (purchased(store, user).contains(g.itemId)) {
            throw new RpcError(PURCHASED, "商品已经有购买记录，不能重复购买");
        }
        store.shop.usedCoupons.put(c.couponPassword, user.userId);
        Order o = new Order();
        o.orderId = newOrderId(store);
        o.userId = user.userId;
        o.orderFrom = Params.str(params, "orderFrom");
        o.itemIds.add(g.itemId);
        o.price = g.price;
        o.discountPrice = g.discountPrice;
        o.paidAmount = g.discountPrice;
        o.createTime = System.currentTimeMillis();
        Payment p = payment(store, user, o, "c", g.discountPrice);
        p.allocation = c.couponPassword;
        p.state = "P";
        store.shop.orders.add(o);
        paid(store, user, o);
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("state", true);
        return r;
    }

    // ---- helpers

    static Set<String> strings(JsonObject params, String key) {
        Set<String> set = new LinkedHashSet<String>();
        JsonElement e = params.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                set.add(x.getAsString());
            }
        } else if (e != null && !e.isJsonNull()) {
            set.add(e.getAsString());
        }
        return set;
    }

    static double round(double money) {
        return Math.round(money * 100) / 100.0;
    }
}
