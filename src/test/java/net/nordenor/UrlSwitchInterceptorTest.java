package net.nordenor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.StandIn;
import standin.http.StandInHttp;

@RunWith(RobolectricTestRunner.class)
public class UrlSwitchInterceptorTest {

    @Test
    public void urlNameHeaderPicksTheHostAndIsNotSent() throws Exception {
        StandInHttp http = StandIn.start().http;
        http.on("GET", "user.shop.example", "/switch/probe", request ->
                standin.http.Response.text(request.host + " " + request.header("urlname")));
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new UrlSwitchInterceptor()).build();

        Request request = new Request.Builder().url("https://app.market.example/switch/probe")
                .header("urlname", "user").build();
        try (Response response = client.newCall(request).execute()) {
            assertEquals("user.shop.example null", response.body().string());
        }
    }
}
