// Replacement for the NIM SDK's AbortableFuture: in memory, for this app's own use.
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
}
