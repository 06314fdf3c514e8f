/*
 * Extension helpers that turn objects to and from JSON through the shared Moshi instance on
 * SelsanoApplication. The reified type parameter makes each call resolve its adapter from the
 * caller's type, and asLiveData exposes a MutableLiveData as read-only LiveData.
 */
package com.selsano.client.common.ext

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selsano.client.SelsanoApplication
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import java.lang.reflect.ParameterizedType

fun <T> MutableLiveData<T>.asLiveData(): LiveData<T> = this

inline fun <reified T> T.toJson(): String {
    val adapter: JsonAdapter<T> = SelsanoApplication.moshi.adapter(T::class.java)
    return adapter.toJson(this)
}

inline fun <reified T> String.fromJson(): T? {
    val adapter: JsonAdapter<T> = SelsanoApplication.moshi.adapter(T::class.java)
    return adapter.fromJson(this)
}

/**
 * The list type is built with an explicit element type, because T::class.java alone would lose the
 * generic argument to erasure.
 */
inline fun <reified T> String.fromJsonToMutableList(): MutableList<T>? {
    val type: ParameterizedType =
        Types.newParameterizedType(MutableList::class.java, T::class.java)
    val adapter: JsonAdapter<MutableList<T>> =
        SelsanoApplication.moshi.adapter(type)
    return adapter.fromJson(this)
}
