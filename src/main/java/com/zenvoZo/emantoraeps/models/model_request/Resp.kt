/*
 * Models a flat JSON object of nine integer fields that Gson fills by key.
 */
package com.zenvoZo.emantoraeps.models.model_request

import com.google.gson.annotations.SerializedName

/**
 * Each key matches its property name exactly, and any key absent from the JSON leaves that Int at
 * zero.
 */
data class Resp(
    @SerializedName("errCode")
    val errCode: Int,
    @SerializedName("fCount")
    val fCount: Int,
    @SerializedName("fType")
    val fType: Int,
    @SerializedName("iCount")
    val iCount: Int,
    @SerializedName("iType")
    val iType: Int,
    @SerializedName("nmPoints")
    val nmPoints: Int,
    @SerializedName("pCount")
    val pCount: Int,
    @SerializedName("pType")
    val pType: Int,
    @SerializedName("qScore")
    val qScore: Int
)
