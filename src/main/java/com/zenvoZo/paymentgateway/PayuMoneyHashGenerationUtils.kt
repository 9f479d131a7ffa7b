package com.zenvoZo.paymentgateway

import java.security.MessageDigest
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object PayuMoneyHashGenerationUtils {

    /**
     * Uses HmacSHA1 with the merchant secret key when one is given,
     * otherwise SHA-512 of the hash data followed by the salt.
     */
    fun generateHashFromSDK(
        hashData: String,
        salt: String?,
        merchantSecretKey: String? = null
    ): String? {
        return if (merchantSecretKey.isNullOrEmpty()) {
            calculateHash(hashData + salt)
        } else {
            calculateHmacSha1(hashData, merchantSecretKey)
        }
    }

    /**
     * Calculate hash from a string
     *
     * @param hashString hash string
     *
     * @return hash string
     */
    private fun calculateHash(hashString: String): String {
        val messageDigest = MessageDigest.getInstance("SHA-512")
        messageDigest.update(hashString.toByteArray())

        return getHexString(messageDigest.digest())
    }

    /**
     * Calculate HmacSHA1 of a string with the given key
     */
    private fun calculateHmacSha1(hashString: String, key: String): String? {
        return try {
            val type = "HmacSHA1"

            val secret = SecretKeySpec(key.toByteArray(), type)

            val mac = Mac.getInstance(type)

            mac.init(secret)

            getHexString(mac.doFinal(hashString.toByteArray()))
        } catch (ex: Exception) {
            null
        }
    }

    /**
     * Get hex string from byte array
     *
     * @param data byte array
     * @return hex string
     */
    private fun getHexString(data: ByteArray): String {
        val hexString = StringBuilder()
        for (aMessageDigest in data) {
            var h = Integer.toHexString(0xFF and aMessageDigest.toInt())
            while (h.length < 2)
                h = "0$h"
            hexString.append(h)
        }
        return hexString.toString()
    }

    fun sha256(input: String) = MessageDigest
        .getInstance("SHA-256")
        .digest(input.toByteArray())
        .fold("", { str, it -> str + "%02x".format(it) })
}
