// Stand-in for the app's JSON-RPC backend: one method, params in, result out.
package stub.server;

import com.google.gson.JsonObject;

/** One JSON-RPC method: takes the request's params, returns the reply's result (serialised by Gson). */
interface RpcMethod {
    Object call(Store store, JsonObject params) throws RpcError;
}
