package com.melsavan.utils;

/**
 * Stand-in for the MelsaVan pay SDK's signed-in profile (com.melsavan.utils.Profile).
 */
public class Profile {
    private final Account account;

    public Profile(Account account) {
        this.account = account;
    }

    public Account getAccount() {
        return account;
    }

    public static class Account {
        private final String id;

        public Account(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
