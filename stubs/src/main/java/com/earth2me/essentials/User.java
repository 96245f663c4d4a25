// Stand-in for Essentials' User.
package com.earth2me.essentials;

public class User {
    /**
     * Fixed at creation here, while Essentials' User reflects later jailing.
     */
    private final boolean jailed;

    public User(boolean jailed) {
        this.jailed = jailed;
    }

    public boolean isJailed() {
        return jailed;
    }
}
