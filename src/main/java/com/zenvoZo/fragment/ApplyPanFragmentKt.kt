/*
 * Declares two file-private string constants naming fragment argument keys.
 */
package com.zenvoZo.fragment

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
