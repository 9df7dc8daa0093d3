/*
 * Stand-in for the channel SDK's init listener: the game hears the SDK's init result through it.
 */
package com.dravono;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String message);
}
