/*
 * Wraps a single array of ChatRecord objects, with no other state or behaviour.
 */
package com.talsavia.jtsmith.chat.vendor;

class ChatRecords {
    ChatRecord[] chatRecords;
}
