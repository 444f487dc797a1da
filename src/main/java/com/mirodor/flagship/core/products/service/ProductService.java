package com.mirodor.flagship.core.products.service;

import com.mirodor.flagship.core.products.model.Product;

import java.util.List;

import io.reactivex.Single;

/** The products the shop sells. */
public interface ProductService {
    Single<List<Product>> getProducts();
}
