// Stand-in for the maker's com.mailman library, which can't be had: a GET whose JSON body is read into WebApiResult.
package com.mailman.service.common;

import com.alibaba.fastjson.JSON;
import com.mailman.model.common.WebApiResult;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WebApiRequest {
    private static final Logger LOGGER = LoggerFactory.getLogger(WebApiRequest.class);

    public WebApiResult get(String url) {
        try {
            HttpResponse<String> response = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(url)).build(), HttpResponse.BodyHandlers.ofString());
            return JSON.parseObject(response.body(), WebApiResult.class);
        } catch (IOException | InterruptedException e) {
            LOGGER.error("Request failed: {}", url, e);
            return null;
        }
    }
}
