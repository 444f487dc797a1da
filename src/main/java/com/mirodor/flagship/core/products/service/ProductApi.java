package com.mirodor.flagship.core.products.service;

import com.mirodor.flagship.core.products.model.Product;

import java.util.List;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Path;

/** The products endpoint; its path is the app config's Products section. */
public interface ProductApi {
    @GET("{basePath}")
    Single<List<Product>> getProducts(@Path(value = "basePath", encoded = true) String basePath);
}
