/*
 * Groups fixed values in one companion object: numbered transaction-type codes, string keys and
 * device codes from 1 to 8, each read without creating a Constants instance.
 */
package com.zenvoZo.emantoraeps.utils

class Constants {

    public companion object {

        /**
         * These five codes are plain vals, unlike the const values below.
         */
        val withdrawalType=1
        val balanceEnquryType=2
        val miniStatementType=3
        val aadharPayType=4
        val depositType=5
         const val LoginAepsInMob ="LoginAepsInMob"
         const val LoginAepsInUID ="LoginAepsInUID"
         const val LoginAepsMobNo ="LoginAepsMobNo"
         const val TransType ="TransType"
         const val LoginAepsUID ="LoginAepsUID"

        const val  mantraID  =1
        const val  morpho    =2
        const val  tatvik    =3
        const val  startak   =4
        const val  secugen   =5
        const val  evolute   =6
        const val  mantraIDNew  =7
        const val  morphoNew    =8



    }
}
