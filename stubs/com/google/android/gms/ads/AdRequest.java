// Stand-in for Google AdMob: an ad request that only records test devices (no ad service).
package com.google.android.gms.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {
	private final List<String> testDevices;

	private AdRequest(Builder builder) {
		testDevices = new ArrayList<String>(builder.testDevices);
	}

	// True when a test device was added to this request.
	public boolean isTestDevice(Context context) {
		return !testDevices.isEmpty();
	}

	public static class Builder {
		private final List<String> testDevices = new ArrayList<String>();

		public Builder addTestDevice(String deviceId) {
			testDevices.add(deviceId);
			return this;
		}

		public AdRequest build() {
			return new AdRequest(this);
		}
	}
}
