/*
 * Hands the system an account authenticator through onBind: onCreate builds it once and every bind
 * returns its binder. GetAccount builds the sync account from a fixed name and the caller's type,
 * so each call with one type describes the same account.
 */
package com.daldarix.playerapp.auth;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Bound by the system for the app's sync account type. The sync account only exists so that the
 * sync adapter can run, so the authenticator supports no account operations.
 */
public class PMTAuthenticatorService extends Service {
    /**
     * Every account GetAccount returns carries this name.
     */
    private static final String ACCOUNT_NAME = "Player";
    private Authenticator mAuthenticator;

    /** The single sync account of the given type. */
    public static Account GetAccount(String accountType) {
        return new Account(ACCOUNT_NAME, accountType);
    }

    @Override
    public void onCreate() {
        // Built before any bind can happen, so onBind always has a binder to return.
        mAuthenticator = new Authenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mAuthenticator.getIBinder();
    }

    private static class Authenticator extends AbstractAccountAuthenticator {
        Authenticator(Context context) {
            super(context);
        }

        @Override
        public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
            // Editing properties, tokens, labels, credential updates and feature checks all throw
            // UnsupportedOperationException.
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                                 String[] requiredFeatures, Bundle options) {
            // Adding an account and confirming credentials return null rather than throwing,
            // unlike the other operations.
            return null;
        }

        @Override
        public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
            return null;
        }

        @Override
        public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
            throw new UnsupportedOperationException();
        }

        @Override
        public String getAuthTokenLabel(String authTokenType) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
            throw new UnsupportedOperationException();
        }
    }
}
