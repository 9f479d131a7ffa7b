package com.zenvoZo.emantoraeps.models.model_request

import com.google.gson.annotations.SerializedName

/**
 * The encrypted PID block of the RD service's capture, `<Data type="X">…</Data>`, as XML.toJSONObject
 * turns it into JSON: the type attribute and the element's text under "content".
 */
data class Data(
    @SerializedName("type")
    val type: String,
    @SerializedName("content")
    val content: String
)
