/*
 * Callback that receives a chat user name and store number, or a cancellation.
 */
package com.talsavia.jtsmith.chat;

public interface ChatDialogCallback {

    void onSuccess(String name, String storeNumber);

    void cancel();
}
