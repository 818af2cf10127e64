package com.daldarix.playerapp.managers;

import android.content.Context;

import com.daldarix.playerapp.utils.GlobalConfig;
import com.squareup.picasso.Picasso;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpClient {

//creates a static base retrofit builder
    private static final String BASE_URL = GlobalConfig.BASE_API;

    /**
     * Built once when the class loads, so every service from createService shares BASE_URL and the
     * Gson converter.
     */
    private static Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create());

    private static Retrofit retrofit = builder.build();


    public static <S> S createService(Class<S> serviceClass) {
        return retrofit.create(serviceClass);
    }

    /**
     * Builds a new Retrofit on each call, for requests to a base URL other than BASE_URL.
     */
    public static <S> S createTempService(String baseUrl,Class<S> serviceClass) {
        return new Retrofit.Builder().baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create()).build().create(serviceClass);
    }


    public static void setUpPicasso(Context context) {
        Picasso picasso = new Picasso.Builder(context).build();
        try {
            // A second call throws because the singleton is already set; the new instance is shut
            // down, so the first Picasso instance is kept.
            Picasso.setSingletonInstance(picasso);
        } catch ( IllegalStateException ignored) {
            picasso.shutdown();
        }
    }
}
