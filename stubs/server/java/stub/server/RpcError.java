// Stand-in for the app's JSON-RPC backend: an error reply {"code","message","reason"}.
package stub.server;

/** Thrown by a method; the server answers {"error":{"code","message","reason"}}. */
final class RpcError extends Exception {
    final String code;
    final String reason;

    RpcError(String code, String message) {
        this(code, message, message);
    }

    RpcError(String code, String message, String reason) {
        super(message);
        this.code = code;
        this.reason = reason;
    }
}
