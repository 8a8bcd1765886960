// Stand-in for the channel SDK's listener: the SDK is a sign-in and billing service, not rebuilt here.
package com.yyjia.sdk.listener;

public interface LoginListener {
	void loginSuccessed(String result);
	void logoutSuccessed(String result);
	void logcancelSuccessed(String result);
}
