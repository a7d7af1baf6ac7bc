// Stand-in for Play services' GoogleApiClient: no server. A connect is answered on the next pass
// of the main looper from the device's own state: without the Play services package it fails
// with SERVICE_MISSING (no resolution), without a Google account with SIGN_IN_REQUIRED (resolved
// by the add-account screen), else it connects.
package com.google.android.gms.common.api;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
	private static final String GOOGLE_ACCOUNT = "com.google";

	private final Context context;
	private final List<ConnectionCallbacks> callbacks;
	private final List<OnConnectionFailedListener> failedListeners;
	private boolean connected;
	private boolean connecting;

	private GoogleApiClient(Builder builder) {
		context = builder.context;
		callbacks = builder.callbacks;
		failedListeners = builder.failedListeners;
	}

	public void connect() {
		if (connected || connecting) return;
		connecting = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				connecting = false;
				ConnectionResult failure = checkDevice();
				if (failure == null) {
					connected = true;
					for (ConnectionCallbacks c : callbacks) c.onConnected(null);
				} else {
					for (OnConnectionFailedListener l : failedListeners) l.onConnectionFailed(failure);
				}
			}
		});
	}

	private ConnectionResult checkDevice() {
		try {
			context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
		} catch (PackageManager.NameNotFoundException e) {
			return new ConnectionResult(ConnectionResult.SERVICE_MISSING, null);
		}
		if (AccountManager.get(context).getAccountsByType(GOOGLE_ACCOUNT).length == 0) {
			Intent addAccount = new Intent(Settings.ACTION_ADD_ACCOUNT)
					.putExtra(Settings.EXTRA_ACCOUNT_TYPES, new String[] {GOOGLE_ACCOUNT});
			return new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, addAccount);
		}
		return null;
	}

	public void disconnect() {
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}

	public boolean isConnecting() {
		return connecting;
	}

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder {
		private final Context context;
		private final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();
		private final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();

		public Builder(Context context) {
			this.context = context;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callback) {
			callbacks.add(callback);
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			failedListeners.add(listener);
			return this;
		}

		/**
		 * The api argument is ignored in this stub, unlike Play services, which connects the added
		 * APIs; here the connect outcome rests only on the device's package and accounts.
		 */
		public Builder addApi(String api) {
			return this;
		}

		/**
		 * The scope is ignored too, so no consent for it is ever asked.
		 */
		public Builder addScope(String scope) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(this);
		}
	}
}
