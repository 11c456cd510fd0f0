/*
 * Chooses the proxy for a request from the current network type, and adds request headers for
 * compression and the network bearer.
 */
package app.net;

import android.content.Context;
import android.net.NetworkInfo;
import android.net.Proxy;

import com.zaltevel.accountant369.framework.util.NetworkManager;

import org.apache.http.HttpHost;
import org.apache.http.client.methods.HttpRequestBase;

public class NetworkHeadProvider extends ProxyProvider {
    private static final String TAG = "MakeHttpHead";
    protected Context mContext;

    public NetworkHeadProvider(Context context) {
        mContext = context;
    }

    @Override
    public HttpHost getProxyHost(String url) {
        HttpHost httpHost = null;
        // Order matters: a CMWAP connection always uses the fixed CMWAP proxy, and WiFi or direct
        // networks use none, before the system proxy settings are checked.
        if (NetworkManager.isCmwap(mContext)) {
            httpHost = new HttpHost(NetworkManager.CMWAP_PROXY_HOST, NetworkManager.CMWAP_PROXY_PORT);
            return httpHost;
        } else if (NetworkManager.isWifiNetwork(mContext)
                || NetworkManager.isDirectNetwork(mContext)) {
            return httpHost;
        }
        String proxyHost = Proxy.getHost(mContext);
        int proxyPort = Proxy.getPort(mContext);
        // A system proxy is used only when both host and port are set. Otherwise any WAP network
        // falls back to the CMWAP proxy, and null means a direct connection.
        if (proxyHost != null && proxyPort > 0) {
            httpHost = new HttpHost(proxyHost, proxyPort);
        } else if (NetworkManager.isWapNetwork(mContext)) {
            httpHost = new HttpHost(NetworkManager.CMWAP_PROXY_HOST, NetworkManager.CMWAP_PROXY_PORT);
        }
        if (httpHost != null) {
            return httpHost;
        }
        return null;
    }

    @Override
    public void configureRequest(HttpRequestBase httpGet, boolean supportGzip) {
        if (supportGzip) {
            httpGet.addHeader("Accept-Encoding", "gzip,deflate");
        }
        
        NetworkInfo info = NetworkManager.getActiveNetworkInfo(mContext);
        // Any earlier bearer header is removed first, so the request carries one value. It becomes
        // wlan on WLAN and the network's extra info otherwise, and it stays absent when there is
        // no active network.
        httpGet.removeHeaders("X-Up-Bearer-Type");
        if (info != null) {
            httpGet.addHeader("X-Up-Bearer-Type",
                    NetworkManager.isWlan(mContext, info) ? "wlan" : info
                            .getExtraInfo());
        }
    }
}
