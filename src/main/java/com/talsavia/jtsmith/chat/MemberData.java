/*
 * Holds one mutable sender name for a chat bubble; it starts null and changes only through
 * setName.
 */
package com.talsavia.jtsmith.chat;

/**
 * The sender of a chat bubble. Only the vendor's bubbles show the name; the user's own messages
 * leave it unset.
 */
public class MemberData {
    private String name;

    public MemberData() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
