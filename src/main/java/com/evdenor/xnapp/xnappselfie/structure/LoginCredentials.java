/*
 * Bundles a user name and password with the environment and client they belong to, as a mutable
 * bean with a getter and setter for each field. Nothing here validates, combines or clears them.
 */
package com.evdenor.xnapp.xnappselfie.structure;

/**
 * One user name and password with its environment and client.
 */
public class LoginCredentials {
    public String client;
    public String environment;
    /**
     * Kept as a plain String field, readable both directly and through getPassword.
     */
    public String password;
    public String userName;

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getEnvironment() {
        return environment;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
