/*
 * OkHttp setup step that adds the host-rewriting interceptor to a client builder; NetworkModule
 * appends this single shared instance to its initializer list.
 */
package app.network.init;

import com.ralsavex.module.network.okhttpwrapper.init.IInitNetwork;

import app.network.interceptor2.HostRewriteInterceptor;

import okhttp3.OkHttpClient;

public final class NetworkInitializer implements IInitNetwork {

	public static final NetworkInitializer instance = new NetworkInitializer();

	@Override
	public final void init(OkHttpClient.Builder builder) {
		builder.addInterceptor(new HostRewriteInterceptor());
	}
}
