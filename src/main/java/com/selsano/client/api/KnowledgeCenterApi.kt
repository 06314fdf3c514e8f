package com.selsano.client.api

import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * The article endpoint returns raw HTML as a String body, so the Retrofit instance needs a
 * converter that can produce a plain String.
 */
interface KnowledgeCenterApi {

    /**
     * @return The list of all available categories that may contain articles
     */
    @GET("api/knowledgecenter/category")
    fun getKnowledgeCenterCategoriesAsync(): Deferred<Response<List<KnowledgeCenterCategory>>>

    /**
     * @param articleId The unique ID of the article to fetch from the backend
     *
     * @return The html content of the article containing the specified ID
     */
    @GET("api/knowledgeCenter/html/{id}")
    fun getKnowledgeCenterArticleAsync(@Path("id") articleId: String): Deferred<Response<String>>

}
